/*
 * Registers the app's single high-importance notification channel, with lights and vibration, on
 * Android 8.0 and later; on older versions the call does nothing.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

public class NotificationUtils
{
    /**
     * Notifications must be posted with this id to use the channel created below.
     */
    public static final String CHANNEL_ID = "1";
    public static final String CHANNEL_NAME = "DEFAULT";

    /**
     * 创建NotificationChannel
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(Context context)
    {
        // NotificationChannel exists only from API 26, so this guard keeps older devices from
        // touching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);     // 设置提醒灯
            channel.setLightColor(Color.RED);            // 灯光颜色
            channel.enableVibration(true);  // 设置震动
            // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
            // wait.
            channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L}); // 设置震动模式
            notificationManager.createNotificationChannel(channel);
        }
    }
}
