/*
 * Holds at most one pending permission action and one pending activity-result handler for its
 * activity. requestPermissions either runs the action at once or stores it and asks the system.
 * onRequestPermissionsResult then runs it only on a full grant. startForResult stores a handler
 * that onActivityResult feeds. A second call before the first answer replaces the stored one, and
 * release drops both.
 */
package com.galrotia.meihaowmsj.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galrotia.meihaowmsj.AppContext;

import app.activity.IntentHandler;

/**
 * Headless fragment that asks for permissions and starts activities for a result on behalf of its
 * activity.
 */
public class ProcessFragment extends Fragment {
    /**
     * These request codes are how the two callbacks tell their own answers apart.
     */
    public static final int REQUEST_PERMISSIONS = 1;
    public static final int REQUEST_FOR_RESULT = 2;

    public Runnable permissionRunnable;
    public IntentHandler intentHandler;

    /**
     * Runs the runnable at once when every permission is held; otherwise asks, and runs it only
     * if all are granted.
     */
    public void requestPermissions(String[] permissions, Runnable runnable) {
        // An empty array passes hasPermissions, so the runnable runs at once.
        if (hasPermissions(permissions)) {
            runnable.run();
            return;
        }
        // Any runnable still waiting from an earlier request is overwritten and never runs.
        permissionRunnable = runnable;
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            // The check uses AppContext.instance rather than the fragment's context, so it does
            // not need the fragment attached.
            if (ContextCompat.checkSelfPermission(AppContext.instance, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // The runnable is cleared before the results are checked, so a denial also discards it and
        // it cannot run later.
        Runnable runnable = permissionRunnable;
        permissionRunnable = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // An interrupted request yields empty arrays, which pass the loop above, so the length
        // check keeps the runnable from running then.
        if (runnable != null && grantResults.length > 0) {
            runnable.run();
        }
    }

    public void startForResult(Intent intent, IntentHandler handler) {
        intentHandler = handler;
        startActivityForResult(intent, REQUEST_FOR_RESULT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The handler gets every result code, including a cancel, where data may be null. It stays
        // set afterwards until release.
        if (requestCode == REQUEST_FOR_RESULT && intentHandler != null) {
            intentHandler.handleIntent(data);
        }
    }

    /**
     * The handler's reset runs before it is dropped.
     */
    public void release() {
        permissionRunnable = null;
        if (intentHandler != null) {
            intentHandler.reset();
        }
        intentHandler = null;
    }
}
