/*
 * Sets up a ringing new-order alarm with its notice dialog showing, then checks what opening a
 * push notification, or its popup activity, does to that state. Setup runs PushNoticeService on
 * its own thread and waits until its player is playing. It then posts a PageState event, which
 * brings up the notice. The ringer thread is joined after each test.
 */
package com.galrotia.meihaowmsj.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.galrotia.meihaowmsj.AppState;
import com.galrotia.meihaowmsj.activity.LauncherActivity;
import com.galrotia.meihaowmsj.activity.MainActivity;
import com.galrotia.meihaowmsj.activity.PopupPushActivity;
import com.galrotia.meihaowmsj.dialog.NewOrderNoticeDialogFragment;
import com.alibaba.sdk.android.push.AndroidPopupActivity;

import app.model.PageState;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A new order is ringing with its notice up when the user opens a push notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    static final String HOME = "https://shop.example/wmsj";
    ActivityController<MainActivity> controller;
    MainActivity main;
    Thread ringer;

    @Before
    public void ringWithNoticeUp() throws Exception {
        AppState.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Every media source reports a 60-second duration, so the player has something to play and
        // loop.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ringer = new Thread(() -> new PushNoticeService().onHandleIntent(
                new Intent().putExtra(PushNoticeService.EXTRA_SUNMI_CONNECT, false)));
        ringer.start();
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        // Polls every 10 ms, for up to five seconds, until the service reports playing and has
        // created its player.
        while (!(PushNoticeService.playing && PushNoticeService.mediaPlayer != null) && System.nanoTime() < end) {
            Thread.sleep(10);
        }
        // An event for the order page with aid 9 and a false flag brings up the notice dialog, as
        // the assertions below check.
        EventBus.getDefault().post(new PageState(false, HOME + "/order?aid=9", 9));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PushNoticeService.mediaPlayer.isLooping());
        assertTrue(notice().getDialog().isShowing());
    }

    @After
    public void stop() throws Exception {
        ringer.join();
        controller.destroy();
    }

    NewOrderNoticeDialogFragment notice() {
        return (NewOrderNoticeDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("NewOrderNoticeDialogFragment");
    }

    void open(String extraMap) {
        // The looper is idled after opening, so queued main-thread work has run before the checks.
        new AliPushMessageIntentService().onNotificationOpened(main, "New order", "Table 3", extraMap);
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = PushNoticeService.mediaPlayer;
        // Every open, with or without a URL, must stop the player, clear the playing flag and
        // remove the notice.
        assertFalse(player.isPlaying());
        assertFalse(PushNoticeService.playing);
        assertNull(notice());
    }

    @Test
    public void openingANotificationWithAUrlLoadsItAndSilencesTheOrder() {
        open("{\"url\":\"" + HOME + "/order?aid=12\"}");
        // A url in the extra map is loaded in the main view.
        assertEquals(HOME + "/order?aid=12", main.webView.getUrl());
    }

    @Test
    public void openingANotificationWithoutAUrlOnlySilencesTheOrder() {
        // An empty extra map leaves the view on the home page.
        open("");
        assertEquals(HOME, main.webView.getUrl());
    }

    @Test
    public void popupFromANotificationStartsTheApp() {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("url", HOME);
        // The popup receives its title and its extras map through the push library's extra keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupPushActivity.class)
                .putExtra(AndroidPopupActivity.EXTRA_TITLE, "New order")
                .putExtra(AndroidPopupActivity.EXTRA_MAP, extras);
        PopupPushActivity popup = Robolectric.buildActivity(PopupPushActivity.class, intent).setup().get();
        // The popup only relays: it finishes at once and starts LauncherActivity.
        assertTrue(popup.isFinishing());
        assertEquals(LauncherActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
        // This test opens no notification, so it stops the alarm itself before @After joins the
        // ringer thread.
        PushNoticeService.stopAlarm();
    }
}
