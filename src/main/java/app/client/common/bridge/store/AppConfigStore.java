/*
 * Turns each dispatched message into a web-view handler. handleData stores the message's map in
 * params and registers the page call named by the message key, so dispatching a key again
 * registers that call again. Each page call either answers at once (cache size, app info, push
 * status) or runs a handler command through control with this store as target, which ends in the
 * target methods below. Stored preferences link the parts: passportLogin writes the user id and
 * passports, logout removes them, and each location update reads the location passport.
 */
package app.client.common.bridge.store;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrotia.meihaowmsj.R;
import com.galrotia.meihaowmsj.activity.MainActivity;
import com.galrotia.meihaowmsj.activity.MapActivity;
import com.galrotia.meihaowmsj.activity.ScannerActivity;
import com.galrotia.meihaowmsj.bean.AppInfoBean;
import com.galrotia.meihaowmsj.bean.LoginFinishBean;
import com.galrotia.meihaowmsj.service.CheckNewOrderService;
import com.galrotia.meihaowmsj.service.PushNoticeService;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import app.base.AppConstants;
import app.base.AppInfo;
import app.bridge.callback.Callback;
import app.bridge.handler.AppLoginFinishHandler;
import app.bridge.handler.AppLogoutHandler;
import app.bridge.handler.LocationInitHandler;
import app.bridge.handler.PassportLoginHandler;
import app.bridge.handler.PeriodicRefreshHandler;
import app.bridge.handler.QrCodeScanHandler;
import app.bridge.message.SimpleMessage;
import app.bridge.message.core.BaseMessage;
import app.bridge.message2.ResponseCallback;
import app.bridge.plugin.BasePlugin;
import app.bridge.target.AppContextTarget;
import app.bridge.target.AuthTarget;
import app.bridge.target.LoginTarget;
import app.bridge.target.PassportTarget;
import app.http.Api;
import app.util.Logger;
import app.util.NotificationUtils;
import app.util.PreferenceHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's own bridge actions: on each dispatched type it registers the page handler of that
 * action on the web view, and serves as the target of the commands those handlers run.
 */
