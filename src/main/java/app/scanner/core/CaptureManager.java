/*
 * Camera and decoder lifecycle for a scan screen. The owning activity forwards onCreate, onResume,
 * onPause, onDestroy and touch events, and every onResume opens the camera again while onPause
 * releases it. Frames arrive through onPreviewFrame, which decodes only while scanEnabled is set.
 * torchOn survives camera reopening, and in AUTO mode the inner LightSensor, registered only while
 * resumed, drives setTorch.
 */
package app.scanner.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.ViewfinderView;
import com.king.zxing.camera.FrontLightMode;

import app.util.Logger;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the camera preview on the SurfaceView while resumed and decodes its frames as QR codes.
 * A code found while scanning is enabled goes to the listener; unless the listener takes it, the
 * activity finishes with RESULT_OK and the text under "result".
 */
public class CaptureManager implements Camera.PreviewCallback {
    public static final String EXTRA_RESULT = "result";

    public final Activity activity;
    public final SurfaceView surfaceView;
    public final ViewfinderView viewfinderView;
    public final View torchView;
    /**
     * An inner instance, so its callbacks reach this manager's setTorch and activity.
     */
    public final LightSensor lightSensor = new LightSensor();
    /**
     * One reader reused for every frame; decode resets it after each attempt.
     */
    public final MultiFormatReader reader = new MultiFormatReader();

    public CaptureListener captureListener;
    public Camera camera;
    /**
     * Off until setScanEnabled(true); onPreviewFrame clears it after it delivers a result, so the
     * activity finishes only once.
     */
    public boolean scanEnabled;
    /**
     * The wanted torch state, kept while no camera is open and applied again in onResume.
     */
    public boolean torchOn;
    public FrontLightMode frontLightMode = FrontLightMode.OFF;

    public CaptureManager(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View torchView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
        this.torchView = torchView;
        // Limits decoding to QR codes and asks zxing to spend more effort on each frame.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    public void setCaptureListener(CaptureListener listener) {
        captureListener = listener;
    }

    public void onCreate() {
        if (torchView != null) {
            torchView.setOnClickListener(v -> setTorch(!torchOn));
        }
    }

    public void setScanEnabled(boolean enabled) {
        scanEnabled = enabled;
    }

    /**
     * ON and OFF set the torch at once; AUTO lets the light sensor switch it while resumed.
     */
    public void setFrontLightMode(FrontLightMode mode) {
        frontLightMode = mode;
        // AUTO leaves the torch as it is; the light sensor starts only at the next onResume.
        if (mode != FrontLightMode.AUTO) {
            setTorch(mode == FrontLightMode.ON);
        }
    }

    /**
     * Shows or hides the torch control.
     */
    public void setTorchEnabled(boolean enabled) {
        if (torchView != null) {
            torchView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public LightSensor getLightSensor() {
        return lightSensor;
    }

    public void onResume() {
        try {
            // Camera.open() takes the first back-facing camera and its preview goes to the
            // surface; setTorch then applies the saved torch state.
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
            setTorch(torchOn);
        } catch (IOException | RuntimeException e) {
            Logger.log("camera can't open: " + e);
            camera = null;
        }
        // The sensor registers even if the camera failed to open; setTorch then only records the
        // state.
        if (frontLightMode == FrontLightMode.AUTO) {
            lightSensor.register();
        }
    }

    public void onPause() {
        lightSensor.unregister();
        if (camera != null) {
            // The preview callback is cleared before release, so no frame reaches onPreviewFrame
            // after the camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void onDestroy() {
        // Same release as onPause, so a destroy without a pause before it still frees the camera.
        onPause();
    }

    /**
     * A tap focuses the camera.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift starts focus, and the event is consumed only then and only with a
        // camera open.
        if (camera != null && event.getAction() == MotionEvent.ACTION_UP) {
            try {
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                Logger.log("camera can't focus: " + e);
            }
            return true;
        }
        return false;
    }

    public void setTorch(boolean on) {
        // Stored first, so the state survives a missing camera and onResume applies it.
        torchOn = on;
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // setParameters can throw on an unsupported mode; that is logged and the torch call
            // ends.
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Logger.log("camera has no torch: " + e);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        // Frames are dropped while scanning is off, e.g. before setScanEnabled(true) or after a
        // result.
        if (!scanEnabled || data == null) {
            return;
        }
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        // No code in this frame, or the listener took it by returning true: scanning goes on with
        // the next frame.
        if (text == null || (captureListener != null && captureListener.onScanResult(text))) {
            return;
        }
        // Cleared first, so frames still arriving before finish completes can't set a second
        // result.
        scanEnabled = false;
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_RESULT, text));
        activity.finish();
    }

    /**
     * The QR code's text in an NV21 preview frame, or null when the frame holds none.
     */
    public String decode(byte[] data, int width, int height) {
        // Uses the whole frame with no crop offset and no mirroring; only the luminance plane, the
        // first width*height bytes, is read, e.g. 307200 bytes for 640x480.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                width, height, false);
        try {
            // MultiFormatReader reports every failed decode as NotFoundException, which becomes
            // null here.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // The reset runs after both success and failure, clearing reader state between frames.
            reader.reset();
        }
    }

    /**
     * Switches the torch in AUTO mode: on in the dark, off in bright light. Its listener, when set,
     * hears each reading.
     */
    public class LightSensor implements SensorEventListener {
        /**
         * Between the two limits the torch stays as it is, so readings near one limit don't toggle
         * it; e.g. 70 lux changes nothing.
         */
        public static final float DARK_LUX = 45f;
        public static final float BRIGHT_LUX = 100f;

        public OnSensorListener listener;

        public void setOnSensorListener(OnSensorListener listener) {
            this.listener = listener;
        }

        public void register() {
            SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (sensor != null) {
                manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

        public void unregister() {
            ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // The light sensor reports illuminance in lux as its first value.
            float lux = event.values[0];
            if (lux <= DARK_LUX) {
                setTorch(true);
            } else if (lux >= BRIGHT_LUX) {
                setTorch(false);
            }
            if (listener != null) {
                // The dark flag uses the same 45 lux limit, e.g. 30 lux gives true and 70 gives
                // false.
                listener.onSensorChanged(lux <= DARK_LUX, lux);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /**
     * Callback for each LightSensor reading, with the dark flag and the raw lux.
     */
    public interface OnSensorListener {
        void onSensorChanged(boolean dark, float lux);
    }
}
