/*
 * Covers ScannerActivity, which decodes QR codes from camera preview frames, finishes with the
 * decoded text, and drives the torch from its button and a light sensor. It also covers how
 * MainActivity handles a scan the page asks for. frame builds a synthetic preview buffer and the
 * camera shadow feeds it to the preview callback. scanFromPage chains the page call, the scanner,
 * the activity result and the bridge reply. Camera permission is granted before each test.
 */
package com.galrotia.meihaowmsj.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.galrotia.meihaowmsj.AppState;
import com.galrotia.meihaowmsj.PageSide;
import com.galrotia.meihaowmsj.activity.MainActivity;
import com.galrotia.meihaowmsj.activity.ScannerActivity;
import com.galrotia.meihaowmsj.activity.SimpleWebActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @Before
    public void reset() {
        AppState.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** An NV21 preview frame of the camera's preview size; with text, it holds that text's QR code. */
    static byte[] frame(Camera camera, String text) throws Exception {
        // The buffer length follows NV21: a full width × height luma plane plus half as many bytes
        // of interleaved chroma. A 640×480 preview therefore needs 460800 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] data = new byte[size.width * size.height * 3 / 2];
        // Filling every byte with 128 gives mid-grey luma and neutral chroma, an image with
        // nothing to decode.
        Arrays.fill(data, (byte) 128);
        if (text != null) {
            // The code is drawn as a square as large as the shorter side, in the top-left corner
            // of the luma plane.
            int side = Math.min(size.width, size.height);
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    // Luma rows are width bytes apart, hence y * size.width + x. Dark modules
                    // become 0 and light ones 255.
                    data[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        return data;
    }

    @Test
    public void frameWithACodeFinishesWithItsTextAndOneWithoutFinishesNothing() throws Exception {
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        Camera camera = scanner.capture.camera;
        // A blank frame must leave the scanner running, so a failed decode simply waits for the
        // next frame.
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        assertFalse(scanner.isFinishing());

        shadowOf(camera).invokePreviewCallback(frame(camera, "order 12"));
        assertTrue(scanner.isFinishing());
        // A decoded frame finishes the activity with RESULT_OK and the text in the "result" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("order 12", shadowOf(scanner).getResultIntent().getStringExtra("result"));
    }

    /**
     * Builds a light-sensor event whose only value is the given reading in lux.
     */
    static SensorEvent light(float lux) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT))
                .setValues(new float[]{lux}).build();
    }

    @Test
    public void torchFollowsItsButtonAndInAutoTheLight() {
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        Camera camera = scanner.capture.camera;
        // Each click of the button toggles the camera flash mode between torch and off.
        scanner.torchView.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        scanner.torchView.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // Through the sensor, 10 lux turns the torch on, 70 lux leaves it on, and 300 lux turns it
        // off. Readings between the two switching points keep the current state.
        scanner.capture.getLightSensor().onSensorChanged(light(10f));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        scanner.capture.getLightSensor().onSensorChanged(light(70f));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        scanner.capture.getLightSensor().onSensorChanged(light(300f));
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }

    /** Scans text for the page's showQrCodeScan call and hands the result to MainActivity. */
    static JSONObject scanFromPage(MainActivity main, String text) throws Exception {
        PageSide.call(main.webView, "showQrCodeScan", "");
        // MainActivity answers the page's call by starting the scanner for a result. That
        // request's intent is used to build the scanner, so the result is handed back against the
        // same request.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<ScannerActivity> controller = Robolectric.buildActivity(ScannerActivity.class, request.intent).setup();
        ScannerActivity scanner = controller.get();
        shadowOf(scanner.capture.camera).invokePreviewCallback(frame(scanner.capture.camera, text));
        // The scanner is paused, stopped and destroyed before MainActivity receives its result
        // code and intent.
        controller.pause().stop().destroy();
        shadowOf(main).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The reply to showQrCodeScan is the bridge's last message to the page.
        return PageSide.lastMessage(main.webView);
    }

    @Test
    public void mainActivityHandlesEachKindOfScanAndTellsThePage() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        String own = "https://shop.example/wmsj/order?id=5";
        // A link on the shop's own host is returned to the page and also loaded in the main web
        // view.
        assertEquals(own, scanFromPage(main, own).getString("responseData"));
        assertEquals(own, main.webView.getUrl());

        String other = "http://other.example/page";
        assertEquals(other, scanFromPage(main, other).getString("responseData"));
        // A link to another host is returned too, but it opens in SimpleWebActivity and the main
        // view stays on the own link.
        assertEquals(SimpleWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(own, main.webView.getUrl());

        // Plain text is returned to the page and also shown as a toast.
        assertEquals("table 3", scanFromPage(main, "table 3").getString("responseData"));
        assertEquals("table 3", ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }
}
