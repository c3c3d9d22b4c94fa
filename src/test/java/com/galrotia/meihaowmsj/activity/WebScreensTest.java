/*
 * Exercises the web clients of MainActivity and SimpleWebActivity by calling their WebViewClient,
 * WebChromeClient and download listener directly, with made-up URLs and results. Each test starts
 * from reset static state with fresh instances of both screens. Behaviour the two share is checked
 * in a loop over both, and main-only behaviour is checked separately. Outcomes are read through
 * Robolectric shadows: started intents, toasts, alert dialogs and web view calls.
 */
package com.galrotia.meihaowmsj.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.galrotia.meihaowmsj.AppState;
import com.galrotia.meihaowmsj.PageSide;
import com.galrotia.meihaowmsj.R;
import com.galrotia.meihaowmsj.bean.AppInfoBean;
import com.galrotia.meihaowmsj.bridge.webview.BridgeWebView;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebViewClient;

import app.base.AppConstants;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The page jobs of MainActivity and SimpleWebActivity, each on input made up here. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    ActivityController<MainActivity> mainController;
    MainActivity main;
    SimpleWebActivity simple;

    @Before
    public void open() {
        // Static state is reset first, so values set in an earlier test cannot change how these
        // activities start.
        AppState.reset();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // SimpleWebActivity gets its page through EXTRA_URL.
        simple = Robolectric.buildActivity(SimpleWebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SimpleWebActivity.class).putExtra(SimpleWebActivity.EXTRA_URL, "https://other.example/a")).setup().get();
    }

    @After
    public void close() {
        // Only MainActivity's controller is kept, so only it is destroyed here.
        mainController.destroy();
    }

    static BridgeWebView view(Activity screen) {
        // Both screens expose a BridgeWebView field named webView, and the shared checks reach it
        // through this method.
        return screen instanceof MainActivity ? ((MainActivity) screen).webView : ((SimpleWebActivity) screen).webView;
    }

    String toast() {
        // The toast text is read and then cleared, so the next call sees only later toasts.
        // AppState.reset also clears ToastUtils' lastMessage and lastShowTime between checks.
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        AppState.reset();
        return text;
    }

    /** Records what the page's JsResult is told. */
    static class Result implements JsPromptResult {
        final List<String> told = new ArrayList<>();

        public void confirm() {
            told.add("confirm");
        }

        public void confirm(String value) {
            told.add("confirm " + value);
        }

        public void cancel() {
            told.add("cancel");
        }
    }

    @Test
    public void telAndSmsLinksOpenTheirAppsAndOtherLinksLoad() {
        for (Activity screen : new Activity[]{main, simple}) {
            WebViewClient client = view(screen).getWebViewClient();
            // true means the client handled the link itself. A tel: link starts ACTION_DIAL
            // carrying the same URI.
            assertTrue(client.shouldOverrideUrlLoading(view(screen), "tel:10086"));
            Intent dial = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:10086", dial.getDataString());
            assertTrue(client.shouldOverrideUrlLoading(view(screen), "sms:10010"));
            // An sms: link is started as smsto: with the same number.
            assertEquals("smsto:10010", shadowOf(screen).getNextStartedActivity().getDataString());
            // A tel: link with no number starts nothing and shows the empty_number toast, yet is
            // still reported as handled.
            assertTrue(client.shouldOverrideUrlLoading(view(screen), "tel:"));
            assertEquals(screen.getString(R.string.empty_number), toast());
        }
        WebViewClient client = main.webView.getWebViewClient();
        // The feedback URL opens SimpleWebActivity with the URL as EXTRA_URL instead of loading in
        // main.
        assertTrue(client.shouldOverrideUrlLoading(main.webView, AppConstants.feedbackUrl));
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(SimpleWebActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(AppConstants.feedbackUrl, feedback.getStringExtra(SimpleWebActivity.EXTRA_URL));
        // Any other link returns false, so the web view loads it. Once the main looper is idled,
        // the loading view is visible.
        assertFalse(client.shouldOverrideUrlLoading(main.webView, "https://shop.example/wmsj/orders"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.loadingView.getVisibility());
    }

    @Test
    public void errorsShowTheAlertDownloadsOpenAndProgressEndsLoading() {
        for (Activity screen : new Activity[]{main, simple}) {
            // Both screens answer a load error, here code -2, with an alert titled alert_title
            // with the network_error message.
            view(screen).getWebViewClient().onReceivedError(view(screen), -2, "net::ERR", "https://shop.example/x");
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(screen.getString(R.string.alert_title), shadowOf(alert).getTitle().toString());
            assertEquals(screen.getString(R.string.network_error), shadowOf(alert).getMessage().toString());
        }
        // A download is handed to an ACTION_VIEW intent on the same URL.
        PageSide.page(main.webView).getDownloadListener().onDownloadStart("https://shop.example/app.apk", "", "", "", 1);
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://shop.example/app.apk", download.getDataString());

        WebChromeClient mainChrome = main.webView.getWebChromeClient();
        main.loadingView.setVisibility(View.VISIBLE);
        // Progress 90 leaves loading unfinished and 91 finishes it, so the cut-off lies just above
        // 90. Finishing sets isLoadFinish and hides the loading view.
        mainChrome.onProgressChanged(main.webView, 90);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppInfoBean.INSTANCE.isLoadFinish);
        mainChrome.onProgressChanged(main.webView, 91);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppInfoBean.INSTANCE.isLoadFinish);
        assertEquals(View.GONE, main.loadingView.getVisibility());

        // SimpleWebActivity's bar mirrors the progress value. It is visible below 100 and hidden
        // at 100.
        simple.webView.getWebChromeClient().onProgressChanged(simple.webView, 40);
        assertEquals(40, simple.progressBar.getProgress());
        assertEquals(View.VISIBLE, simple.progressBar.getVisibility());
        simple.webView.getWebChromeClient().onProgressChanged(simple.webView, 100);
        assertEquals(View.GONE, simple.progressBar.getVisibility());
    }

    @Test
    public void fileChooserAnswersThePageOnceWithThePickOrNull() {
        Uri picked = Uri.parse("content://media/images/1");
        for (Activity screen : new Activity[]{main, simple}) {
            List<Uri[]> answers = new ArrayList<>();
            WebChromeClient chrome = view(screen).getWebChromeClient();
            // The chooser is claimed with true and starts a pick for result with request code 998.
            assertTrue(chrome.onShowFileChooser(view(screen), answers::add, null));
            assertEquals(998, shadowOf(screen).getNextStartedActivityForResult().requestCode);
            Intent result = new Intent().setData(picked);
            pick(screen, result);
            // The second identical result finds the callback already used, so the page still has
            // exactly one answer.
            pick(screen, result);
            assertEquals(1, answers.size());
            assertArrayEquals(new Uri[]{picked}, answers.get(0));

            // The second chooser opens with SDK_INT forced to 21, and 35 is restored before the
            // result arrives. A cancelled pick still answers the page once, with null.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
            chrome.onShowFileChooser(view(screen), answers::add, null);
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
            pick(screen, null);
            assertNull(answers.get(1));
        }
    }

    static void pick(Activity screen, Intent data) {
        // null data stands for a cancelled pick and anything else for success. onActivityResult is
        // called directly with the chooser's code, 998.
        int code = data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        if (screen instanceof MainActivity) {
            ((MainActivity) screen).onActivityResult(998, code, data);
        } else {
            ((SimpleWebActivity) screen).onActivityResult(998, code, data);
        }
    }

    static void click(AlertDialog dialog, int button) {
        // The click is followed by idling so listeners posted to the main looper have run before
        // the test checks results.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void javascriptDialogsReportToThePageAndNetworkErrorsShowNone() {
        for (Activity screen : new Activity[]{main, simple}) {
            WebChromeClient chrome = view(screen).getWebChromeClient();
            Result alert = new Result();
            chrome.onJsAlert(view(screen), "", "hello", alert);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A JavaScript alert shows only the positive button. Pressing it confirms the result.
            assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            assertEquals(List.of("confirm"), alert.told);

            Result confirm = new Result();
            chrome.onJsConfirm(view(screen), "", "sure?", confirm);
            // The confirm dialog's negative button cancels. The prompt's positive button confirms
            // with no value, as "confirm" without "guest" shows.
            click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
            Result prompt = new Result();
            chrome.onJsPrompt(view(screen), "", "name?", "guest", prompt);
            assertEquals("name?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
            assertEquals(List.of("cancel"), confirm.told);
            assertEquals(List.of("confirm"), prompt.told);

            // After this reset, a null latest dialog proves that messages with exactly this text
            // open no dialog. Each such call is answered with cancel instead.
            ShadowAlertDialog.reset();
            Result filtered = new Result();
            chrome.onJsAlert(view(screen), "", "网络连接错误", filtered);
            chrome.onJsConfirm(view(screen), "", "网络连接错误", filtered);
            chrome.onJsPrompt(view(screen), "", "网络连接错误", null, filtered);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(List.of("cancel", "cancel", "cancel"), filtered.told);
        }
    }

    @Test
    public void backGoesBackInThePageElseTwoPressesExit() {
        // While the page can go back, the back key is consumed, goBack runs once and the loading
        // view is shown.
        PageSide.page(main.webView).setCanGoBack(true);
        main.webView.loadUrl("https://shop.example/wmsj/orders");
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PageSide.page(main.webView).getGoBackInvocations());
        assertEquals(View.VISIBLE, main.loadingView.getVisibility());

        // At the platform root plus "/", back only shows the exit toast, even though canGoBack is
        // still true here.
        main.webView.loadUrl(AppInfoBean.INSTANCE.platformUrl + "/");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", toast());
        PageSide.page(main.webView).setCanGoBack(false);
        // A press 2.5 s after the last one counts as a first press again. So it toasts again, and
        // goBack still ran just once.
        main.lastBackPressTime = System.currentTimeMillis() - 2500;
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", toast());
        assertEquals(1, PageSide.page(main.webView).getGoBackInvocations());

        // The third press, within the window, exits the process. This SecurityManager turns
        // System.exit into a SecurityException so the JVM survives, allows every other permission,
        // and is removed in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertThrows(SecurityException.class, () -> main.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        } finally {
            System.setSecurityManager(null);
        }
        // The activity is already finishing when the exit is attempted.
        assertTrue(main.isFinishing());

        // SimpleWebActivity's back button simply finishes it.
        simple.findViewById(R.id.btn_back).performClick();
        assertTrue(simple.isFinishing());
    }
}
