/*
 * Drives each handler that MainActivity registers on its BridgeWebView by calling it as the page
 * would, through PageSide. Replies are read from the last script native ran and matched by
 * responseId. Side effects are checked through shadows, preferences, static flags and a local
 * ShopServer. Camera and location permissions are granted up front, so no handler has to wait on a
 * permission prompt.
 */
package com.galrotia.meihaowmsj.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.galrotia.meihaowmsj.AppState;
import com.galrotia.meihaowmsj.PageSide;
import com.galrotia.meihaowmsj.ShopServer;
import com.galrotia.meihaowmsj.activity.MainActivity;
import com.galrotia.meihaowmsj.activity.MapActivity;
import com.galrotia.meihaowmsj.activity.ScannerActivity;
import com.galrotia.meihaowmsj.bridge.webview.BridgeWebView;
import com.galrotia.meihaowmsj.service.CheckNewOrderService;
import com.galrotia.meihaowmsj.service.PushNoticeService;

import app.util.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Each action MainActivity.initBridge registers, called from the page side. */
@RunWith(RobolectricTestRunner.class)
public class BridgeActionsTest {
    Application app;
    ActivityController<MainActivity> controller;
    MainActivity main;
    BridgeWebView view;

    @Before
    public void start() {
        // Statics are reset before the activity is built so earlier tests cannot leak login or
        // push state into this one.
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        view = main.webView;
    }

    @After
    public void stop() {
        controller.destroy();
    }

    String reply(String handler, String data) throws Exception {
        // The last script must be a reply carrying "cb_" plus the handler name. responseData is
        // returned, or null when absent. No message at all makes getString fail.
        PageSide.call(view, handler, data);
        JSONObject reply = PageSide.lastMessage(view);
        assertEquals("cb_" + handler, reply.getString("responseId"));
        return reply.optString("responseData", null);
    }

    @Test
    public void scanOpensTheScannerAndRefreshReloadsThePage() throws Exception {
        PageSide.call(view, "showQrCodeScan", "");
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner opens for result with code 997, and a listener is left waiting for its
        // answer.
        assertEquals(997, scan.requestCode);
        assertNotNull(main.scanResultListener);

        PageSide.call(view, "setDragRefresh", "on");
        // The reload from setDragRefresh arrives asynchronously, so this polls for up to 5 s,
        // sleeping and idling the main looper each round.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (PageSide.page(view).getReloadInvocations() == 0 && System.nanoTime() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, PageSide.page(view).getReloadInvocations());
        PageSide.call(view, "setDragRefresh", "on");
        // java.util.Timer threads are named "Timer-" by default. After a second "on", exactly one
        // such thread must remain within the same deadline.
        long timers = 2;
        while (timers > 1 && System.nanoTime() < end) {
            timers = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
        }
        assertEquals(1, timers);
    }

    @Test
    public void loginStoresThePassportSendsLocationsAndLogoutForgetsIt() throws Exception {
        // Previously started services are cleared so the next one seen is the service the login
        // starts.
        shadowOf(app).clearStartedServices();
        // Passport "37" is echoed back, stored both as int user id 37 and as the location
        // passport, and CheckNewOrderService is started.
        assertEquals("37", reply("appLoginFinish", "{\"passport\":\"37\"}"));
        PreferenceHelper preferences = PreferenceHelper.getInstance();
        assertEquals(37, preferences.getInt(PreferenceHelper.ACCOUNT_USER_ID));
        assertEquals("37", preferences.getString(PreferenceHelper.LOCATION_PASSPORT));
        assertEquals(CheckNewOrderService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The server must exist before initLocation so HttpManager already points at it, and one
        // response is queued for the update.
        ShopServer shop = new ShopServer();
        shop.reply("{}");
        PageSide.call(view, "initLocation", "");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        RecordedRequest sent = shop.take();
        shop.close();
        assertTrue(sent.getPath().contains("action=updateCourierLocation"));
        // uid=37 comes from the login above, so this part depends on running after it.
        assertEquals("uid=37&lng=116.4&lat=39.9", sent.getBody().readUtf8());

        // Logout zeroes the user id, empties the push passport and sets PushNoticeService.stopped.
        PageSide.call(view, "appLogout", "");
        assertEquals(0, preferences.getInt(PreferenceHelper.ACCOUNT_USER_ID));
        assertEquals("", preferences.getString(PreferenceHelper.PUSH_PASSPORT));
        assertTrue(PushNoticeService.stopped);
    }

    @Test
    public void cacheAppInfoAndPushStatus() throws Exception {
        File cached = new File(main.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[10]);
        }
        // With only this 10-byte file in the cache dir, the reply is "10", a byte count sent as
        // text.
        assertEquals("10", reply("getCacheSize", ""));
        // clearCache both clears the web view's cache and empties the app cache dir.
        PageSide.call(view, "clearCache", "");
        assertTrue(PageSide.page(view).wasClearCacheCalled());
        assertEquals(0, main.getCacheDir().listFiles().length);

        JSONObject info = new JSONObject(reply("getAppInfo", ""));
        // pushStatus is "on" because AppState.reset set it before this test.
        assertEquals("1.0", info.getString("versionName"));
        assertEquals("on", info.getString("pushStatus"));

        // setPushStatus sends no reply that is checked, and getPushStatus then reports "off".
        PageSide.call(view, "setPushStatus", "off");
        assertEquals("off", reply("getPushStatus", ""));
    }

    @Test
    public void mapOpensWithTheAddressAndBadgeShowsTheCount() throws Exception {
        String address = "{\"addrTitle\":\"T\",\"addrDetail\":\"D\",\"lng\":\"116.4\",\"lat\":\"39.9\"}";
        // The address JSON is passed to MapActivity unchanged as EXTRA_DATA.
        PageSide.call(view, "toMap", address);
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(address, map.getStringExtra(MapActivity.EXTRA_DATA));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A badge value of 3 posts a notification numbered 3. A value of 0 removes every
        // notification.
        PageSide.call(view, "updateAppBadgeValue", "3");
        assertEquals(3, shadowOf(notifications).getAllNotifications().get(0).number);
        PageSide.call(view, "updateAppBadgeValue", "0");
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void qqAndWechatSignInReplyWithTheError() throws Exception {
        // Both sign-ins answer the page with an error text instead of signing in.
        assertEquals("no QQ account can sign in here", reply("qqLogin", ""));
        assertEquals("no WEIXIN account can sign in here", reply("wechatLogin", ""));
    }
}
