/*
 * Collects checks on the app's small helpers: toasts, dialogs, preferences, system and
 * notification utilities, permissions, package info, display units, logging, the Control command
 * holder and two custom views. Each test runs after AppState.reset against the Robolectric
 * application. Most tests record listener calls as strings in calls, so one assertion checks both
 * which callbacks ran and in what order.
 */
package com.galrotia.meihaowmsj.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrotia.meihaowmsj.AppState;
import com.galrotia.meihaowmsj.R;
import com.galrotia.meihaowmsj.activity.MainActivity;
import com.galrotia.meihaowmsj.bridge.command.base.Control;
import com.galrotia.meihaowmsj.widget.LoadingView;
import com.galrotia.meihaowmsj.widget.RefreshHeadView;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import app.activity.IntentHandler;
import app.base.AppInfo;
import app.bridge.callback.Callback;
import app.bridge.handler.AppLogoutHandler;
import app.bridge.handler.PassportHandler;
import app.bridge.target.AppContextTarget;
import app.bridge.target.PassportTarget;
import app.util.DialogUtils;
import app.util.DisplayUtils;
import app.util.Logger;
import app.util.NotificationUtils;
import app.util.PermissionHelper;
import app.util.PreferenceHelper;
import app.util.SystemUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    Application app;
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time.
     */
    final List<String> calls = new ArrayList<>();

    @Before
    public void reset() {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void toastDropsTheSameTextWithinTwoSecondsButShowsOtherText() {
        ToastUtils.showToast("a");
        // Repeating the same text within two seconds is dropped, text from a resource id counts as
        // different, and the empty string is never shown. Four calls therefore yield two toasts:
        // "a" and copy_success.
        ToastUtils.showToast("a");
        ToastUtils.showToast(R.string.copy_success);
        ToastUtils.showToast("");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void simpleDialogAppliesItsTextsAndCallsItsListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogUtils.CancelListener listener = new DialogUtils.CancelListener() {
            public void onConfirm(Dialog dialog, String input) {
                calls.add("confirm '" + input + "'");
            }

            public void onCancel() {
                calls.add("cancel");
            }
        };
        Dialog dialog = new DialogUtils.SimpleDialogBuilder(activity).setTitle("Title").setHint("Note")
                .setContent("abc").setMaxLength(4).setConfirmText("Go").setListener(listener).build();
        dialog.show();
        EditText content = dialog.findViewById(R.id.content);
        content.setText("123456");
        assertEquals("1234", content.getText().toString());
        assertEquals("Note", content.getHint().toString());
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Go", ((TextView) dialog.findViewById(R.id.btn_confirm)).getText().toString());
        // No cancel text was set, so the cancel button falls back to the cancel string resource.
        assertEquals(app.getString(R.string.cancel), ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());
        // Confirm passes the current input to onConfirm and dismisses the dialog. The dialog is
        // shown again to test the cancel button.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(List.of("confirm '1234'", "cancel"), calls);
    }

    @Test
    public void privacyDialogMarksThePolicyAndReportsEachButton() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogUtils.showPrivacyDialog(activity, new DialogUtils.PrivacyDialogListener() {
            public void onPolicyClick() {
                calls.add("policy");
            }

            public void onCancel() {
                calls.add("cancel");
            }

            public void onConfirm(Dialog dialog, String input) {
                calls.add("confirm");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tv_privacy_tip)).getText();
        String policy = app.getString(R.string.privacy_policy);
        int start = text.toString().indexOf(policy);
        // The tip is tip_1, the policy name and tip_2 joined together, and the policy name's
        // position is found with indexOf.
        assertEquals(app.getString(R.string.dialog_privacy_tip_1) + policy + app.getString(R.string.dialog_privacy_tip_2), text.toString());
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The clickable span covers exactly the policy name, which is also bold and coloured
        // df_red.
        assertEquals(start, text.getSpanStart(links[0]));
        assertEquals(start + policy.length(), text.getSpanEnd(links[0]));
        assertEquals(Typeface.BOLD, text.getSpans(start, start + 1, StyleSpan.class)[0].getStyle());
        assertEquals(app.getColor(R.color.df_red), text.getSpans(start, start + 1, ForegroundColorSpan.class)[0].getForegroundColor());
        // Clicking the link reports policy; confirm then reports confirm and dismisses the dialog,
        // so calls records both in that order.
        links[0].onClick(dialog.findViewById(R.id.tv_privacy_tip));
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("policy", "confirm"), calls);
    }

    @Test
    public void preferencesSkipEmptyKeysAndValues() {
        PreferenceHelper preferences = PreferenceHelper.getInstance();
        preferences.putString("kept", "old");
        Map<String, String> strings = new HashMap<>();
        strings.put("a", "1");
        strings.put("", "2");
        strings.put("kept", "");
        // Entries with an empty key or an empty value are skipped, so "kept" keeps "old" and no
        // empty key is written.
        preferences.putStrings(strings);
        // A missing key reads as the empty string, and so does the empty key. With no keys at all,
        // getStrings returns null.
        assertArrayEquals(new String[]{"1", "old", ""}, preferences.getStrings("a", "kept", ""));
        assertNull(preferences.getStrings());
        Map<String, Boolean> booleans = new HashMap<>();
        booleans.put("on", true);
        booleans.put("", true);
        preferences.putBooleans(booleans);
        // Booleans follow the same rule: the empty key is skipped, and any key never stored reads
        // false.
        assertTrue(Arrays.equals(new boolean[]{true, false, false}, preferences.getBooleans(new String[]{"on", "", "off"})));
        // Removed keys fall back to those same defaults.
        preferences.removeKeys("a", "on");
        assertEquals("", preferences.getString("a"));
        assertFalse(preferences.getBoolean("on"));
    }

    @Test
    public void systemUtilsNameTheProcessCopyAndPickImages() {
        // In the test process the current process name is the package name, while an impossible
        // pid gives null.
        assertEquals(app.getPackageName(), SystemUtils.getCurrentProcessName());
        assertNull(SystemUtils.getProcessNameByPid(-1));
        // A null text copies nothing and shows no toast.
        SystemUtils.copyToClipboard(null);
        assertEquals(0, ShadowToast.shownToastCount());
        SystemUtils.copyToClipboard("order 7");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("order 7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SystemUtils.pickImage(activity, 5);
        // pickImage wraps a GET_CONTENT request for any image type in a chooser started for a
        // result. The inner request is the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
    }

    @Test
    public void appStartCreatesTheHighImportanceChannel() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created under CHANNEL_ID with high importance.
        NotificationUtils.createNotificationChannel(app);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(NotificationUtils.CHANNEL_ID).getImportance());
    }

    PermissionHelper helper() {
        PermissionHelper helper = new PermissionHelper(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // Idling lets main-thread work queued during setup finish before the test uses
        // helper.fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return helper;
    }

    @Test
    public void permissionHelperRunsOnlyWhenGrantedAndHandsOnResults() {
        String[] camera = {Manifest.permission.CAMERA};
        // Denied, then granted, each on a fresh helper and with request code 1. The runnable runs
        // only after a granted result.
        for (int result : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            PermissionHelper helper = helper();
            helper.requestPermissions(camera, () -> calls.add("run after " + result));
            helper.fragment.onRequestPermissionsResult(1, camera, new int[]{result});
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper helper = helper();
        assertTrue(helper.hasPermissions(camera));
        // With the permission already held, requestPermissions runs the runnable immediately.
        helper.requestPermissions(camera, () -> calls.add("held"));
        assertEquals(List.of("run after " + PackageManager.PERMISSION_GRANTED, "held"), calls);

        Intent request = new Intent(Intent.ACTION_PICK);
        helper.startForResult(request, new IntentHandler() {
            public void handleIntent(Intent intent) {
                calls.add(intent.getStringExtra("result"));
            }
        });
        // Result code -1 is the value of Activity.RESULT_OK. The handler receives the returned
        // intent, so its extra becomes the third entry in calls.
        shadowOf(helper.fragment.requireActivity()).receiveResult(request, -1, new Intent().putExtra("result", "picked"));
        assertEquals("picked", calls.get(2));
    }

    @Test
    public void appInfoMatchesPackagesAndReadsMetaData() {
        assertEquals("1.0", AppInfo.getInstance().getVersionName());
        // Matching ignores case: the app's own package name in upper case still counts as
        // installed, while unknown and empty names do not.
        assertTrue(AppInfo.isPackageInstalled(app.getPackageName().toUpperCase()));
        assertFalse(AppInfo.isPackageInstalled("com.example.none"));
        assertFalse(AppInfo.isPackageInstalled(""));
        // SERVER_HOST has a value in the test app, and an absent key gives null.
        assertEquals("https://shop.example/", AppInfo.readMetaData("SERVER_HOST"));
        assertNull(AppInfo.readMetaData("MISSING"));
    }

    @Test
    public void dpRoundsToTheNearestPixelAndLoggerIsSilentUntilEnabled() {
        DisplayUtils.density = 2.75f;
        // 3 dp at density 2.75 is 8.25 px, which comes out as 8.
        assertEquals(8, DisplayUtils.dp2px(3));
        // Logger drops messages while disabled, so only the one logged between enabling and
        // disabling reaches its tag.
        Logger.log("hidden");
        Logger.setEnabled(true);
        Logger.log("shown");
        Logger.setEnabled(false);
        assertEquals(1, ShadowLog.getLogsForTag(Logger.LOG_TAG).size());
        assertEquals("shown", ShadowLog.getLogsForTag(Logger.LOG_TAG).get(0).msg);
    }

    @Test
    public void controlRunsTheStoredOrTheGivenHandler() {
        Map<String, Object> params = new HashMap<>();
        params.put("passport", 37);
        PassportHandler stored = new PassportHandler(new PassportTarget() {
            public void passportAuth(String passport, Callback<Object> callback) {
            }

            public void handlePassport(String passport) {
                calls.add("passport " + passport);
            }
        });
        Control.INSTANCE.setCommand(stored);
        // doCommand with only params runs the stored handler, which receives passport 37 as the
        // string "37".
        Control.INSTANCE.doCommand(params, null);
        // Passing a handler runs that handler instead, and the stored command stays in place, as
        // the assertSame checks.
        Control.INSTANCE.doCommand(new AppLogoutHandler(new AppContextTarget() {
            public void logout() {
                calls.add("logout");
            }

            public void initLocation(int intervalMs) {
            }

            public void refresh() {
            }
        }), params, null);
        assertEquals(List.of("passport 37", "logout"), calls);
        assertSame(stored, Control.INSTANCE.command);
    }

    @Test
    public void loadingViewSpinsUntilStoppedInItsStyledColour() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoadingView view = activity.loadingView;
        // The progress paint takes the title_bar colour.
        assertEquals(app.getColor(R.color.title_bar), view.progressPaint.getColor());
        view.startLoading();
        ValueAnimator first = view.animator;
        // Starting again replaces the animator: the first one is stopped and a new one runs until
        // stopLoading.
        view.startLoading();
        assertFalse(first.isRunning());
        assertTrue(view.animator.isRunning());
        view.stopLoading();
        assertFalse(view.animator.isRunning());
    }

    @Test
    public void refreshHeaderShowsHeaderBridge() {
        RefreshHeadView header = new RefreshHeadView(app);
        // The first child is the status text, which starts at pull_to_refresh, and the header
        // reports Translate as its spinner style.
        assertEquals(app.getString(R.string.pull_to_refresh), ((TextView) header.getChildAt(0)).getText().toString());
        assertSame(SpinnerStyle.Translate, header.getSpinnerStyle());
    }
}
