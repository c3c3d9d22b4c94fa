/*
 * Debug logging gated by a static flag; messages go to Log.e at error level, and nothing is logged
 * until setEnabled(true) is called.
 */
package app.util;

import android.util.Log;

public class Logger
{
    public static final String LOG_TAG = "log--->";

    public static boolean enabled;

    public static void log(String content)
    {
        logWithTag(LOG_TAG, content);
    }

    public static void logWithTag(String tag, String content)
    {
        if (enabled)
        {
            Log.e(tag, content);
        }
    }

    public static void setEnabled(boolean enabled)
    {
        Logger.enabled = enabled;
    }

}
