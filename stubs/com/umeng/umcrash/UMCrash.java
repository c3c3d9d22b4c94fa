// Stand-in for the Umeng crash service (not served by a registry; its server can't be had): a
// custom log goes to the Android log.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {
    public static final String TAG = "UMCrash";

    /**
     * Umeng's call uploads a custom error report, but this stub sends nothing anywhere.
     */
    public static void generateCustomLog(Throwable throwable, String type) {
        Log.e(TAG, type, throwable);
    }
}
