/*
 * Shows one URL, read from the EXTRA_URL extra, in its own bridge web view with a back button and
 * a progress bar. Its web client hands tel: and sms: links to the phone and loads every other link
 * in place. Its chrome client drives the progress bar and opens the image picker for file inputs.
 * Picker results come back through onActivityResult, which answers and clears the stored callback,
 * and the web view is destroyed with the activity.
 */
package com.galrotia.meihaowmsj.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galrotia.meihaowmsj.R;
import com.galrotia.meihaowmsj.bridge.webview.BridgeWebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import app.base.AppConstants;
import app.bridge.message2.BridgeWebViewClient;
import app.bridge.message2.JsDialogClient;
import app.util.DialogUtils;
import app.util.Logger;
import app.util.SystemUtils;
import app.util.ToastUtils;

public class SimpleWebActivity extends AppCompatActivity {

    /**
     * Extra key for the page URL; MainActivity uses start() for the feedback page and for scanned
     * links on other hosts.
     */
    public static final String EXTRA_URL = "simpleUrl";

    // 单个文件选择回调的请求码
    private static final int REQUEST_PICK_IMAGE = AppConstants.requestCodePickImage;
    // 多文件选择回调的请求码
    private static final int REQUEST_PICK_IMAGES = AppConstants.requestCodePickImages;

    public BridgeWebView webView;
    public ProgressBar progressBar;

    /**
     * Pending single-file chooser callback, answered once for REQUEST_PICK_IMAGE and then cleared.
     */
    public ValueCallback<Uri> fileCallback;
    /**
     * Pending multi-file chooser callback, answered once for REQUEST_PICK_IMAGES and then cleared.
     */
    public ValueCallback<Uri[]> filePathCallback;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SimpleWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Unlike MainActivity, this screen handles only the two picker request codes.
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (fileCallback != null) {
                if (data != null) {
                    fileCallback.onReceiveValue(data.getData());
                } else {
                    // With no data the callback gets null, and the field is then cleared so a
                    // later result cannot reuse it.
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = null;
            }
        } else if (requestCode == REQUEST_PICK_IMAGES) {
            if (filePathCallback != null) {
                if (data != null) {
                    // Only the single URI from data.getData() is passed, even on the multi-file
                    // path.
                    filePathCallback.onReceiveValue(new Uri[]{data.getData()});
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = null;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);
        findViewById(R.id.btn_back).setOnClickListener((v) -> {
            finish();
        });

        Intent intent = getIntent();
        if (intent == null) {
            // With no intent the method returns before webView is set, so onDestroy finds it null.
            return;
        }

        // May be null if the extra is missing; it is still passed to loadUrl below.
        String url = intent.getStringExtra(EXTRA_URL);
        Logger.log("simple url :" + url);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressbar);

        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Every load error shows an alert dialog in addition to the base client's
                // handling.
                DialogUtils.showSimpleDialog(SimpleWebActivity.this, getString(R.string.alert_title),
                        getString(R.string.network_error));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.log("url : " + url);
                try {
                    // Only a URL that starts with "tel:" or "sms:" is handed to the dialer or
                    // messaging app; any other link loads.
                    if (url.startsWith("tel:")) {
                        // Example: "sms:12345" splits into ["sms", "12345"] and opens a message to
                        // 12345 with empty text; "sms:" splits into ["sms"] alone and shows the
                        // empty-number toast.
                        String[] split = url.split(":");
                        if (split.length > 1 && split[1] != null && !TextUtils.isEmpty(split[1])) {
                            SystemUtils.dial(SimpleWebActivity.this, split[1]);
                        } else {
                            ToastUtils.showToast(R.string.empty_number);
                        }
                        // Returning true keeps the web view from loading the tel: or sms: URL
                        // itself.
                        return true;
                    } else if (url.startsWith("sms:")) {
                        String[] split = url.split(":");
                        if (split.length > 1 && split[1] != null && !TextUtils.isEmpty(split[1])) {
                            SystemUtils.sendSms(SimpleWebActivity.this, split[1], "");
                        } else {
                            ToastUtils.showToast(R.string.empty_number);
                        }
                        return true;
                    }
                } catch (Exception e) {
                    // Any exception is only logged, and the URL then goes to the base client.
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        webView.setWebChromeClient(new JsDialogClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // The bar is hidden at 100 percent, and this class never shows it again for later
                // loads.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> valueCallback,
                                             FileChooserParams fileChooserParams) {
                // From API 21 the array callback is used; below 21 openFileChooser is used. True is
                // returned either way, so the web view waits for onActivityResult.
                if (Build.VERSION.SDK_INT >= 21) {
                    // Kept so onActivityResult can answer the web view once the picker returns.
                    filePathCallback = valueCallback;
                    SystemUtils.pickImage(SimpleWebActivity.this, REQUEST_PICK_IMAGES);
                }
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback,
                                        String acceptType,
                                        String capture) {
                // Only used on API 21 and below.
                if (Build.VERSION.SDK_INT <= 21) {
                    setFileCallback(valueCallback);
                }
            }

            public void setFileCallback(ValueCallback<Uri> valueCallback) {
                // Stores the callback first, then opens the picker.
                fileCallback = valueCallback;
                SystemUtils.pickImage(SimpleWebActivity.this, REQUEST_PICK_IMAGE);
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroyed after the super call, then set to null.
            webView.destroy();
        }
        webView = null;
    }
}
