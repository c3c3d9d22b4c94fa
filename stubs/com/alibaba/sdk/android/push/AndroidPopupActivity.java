// Stand-in for the push SDK (not served by a registry; its push server can't be had): the
// members this app calls. Messages reach these callbacks only when a caller plays the SDK's part.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Opened from a notification: hands the intent's title, summary and extra map to onSysNoticeOpened. */
public abstract class AndroidPopupActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_MAP = "extMap";

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Object map = intent.getSerializableExtra(EXTRA_MAP);
        onSysNoticeOpened(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY),
                map instanceof Map ? (Map<String, String>) map : new HashMap<>());
    }

    public abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
