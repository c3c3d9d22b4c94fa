/*
 * Runs CheckNewOrderService's poll one round at a time against ShopServer while MainActivity is
 * up, with user id 37 stored so requests carry it. A state 100 reply with a positive count takes
 * the new-order path. With a printer attached, the order is printed, the sound service starts and
 * the order page opens. Without one, the alarm service starts and a notice dialog waits for the
 * user. Any other reply leaves services, dialog and page untouched.
 */
package com.galrotia.meihaowmsj.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galrotia.meihaowmsj.AppState;
import com.galrotia.meihaowmsj.R;
import com.galrotia.meihaowmsj.ShopServer;
import com.galrotia.meihaowmsj.activity.MainActivity;
import com.galrotia.meihaowmsj.dialog.NewOrderNoticeDialogFragment;
import com.sunmi.printer.PrinterDevice;

import app.util.PreferenceHelper;
import app.util.printer.SunmiPrintHelper;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** CheckNewOrderService's polling against the shop's server, with MainActivity showing. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderTest {
    /**
     * The order page the shop's reply points to; tests check whether the main view moved here from
     * the home page.
     */
    static final String URL = "https://shop.example/wmsj/order?aid=7";
    /**
     * A reply for one new order: state 100, count 1, aid 7, the order page, and print data with a
     * raw-bytes entry written as hex plus an HTML table.
     */
    static final String ORDER = "{\"state\":100,\"count\":1,\"aid\":7,\"url\":\"" + URL + "\",\"printData\":["
            + "{\"type\":\"bin\",\"value\":\"1B 40\"},"
            + "{\"type\":\"table\",\"value\":\"<table><tr><td>Rice</td><td>2</td><td>12.00</td></tr></table>\"}]}";

    Application app;
    ShopServer shop;
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void start() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        shop = new ShopServer();
        PreferenceHelper.getInstance().putInt(PreferenceHelper.ACCOUNT_USER_ID, 37);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Clearing the services started during setup means getNextStartedService sees only what
        // the poll started.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void stop() throws Exception {
        controller.destroy();
        shop.close();
    }

    /** One round of the service's loop: its sleep is cut short, which ends the loop. */
    RecordedRequest pollOnce(String body) throws Exception {
        shop.reply(body);
        // The flag is set true before each round so the service is allowed to send its request.
        CheckNewOrderService.canRequest = true;
        // onHandleIntent blocks in its loop, so it runs on its own thread while this thread waits
        // for the request.
        Thread poller = new Thread(() -> new CheckNewOrderService().onHandleIntent(null));
        poller.start();
        // take waits until the request reaches the server, and only then is the poller
        // interrupted. This guarantees the request has gone out before the loop ends.
        RecordedRequest request = shop.take();
        poller.interrupt();
        poller.join();
        // The reply's effects are asserted only after deliver, once the poller thread has ended.
        ShopServer.deliver();
        return request;
    }

    NewOrderNoticeDialogFragment notice() {
        return (NewOrderNoticeDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("NewOrderNoticeDialogFragment");
    }

    @Test
    public void withPrinterTheOrderIsPrintedRungOnceAndOpened() throws Exception {
        // PrinterDevice.attached is set before the print helper is initialised, so the helper
        // starts with a printer present.
        PrinterDevice printer = PrinterDevice.attached = new PrinterDevice();
        SunmiPrintHelper.getInstance().initSunmiPrinterService(app);

        RecordedRequest request = pollOnce(ORDER);

        assertTrue(request.getPath().contains("action=checkLastOrder"));
        // The form body carries the stored user id as appuid.
        assertEquals("appuid=37", request.getBody().readUtf8());
        // The bin entry's hex text 1B 40 arrives as those two bytes, followed by five bytes of
        // value 10.
        assertArrayEquals(new byte[]{0x1B, 0x40, 10, 10, 10, 10, 10}, printer.rawData.toByteArray());
        // The table's single row is printed as one padded line of name, quantity and price.
        assertEquals(List.of("Rice               2       12.00"), printer.rows);
        Intent sound = shadowOf(app).getNextStartedService();
        assertEquals(PushNoticeService.class.getName(), sound.getComponent().getClassName());
        // The sound service is told that a printer is connected.
        assertTrue(sound.getBooleanExtra(PushNoticeService.EXTRA_SUNMI_CONNECT, false));
        assertEquals(URL, main.webView.getUrl());
        // No notice appears, because the order page is opened directly.
        assertNull(notice());
    }

    @Test
    public void withoutPrinterTheAlarmLoopsUntilTheNoticeOpensTheOrder() throws Exception {
        pollOnce(ORDER);

        Intent alarm = shadowOf(app).getNextStartedService();
        assertEquals(PushNoticeService.class.getName(), alarm.getComponent().getClassName());
        // Without a printer the same service starts with the connected flag false. The notice
        // stays up over the unchanged home page.
        assertFalse(alarm.getBooleanExtra(PushNoticeService.EXTRA_SUNMI_CONNECT, true));
        assertTrue(notice().getDialog().isShowing());
        assertEquals("https://shop.example/wmsj", main.webView.getUrl());

        // Clicking the detail button in the notice stops the alarm, clears the found-order flag
        // and loads the order page. The looper is idled so that work has finished before the
        // checks.
        notice().findView(R.id.tv_view_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PushNoticeService.stopped);
        assertFalse(CheckNewOrderService.isFindNewOrder);
        assertEquals(URL, main.webView.getUrl());
    }

    @Test
    public void failedNoOrderOrBadBodyChangesNothing() throws Exception {
        // A failed state, a zero count and a non-JSON body are polled in turn.
        pollOnce("{\"state\":101,\"count\":1,\"url\":\"" + URL + "\"}");
        pollOnce("{\"state\":100,\"count\":0,\"url\":\"" + URL + "\"}");
        pollOnce("<html>busy</html>");

        assertNull(shadowOf(app).getNextStartedService());
        assertNull(notice());
        assertEquals("https://shop.example/wmsj", main.webView.getUrl());
        assertFalse(CheckNewOrderService.isFindNewOrder);
        // The unparsable body is logged under the UMCrash tag, with its text included.
        assertTrue(ShadowLog.getLogsForTag("UMCrash").get(0).msg.contains("<html>busy</html>"));
    }
}
