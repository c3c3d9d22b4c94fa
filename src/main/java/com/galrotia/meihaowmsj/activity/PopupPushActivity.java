/*
 * Receives the opening of a push notification through the push library's popup activity. It logs
 * the title, summary and extra map, then starts LauncherActivity and finishes itself.
 */
package com.galrotia.meihaowmsj.activity;

import android.content.Intent;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import app.util.Logger;

import java.util.Map;

public class PopupPushActivity extends AndroidPopupActivity {

    public static final String LOG_TAG ="阿里推送---->";

    @Override
    public void onSysNoticeOpened(String title, String summary, Map<String, String> map) {
        Logger.logWithTag(LOG_TAG, "onSysNoticeOpened, title:" + title + ", summary:" + summary
                + ", extMap:" + map);
        // The extras are not put on the intent; LauncherActivity starts plainly.
        Intent intent = new Intent(this, LauncherActivity.class);
        startActivity(intent);
        finish();
    }
}
