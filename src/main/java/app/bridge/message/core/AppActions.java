/*
 * Turns app actions into messages sent to the shared DataStore. The constructor fills a single
 * params map with the activity, the web view and the status listener, each under a fixed key.
 * Every action method wraps that same map in a message with its own type key and dispatches it to
 * a named store. QQ login goes to store_qq, WeChat login goes to store_wechat, and every other
 * action goes to store_app_config. Because the map is shared and mutable, an entry put in by one
 * call stays there for later dispatches until it is replaced.
 */
package app.bridge.message.core;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.galrotia.meihaowmsj.bridge.webview.BridgeWebView;

import app.bridge.callback.Callback;
import app.bridge.callback.StatusListener;
import app.bridge.message.MapMessage;
import app.bridge.message.SimpleMessage;
import app.bridge.message.WechatMessage;
import app.bridge.message2.ResponseCallback;
import app.bridge.store.DataStore;

import java.util.HashMap;
import java.util.Map;

public class AppActions {
    public static final String statusListenerKey = "statusListener";
    public static final String activityKey = "activity";
    public static final String webviewKey = "webview";

    /**
     * Shared by every dispatch from this object, with its entries named by the key constants
     * above; the Umeng handlers also read the activity through activityKey.
     */
    public Map<String, Object> params;

    public AppActions(
            @NonNull Activity activity,
            @NonNull BridgeWebView webView,
            @NonNull StatusListener listener
    ) {
        params = new HashMap<>();
        params.put(activityKey, activity);
        params.put(webviewKey, webView);
        params.put(statusListenerKey, listener);
    }

    // 扫描二维码
    public void showQrCodeScan(Callback<ResponseCallback> callback) {
        // The callback is stored under listener before dispatch. setDragRefresh uses the same key,
        // so whichever of the two ran last decides which listener every later message carries.
        params.put("listener", callback);
        DataStore.getInstance().dispatch("store_app_config", new SimpleMessage("type_show_qrcode_scan", params));
    }

    // 设置下拉刷新
    public void setDragRefresh(Callback<String> callback) {
        params.put("listener", callback);
        DataStore.getInstance().dispatch("store_app_config",new SimpleMessage("type_set_drag_refresh", params));
    }

    // 登录完成
    public void appLoginFinish() {
        DataStore.getInstance().dispatch("store_app_config", new SimpleMessage("type_app_login_finish", params));
    }

    // 初始化定位
    public void initLocation() {
        DataStore.getInstance().dispatch("store_app_config", new SimpleMessage("type_init_location", params));
    }

    // 退出登录
    public void logout() {
        DataStore.getInstance().dispatch("store_app_config", new SimpleMessage("type_app_logout", params));
    }

    // 清除缓存
    public void clearCache () {
        DataStore.getInstance().dispatch("store_app_config", new SimpleMessage("type_clear_cache", params));
    }

    // 获取App版本信息
    public void getAppInfo () {
        DataStore.getInstance().dispatch("store_app_config", new SimpleMessage("type_get_app_info", params));
    }

    // 获取缓存大小
    public void getCacheSize () {
        DataStore.getInstance().dispatch("store_app_config", new SimpleMessage("type_get_cache_size", params));
    }

    // 获取推送状态
    public void getPushStatus () {
        DataStore.getInstance().dispatch("store_app_config", new SimpleMessage("type_get_push_status", params));
    }

    // 打开地图
    public void toMap () {
        DataStore.getInstance().dispatch("store_app_config", new SimpleMessage("type_to_map", params));
    }

    // QQ登录
    public void qqLogin () {
        // QQ login wraps the same map in a MapMessage and sends it to store_qq instead of
        // store_app_config.
        DataStore.getInstance().dispatch("store_qq", new MapMessage("type_qq_login", params));
    }

    // 微信登录
    public void wechatLogin () {
        DataStore.getInstance().dispatch("store_wechat", new WechatMessage("type_wechat_login", params));
    }

    // 设置推送状态
    public void setPushStatus () {
        DataStore.getInstance().dispatch("store_app_config", new SimpleMessage("type_set_push_status", params));
    }

    // 更新应用角标的值
    public void updateAppBadgeValue () {
        DataStore.getInstance().dispatch("store_app_config", new SimpleMessage("type_update_app_badge_value", params));
    }
}
