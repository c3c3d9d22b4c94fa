/*
 * Starts the app the way a launcher does, by resolving the manifest's MAIN/LAUNCHER activity
 * rather than naming a class. On the first start the privacy dialog must show. Confirming it
 * finishes the launcher and starts MainActivity on the shop page. A second launch in the same test
 * shows no dialog and goes straight to MainActivity. Refusing finishes without starting anything.
 */
package com.galrotia.meihaowmsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;


import com.galrotia.meihaowmsj.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as the launcher would: the manifest's MAIN/LAUNCHER activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // The cast fails with ClassCastException unless the manifest's application class is
        // AppContext.
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // info is null, and the next line throws, when no activity matches the launcher intent.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, info.activityInfo.name);
        // setup drives the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.activityInfo.name), intent).setup();
    }

    @Test
    public void firstStartAsksForPrivacyThenOpensTheShopPage() throws Exception {
        Activity launcher = launch().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.btn_confirm).performClick();
        assertTrue(launcher.isFinishing());

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the very intent the launcher started, so whatever it carries
        // reaches the new screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("https://shop.example/wmsj", main.webView.getUrl());

        // Clearing the latest dialog is what lets the null check below prove the second launch
        // showed none.
        ShadowDialog.reset();
        Activity again = launch().get();
        // The second launch skips the dialog, so the acceptance made above outlived the first
        // launcher activity.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingPrivacyClosesTheApp() throws Exception {
        Activity launcher = launch().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(launcher.isFinishing());
        // null means refusing started no activity at all.
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
    }
}
