/*
 * Runs a camera QR scanner screen on top of CaptureManager, which is given the preview surface,
 * viewfinder and torch view. The manager is set up in onCreate and then follows the activity's
 * resume, pause and destroy. Touch events are passed to it as well. onScanResult returns false for
 * every result and does nothing else with it.
 */
package com.galrotia.meihaowmsj.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galrotia.meihaowmsj.R;
import com.king.zxing.ViewfinderView;
import com.king.zxing.camera.FrontLightMode;

import app.scanner.core.CaptureListener;
import app.scanner.core.CaptureManager;

public class ScannerActivity extends AppCompatActivity implements CaptureListener {

    public CaptureManager capture;
    public View torchView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);

        findViewById(R.id.btn_back).setOnClickListener((v) -> {
            finish();
        });

        SurfaceView surfaceView = findViewById(R.id.surfaceView);
        ViewfinderView viewfinderView = findViewById(R.id.viewfinderView);
        torchView = findViewById(R.id.ll_torch);

        // The torch view is kept in a field so onPause can show it again.
        capture = new CaptureManager(this, surfaceView, viewfinderView, torchView);

        // 初始化 CaptureManager
        capture.setCaptureListener(this);
        capture.onCreate();
        capture.setScanEnabled(true);
        capture.setFrontLightMode(FrontLightMode.AUTO);
        // 闪光灯调节器
        capture.setTorchEnabled(true);
        // No light sensor listener is attached here.
        capture.getLightSensor().setOnSensorListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        capture.onPause();
        if (torchView != null) {
            // The torch control is made visible again whenever the screen pauses.
            torchView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked before the call in case capture was never created.
        if (capture != null) {
            capture.onDestroy();
        }
    }

    @Override
    public boolean onScanResult(String result) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The manager sees every touch first; the event still goes to the default handling.
        capture.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
