/*
 * Hosts the app's main web page in a BridgeWebView and links it to native features. onCreate sets
 * up two clients: the web client sends tel: and sms: links to the phone and opens the feedback URL
 * in SimpleWebActivity, and the chrome client drives the loading view and the file choosers. It
 * then registers the store plugins, loads AppInfo.wmsjUrl and sets up the page actions. Picker and
 * scanner results come back through onActivityResult, which answers the callbacks held in fields.
 * New-order events arrive over EventBus on the main thread and either load the order page or show
 * a notice dialog; back presses walk web history before the double-press exit.
 */
package com.galrotia.meihaowmsj.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galrotia.meihaowmsj.R;
import com.galrotia.meihaowmsj.bean.AppInfoBean;
import com.galrotia.meihaowmsj.bridge.webview.BridgeWebView;
import com.galrotia.meihaowmsj.dialog.NewOrderNoticeDialogFragment;
import com.galrotia.meihaowmsj.service.CheckNewOrderService;
import com.galrotia.meihaowmsj.widget.LoadingView;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import app.base.AppConstants;
import app.base.AppInfo;
import app.bridge.store.DataStore;
import app.bridge.callback.StatusListener;
import app.bridge.handler.PeriodicRefreshHandler;
import app.bridge.message.core.AppActions;
import app.client.common.bridge.store.AppConfigStore;
import app.client.common.bridge.store.QqStore;
import app.client.common.bridge.store.WechatStore;
import app.bridge.plugin.BasePlugin;
import app.bridge.message2.BridgeWebViewClient;
import app.bridge.message2.JsDialogClient;
import app.bridge.message2.ResponseCallback;
import app.model.Key;
import app.model.PageState;
import app.scanner.core.CaptureManager;
import app.util.DialogUtils;
import app.util.Logger;
import app.util.PermissionHelper;
import app.util.SystemUtils;
import app.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {

    // 单个文件选择回调的请求码
    private static final int REQUEST_PICK_IMAGE = AppConstants.requestCodePickImage;
    // 多文件选择回调的请求码
    private static final int REQUEST_PICK_IMAGES = AppConstants.requestCodePickImages;
    // 扫码结果的请求码
    private static final int REQUEST_QR_CODE = AppConstants.requestCodeQrCode;

    /**
     * Time in ms of the last back press that only showed the exit toast; it starts at zero, so the
     * first press always toasts.
     */
    public long lastBackPressTime;

    /**
     * Created in onCreate, released and set to null in onDestroy; requestPermissions creates it
     * again if it is null.
     */
    public PermissionHelper permissionHelper;
    public BridgeWebView webView;
    /**
     * Shared store that registerHandler fills with plugins, each under a string key.
     */
    public DataStore dataStore;
    /**
     * Shared instance: isLoadFinish is set here once loading passes 90 percent, and platformUrl
     * marks the home page for back handling.
     */
    public AppInfoBean appInfo;

    /**
     * Set when the page asks for a scan through showQrCodeScan. The next QR result is sent to it.
     */
    public ResponseCallback scanResultListener;

    /**
     * Pending single-file chooser callback; onActivityResult answers it once for
     * REQUEST_PICK_IMAGE and then clears it.
     */
    public ValueCallback<Uri> fileCallback;
    /**
     * Pending multi-file chooser callback, answered and cleared the same way for
     * REQUEST_PICK_IMAGES.
     */
    public ValueCallback<Uri[]> filePathCallback;

    public LoadingView loadingView;

    /**
     * Both singletons are taken at construction, before onCreate, so every callback set up later
     * can use them.
     */
    public MainActivity() {
        appInfo = AppInfoBean.INSTANCE;
        dataStore = DataStore.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new CheckNewOrderService is started on every resume, not only after the first
        // creation.
        new CheckNewOrderService().start(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view work so the two @Subscribe methods receive events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);

        permissionHelper = new PermissionHelper(this);

        loadingView = findViewById(R.id.loadinView);
        
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Every load error shows an alert dialog in addition to the base client's
                // handling.
                DialogUtils.showSimpleDialog(MainActivity.this, getString(R.string.alert_title),
                        getString(R.string.network_error));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.log("url : " + url);
                try {
                    if (url.contains("http://") || url.contains("https://")) {
                        if (AppConstants.feedbackUrl.equals(url)) {
                            SimpleWebActivity.start(MainActivity.this, url);
                            return true;
                        }
                        showLoading();
                    } else if (url.contains("tel:")) {
                        // Example: "tel:12345" splits into ["tel", "12345"] and dials 12345;
                        // "tel:" splits into ["tel"] alone, so the empty-number toast shows.
                        String[] split = url.split(":");
                        if (split.length > 1 && split[1] != null && !TextUtils.isEmpty(split[1])) {
                            SystemUtils.dial(MainActivity.this, split[1]);
                        } else {
                            ToastUtils.showToast(R.string.empty_number);
                        }
                        // Returning true keeps the web view from loading the tel: URL itself; the
                        // sms: branch below does the same.
                        return true;
                    } else if (url.contains("sms:")) {
                        String[] split = url.split(":");
                        if (split.length > 1 && split[1] != null && !TextUtils.isEmpty(split[1])) {
                            SystemUtils.sendSms(MainActivity.this, split[1], "");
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

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimeType, long contentLength) {
                // Downloads are not handled here; the URL goes to whatever app handles ACTION_VIEW
                // for it.
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });

        webView.setWebChromeClient(new JsDialogClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Above 90 percent the page counts as loaded, before the last progress steps
                // arrive; this runs again on every later update above 90.
                if (newProgress > 90) {
                    appInfo.isLoadFinish = true;
                    hideLoading();
                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> valueCallback,
                                             FileChooserParams fileChooserParams) {
                // From API 21 the array callback is used; below 21 openFileChooser is used. True is
                // returned either way, so the web view waits for onActivityResult to answer.
                if (Build.VERSION.SDK_INT >= 21) {
                    // Kept so onActivityResult can answer the web view once the picker returns.
                    filePathCallback = valueCallback;
                    SystemUtils.pickImage(MainActivity.this, REQUEST_PICK_IMAGES);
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

            // Stores the callback first, then opens the picker, so the field is set before any
            // result can arrive.
            public void setFileCallback(ValueCallback<Uri> valueCallback) {
                fileCallback = valueCallback;
                SystemUtils.pickImage(MainActivity.this, REQUEST_PICK_IMAGE);
            }
        });

        // 注册自定义方法
        registerStoreHandlers();
        // Store plugins are registered before the first load, and the page actions are set up
        // right after loadUrl is called.
        loadUrl(AppInfo.wmsjUrl);
        initBridge();
    }

    @Override
    public void onDestroy() {
        // Releases the permission helper, the share API and the periodic refresh, and leaves
        // EventBus, all before the super call.
        if (permissionHelper != null) {
            permissionHelper.release();
        }
        permissionHelper = null;
        UMShareAPI.get(this).release();
        PeriodicRefreshHandler.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, any page other than platformUrl plus "/" goes back with the loader shown;
        // on that home page the double-press exit runs even though history exists. Example: with
        // platformUrl "X", only "X/" counts as home.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if (!webView.getUrl().equals(appInfo.platformUrl + "/")) {
                showLoading();
                webView.goBack();
            } else {
                handleBackPressed();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
            handleBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result reaches the share library first, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (fileCallback != null) {
                // With no data the callback gets null; the field is then cleared so a later result
                // cannot reuse it.
                if (data != null) {
                    fileCallback.onReceiveValue(data.getData());
                } else {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = null;
            }
        } else if (requestCode == REQUEST_PICK_IMAGES) {
            if (filePathCallback != null) {
                if (data != null) {
                    // The multi-file path still passes only the single URI from data.getData().
                    filePathCallback.onReceiveValue(new Uri[]{data.getData()});
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = null;
            }
        } else if (requestCode == REQUEST_QR_CODE && data != null) {
            // Without extras nothing is loaded and the page's scan listener is not called.
            if (data.getExtras() == null) {
                return;
            }
            // 扫码结果判断用哪种加载方式
            String scanResult = data.getStringExtra(CaptureManager.EXTRA_RESULT);
            if (scanResult.contains("http")) {
                if (isAppPage(scanResult)) {
                    loadUrl(scanResult);
                } else {
                    SimpleWebActivity.start(this, scanResult);
                }
            } else {
                ToastUtils.showToast(scanResult);
            }
            //将收到的信息回调给h5
            if (scanResultListener != null) {
                Logger.log("scan result : " + scanResult);
                scanResultListener.respond(scanResult);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With auto view detail, the order URL loads straight into the main page and
     * CheckNewOrderService.isFindNewOrder is reset; an empty URL drops the event. Otherwise the notice
     * dialog is added with the URL under "bundle url".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckNewOrder(PageState event) {
        boolean isAutoViewDetail = event.isEnabled();
        Logger.logWithTag("test", "isAutoViewDetail=" + isAutoViewDetail);
        if (isAutoViewDetail) {
            String url = event.getMessage();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The flag is reset only on the auto-view path; the dialog path leaves it unchanged.
            CheckNewOrderService.isFindNewOrder = false;
            loadUrl(url);
            return;
        }
        Fragment fragment = new NewOrderNoticeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(NewOrderNoticeDialogFragment.ARG_URL, event.getMessage());
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(fragment, "NewOrderNoticeDialogFragment");
        // commitAllowingStateLoss lets the dialog be added even after the activity's state has
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeOpenEvent(Key event) {
        // The value of each Key event is loaded as a URL in the main view.
        loadUrl(event.getValue());
    }

    /**
     * Entry point for permission requests; it recreates the helper if onDestroy already set it to
     * null.
     */
    public void requestPermissions(String[] permissions, Runnable runnable) {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        permissionHelper.requestPermissions(permissions, runnable);
    }

    // 两次返回之间超过2秒只提示，否则退出程序
    public void handleBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: presses at 10000 ms and 11500 ms exit the app. Presses at 10000 ms and 12500 ms
        // only toast again, and the second time becomes the new reference.
        if (currentTimeMillis - lastBackPressTime > 2000L) {
            lastBackPressTime = currentTimeMillis;
            ToastUtils.showToast("再按一次退出程序");
        } else {
            ToastUtils.cancelToast();
            super.onBackPressed();
            // super.onBackPressed finishes the activity, then System.exit ends the whole process.
            System.exit(0);
        }
    }

    // 注册自定义业务方法
    private void registerStoreHandlers() {
        // 全局配置
        registerHandler("store_app_config", new AppConfigStore());
        registerHandler("store_qq", new QqStore());
        registerHandler("store_wechat", new WechatStore());
    }

    private void registerHandler(String key, BasePlugin handler) {
        // Each plugin goes into the shared DataStore under its key.
        dataStore.register(key, handler);
    }

    private void showLoading() {
        // Posted to the main looper so the view is only touched on the main thread, whichever
        // thread calls this.
        new Handler(getMainLooper()).post(() -> {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
        });
    }

    private void hideLoading() {
        new Handler(getMainLooper()).post(() -> {
            loadingView.setVisibility(View.GONE);
            loadingView.stopLoading();
        });
    }

    private void loadUrl(String url) {
        // Does nothing if the web view has not been set yet.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    // 判断地址是否属于本应用的页面（与首页同一主机）
    private boolean isAppPage(String url) {
        // Only the scheme and host are compared; the host is compared without regard to case, and
        // port and path are ignored. A URL with no host, or any scheme other than http or https,
        // gives false.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String appHost = Uri.parse(AppInfo.wmsjUrl).getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && host.equalsIgnoreCase(appHost);
    }

    // 处理 JS 方法
    private void initBridge() {
        // Page actions use these two calls to show and hide the loading view.
        StatusListener statusListener = new StatusListener() {
            @Override
            public void stop() {
                hideLoading();
            }

            @Override
            public void start() {
                showLoading();
            }
        };

        // One AppActions bound to this activity, the web view and the status listener sets up
        // every action below.
        AppActions appActions = new AppActions(this, webView, statusListener);

        appActions.appLoginFinish();

        appActions.updateAppBadgeValue();

        appActions.clearCache();

        appActions.getCacheSize();

        appActions.toMap();

        appActions.wechatLogin();

        appActions.qqLogin();

        appActions.getAppInfo();

        appActions.initLocation();

        appActions.getPushStatus();

        appActions.setPushStatus();

        appActions.logout();

        // Keeps the page's scan callback so onActivityResult can answer it with the scanned text.
        appActions.showQrCodeScan(callback -> scanResultListener = callback);

        // Maps the page's state string to a boolean: only the exact text "on" gives true.
        appActions.setDragRefresh(state -> "on".equals(state));
    }

}
