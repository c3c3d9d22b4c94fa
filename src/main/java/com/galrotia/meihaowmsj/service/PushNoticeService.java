/*
 * Plays the order sound and vibrates the device on this IntentService's worker thread, once or
 * looping depending on the intent extra. playOnce and playLooping only build and send the intent;
 * onHandleIntent does the work, and stopAlarm, which is called from other threads, stops it. The
 * player, the vibrator and the playing and stopped flags are static, so every instance and
 * stopAlarm share them.
 */
package com.galrotia.meihaowmsj.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;

import androidx.annotation.Nullable;

import com.galrotia.meihaowmsj.AppContext;
import com.galrotia.meihaowmsj.R;

public class PushNoticeService extends IntentService {

    /**
     * Set when a sound starts; while it is true, new intents return at once, and stopAlarm is what
     * clears it here.
     */
    public static boolean playing = false;
    /**
     * Checked before each vibration, so stopAlarm can end vibrateRepeatedly early.
     */
    public static boolean stopped = false;
    public static MediaPlayer mediaPlayer;
    public static Vibrator vibrator;

    /**
     * 给Intent传递的标记，为true时提示音只播放一次，否则循环播放
     */
    public static final String EXTRA_SUNMI_CONNECT = "extra sunmi connect";

    public PushNoticeService() {
        super("PushNoticeService");
    }

    public static void stopAlarm() {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(false);
            mediaPlayer.stop();
        }
        playing = false;
        stopped = true;
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public void playOnce(Context context) {
        Intent intent = new Intent(context, PushNoticeService.class);
        intent.putExtra(EXTRA_SUNMI_CONNECT, true);
        context.startService(intent);
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // A missing extra reads as false, so an intent without it makes the sound loop.
        boolean once = intent.getBooleanExtra(EXTRA_SUNMI_CONNECT, false);
        if (once) {
            if (playing) {
                return;
            }
            stopped = false;
            playing = true;
            // Releases the previous player before the shared reference is replaced.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(AppContext.context, getSoundResId("order"));
            vibrator = (Vibrator) AppContext.context.getSystemService(Context.VIBRATOR_SERVICE);
            mediaPlayer.start();
            mediaPlayer.setLooping(false);
            vibrateRepeatedly();
        } else {
            if (playing) {
                return;
            }
            stopped = false;
            playing = true;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(AppContext.context, getSoundResId("order"));
            vibrator = (Vibrator) AppContext.context.getSystemService(Context.VIBRATOR_SERVICE);
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
            vibrateRepeatedly();
        }
    }

    /**
     * Gives up to three 1-second vibrations two seconds apart, which blocks the worker thread for
     * about six seconds; the IntentService takes its next intent only after this returns.
     */
    private void vibrateRepeatedly() {
        int num = 0;
        while (num < 3 && !stopped) {
            num++;
            if (vibrator != null) {
                vibrator.vibrate(1000);
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void playLooping(Context context) {
        Intent intent = new Intent(context, PushNoticeService.class);
        intent.putExtra(EXTRA_SUNMI_CONNECT, false);
        context.startService(intent);
    }

    private int getSoundResId(String type) {
        if ("order".equals(type)) {
            return R.raw.order;
        }
        // Returns -1 for any type other than "order"; only "order" is passed here.
        return -1;
    }
}