public class AppConfigStore extends BasePlugin<SimpleMessage>
        implements AuthTarget, LoginTarget, AppContextTarget, PassportTarget {
    /**
     * A fixed id, so each notify replaces the single badge notification and cancel removes it.
     */
    public static final int BADGE_NOTIFICATION_ID = 1;

    /**
     * Map of the latest dispatched message. The registered lambdas read this field when the page
     * calls, not when they were registered, so they see the newest map.
     */
    public Map<String, Object> params;
    /**
     * The listener now receiving location fixes, kept so startLocationUpdates can remove it before
     * it adds a new one.
     */
    public LocationListener locationListener;

    @SuppressWarnings("unchecked")
    @Override
    public void handleData(Object data) {
        // The unchecked cast expects every message routed here to carry a string-keyed map.
        BaseMessage<Map<String, Object>> message = (BaseMessage<Map<String, Object>>) data;
        params = message.getValue();
        switch (message.getKey()) {
            case "type_show_qrcode_scan": {
                // Read now: a later action replaces the shared "listener" entry.
                Callback<ResponseCallback> listener = (Callback<ResponseCallback>) params.get("listener");
                // Each page call first hands its responder to the listener, then runs the scan
                // command with a reply bound to that responder.
                webView.registerHandler("showQrCodeScan", (d, responder) -> {
                    listener.call(responder);
                    control.doCommand(new QrCodeScanHandler(this), params, reply(responder));
                });
                break;
            }
            case "type_set_drag_refresh": {
                // The listener hears every value the page sends; only "on" also starts the
                // periodic refresh command.
                Callback<String> listener = (Callback<String>) params.get("listener");
                webView.registerHandler("setDragRefresh", (d, responder) -> {
                    listener.call(d);
                    if ("on".equals(d)) {
                        control.doCommand(new PeriodicRefreshHandler(this), params, reply(responder));
                    }
                });
                break;
            }
            case "type_app_login_finish":
                webView.registerHandler("appLoginFinish", (d, responder) -> {
                    // Parses the page's JSON payload to get the passport.
                    LoginFinishBean bean = JSON.parseObject(d, LoginFinishBean.class);
                    // A copy, so adding the passport leaves the shared params map unchanged for
                    // the other handlers.
                    Map<String, Object> loginParams = new HashMap<>(params);
                    loginParams.put("passport", bean.getPassport());
                    // Both commands use the copied params, and each gets its own reply wrapper
                    // around the same responder; passport login is issued first.
                    control.doCommand(new PassportLoginHandler(this), loginParams, reply(responder));
                    control.doCommand(new AppLoginFinishHandler(this), loginParams, reply(responder));
                });
                break;
            case "type_init_location":
                webView.registerHandler("initLocation", (d, responder) ->
                        control.doCommand(new LocationInitHandler(this), params, reply(responder)));
                break;
            case "type_app_logout":
                webView.registerHandler("appLogout", (d, responder) ->
                        control.doCommand(new AppLogoutHandler(this), params, reply(responder)));
                break;
            case "type_clear_cache":
                // The page's data and responder are unused, and clearCache runs on the calling
                // thread.
                webView.registerHandler("clearCache", (d, responder) -> clearCache());
                break;
            case "type_get_cache_size":
                // Replies with the byte total of the cache directory as decimal text, e.g. "20480"
                // for two 10 KB files.
                webView.registerHandler("getCacheSize", (d, responder) ->
                        responder.respond(String.valueOf(sizeOf(activity.getCacheDir()))));
                break;
            case "type_get_app_info":
                webView.registerHandler("getAppInfo", (d, responder) -> {
                    // Replies with JSON that holds versionName and the push status that
                    // getPushStatus resolves.
                    JSONObject info = new JSONObject();
                    info.put("versionName", AppInfo.getInstance().getVersionName());
                    info.put("pushStatus", getPushStatus());
                    responder.respond(info.toJSONString());
                });
                break;
            case "type_get_push_status":
                webView.registerHandler("getPushStatus", (d, responder) -> responder.respond(getPushStatus()));
                break;
            case "type_set_push_status":
                webView.registerHandler("setPushStatus", (d, responder) -> {
                    // Saves the page's value both in preferences and in the in-memory app info; no
                    // reply is sent.
                    PreferenceHelper.getInstance().putString(PreferenceHelper.PUSH_STATUS, d);
                    AppInfoBean.INSTANCE.pushStatus = d;
                });
                break;
            case "type_to_map":
                // Opens the map screen and passes the page's data through unchanged.
                webView.registerHandler("toMap", (d, responder) -> MapActivity.start(activity, d));
                break;
            case "type_update_app_badge_value":
                // The page's text goes to updateBadge, which parses it as a count.
                webView.registerHandler("updateAppBadgeValue", (d, responder) -> updateBadge(d));
                break;
            // An unknown key registers nothing, but params has already been replaced above.
            default:
                break;
        }
    }

    /**
     * Wraps a page responder as a Callback: a null result replies null, and anything else replies
     * its String.valueOf text, e.g. 42 becomes "42".
     */
    public static Callback<Object> reply(ResponseCallback responder) {
        return result -> responder.respond(result == null ? null : String.valueOf(result));
    }

    /**
     * Starts the scanner only once MainActivity's permission request calls back; the scan returns
     * to the activity's result handling under requestCodeQrCode.
     */
    @Override
    public void showQrCodeScan(Callback<Object> callback) {
        // The scan result reaches the page through the responder MainActivity keeps.
        ((MainActivity) activity).requestPermissions(new String[]{Manifest.permission.CAMERA},
                () -> activity.startActivityForResult(new Intent(activity, ScannerActivity.class),
                        AppConstants.requestCodeQrCode));
    }

    /**
     * The passport is the account's numeric user id, which order checking sends as appuid.
     */
    @Override
    public void passportLogin(String passport, Callback<Object> callback) {
        PreferenceHelper helper = PreferenceHelper.getInstance();
        // A non-numeric passport leaves the stored user id unchanged but is still saved as both
        // passports below; e.g. "abc" is logged and the method goes on.
        try {
            helper.putInt(PreferenceHelper.ACCOUNT_USER_ID, Integer.parseInt(passport));
        } catch (NumberFormatException e) {
            Logger.log("passport is not a user id: " + passport);
        }
        helper.putString(PreferenceHelper.PUSH_PASSPORT, passport);
        helper.putString(PreferenceHelper.LOCATION_PASSPORT, passport);
        // Replies with the passport itself once all three preferences are written.
        callback.call(passport);
    }

    @Override
    public void passportAuth(String passport, Callback<Object> callback) {
        // Same effect as passportLogin; the caller's callback receives the passport.
        passportLogin(passport, callback);
    }

    @Override
    public void handlePassport(String passport) {
        // The result is discarded because this method has no caller to answer.
        passportLogin(passport, result -> { });
    }

    @Override
    public void loginFinish() {
        // Starts order checking with this plugin's activity as the context.
        new CheckNewOrderService().start(activity);
    }

    @Override
    public void logout() {
        // Removes the user id and both passports that passportLogin wrote, then stops the push
        // alarm.
        PreferenceHelper.getInstance().removeKeys(PreferenceHelper.ACCOUNT_USER_ID,
                PreferenceHelper.PUSH_PASSPORT, PreferenceHelper.LOCATION_PASSPORT);
        PushNoticeService.stopAlarm();
    }

    @Override
    public void initLocation(int intervalMs) {
        // Both location permissions are requested; updates start only from MainActivity's grant
        // callback.
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        ((MainActivity) activity).requestPermissions(permissions, () -> startLocationUpdates(intervalMs));
    }

    /**
     * Each fix is sent to the server as the courier's location. A new call replaces the old
     * updates.
     */
    @SuppressWarnings("MissingPermission")
    public void startLocationUpdates(int intervalMs) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Removing the old listener first keeps only one set of updates, so repeated initLocation
        // calls don't add more server posts.
        if (locationListener != null) {
            manager.removeUpdates(locationListener);
        }
        // The passport is read on every fix, so each post carries the value stored at that moment;
        // longitude is passed before latitude.
        locationListener = location -> Api.updateCourierLocation(
                PreferenceHelper.getInstance().getString(PreferenceHelper.LOCATION_PASSPORT),
                String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()),
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Logger.log("location sent: " + response.body());
                    }
                });
        // GPS only, with intervalMs as the minimum time hint and 0 as the minimum distance, so
        // e.g. 30000 asks for a fix about every 30 seconds whether or not the device moves.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, intervalMs, 0, locationListener);
    }

    @Override
    public void refresh() {
        // The reload runs on the UI thread because web view calls must run there.
        activity.runOnUiThread(() -> webView.reload());
    }

    public void clearCache() {
        // The web view cache and the files under the cache directory are both cleared between
        // start and stop, on the calling thread.
        statusListener.start();
        webView.clearCache(true);
        // Empties the cache directory but keeps the directory itself.
        deleteContents(activity.getCacheDir());
        statusListener.stop();
    }

    public String getPushStatus() {
        String status = PreferenceHelper.getInstance().getString(PreferenceHelper.PUSH_STATUS);
        // A stored non-empty value wins; an empty or missing one falls back to the in-memory app
        // info value.
        return TextUtils.isEmpty(status) ? AppInfoBean.INSTANCE.pushStatus : status;
    }

    /**
     * A count above 0 shows the badge notification with that number; anything else removes it.
     */
    public void updateBadge(String value) {
        // A null, blank or non-numeric value leaves count at 0, which removes the badge; e.g. " 3
        // " trims to 3 and shows it.
        int count = 0;
        try {
            count = Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            Logger.log("bad badge value: " + value);
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(activity);
        if (count > 0) {
            // Posted on NotificationUtils' channel, with the count set as the notification number.
            Notification notification = new NotificationCompat.Builder(activity, NotificationUtils.CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(activity.getString(R.string.app_name))
                    .setContentText(activity.getString(R.string.new_order_notice))
                    .setNumber(count)
                    .build();
            manager.notify(BADGE_NOTIFICATION_ID, notification);
        } else {
            manager.cancel(BADGE_NOTIFICATION_ID);
        }
    }

    /**
     * Recursive byte total: null or missing is 0, a file is its length, and a directory is the sum
     * of its children; an unlistable directory counts as 0.
     */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Depth-first: a child's contents go first, so each directory is empty before its delete. dir
     * itself is kept, and null or a plain file does nothing.
     */
    public static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
