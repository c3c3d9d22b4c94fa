/*
 * Passes permission checks, permission requests and start-for-result launches on to a
 * ProcessFragment with no UI, which it attaches to the given activity. release is passed on to the
 * fragment too.
 */
package app.util;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.galrotia.meihaowmsj.fragment.ProcessFragment;

import app.activity.IntentHandler;

public class PermissionHelper
{
    public ProcessFragment fragment;

    public PermissionHelper(FragmentActivity activity)
    {
        // commit schedules the add rather than running it at once. The fragment has no view and is
        // registered under the tag ProcessFragment.
        fragment = new ProcessFragment();
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(fragment, "ProcessFragment")
                .commit();
    }

    public void requestPermissions(String[] permissions, Runnable runnable)
    {
        fragment.requestPermissions(permissions, runnable);
    }

    public boolean hasPermissions(String[] permissions)
    {
        return fragment.hasPermissions(permissions);
    }

    public void startForResult(Intent intent, IntentHandler handler)
    {
        fragment.startForResult(intent, handler);
    }

    public void release()
    {
        if (fragment != null)
        {
            fragment.release();
        }
    }
}
