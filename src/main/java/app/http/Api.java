/*
 * Static entry points for the app's HTTP calls, each built through the HttpManager singleton and
 * run with the caller's StringCallback. Every request is tagged with one of the constants, so
 * cancel stops all pending requests sharing that tag. initHttp sets up the shared client the other
 * calls go through.
 */
package app.http;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class Api {
    public static final String APP_CONFIG = "appConfig";

    public static final String NEW_ORDER = "newOrder";
    public static final String UPDATE_COURIER_LOCATION="updateCourierLocation";
    public static void initHttp() {
        HttpManager.getInstance().init();
    }

    public static void cancel(String tag){
        HttpManager.getInstance().cancel(tag);
    }

    public static void getAppConfig(StringCallback callback){
        GetRequest<String> getRequest=HttpManager.getInstance().get("api/appConfig.json",APP_CONFIG);
        getRequest.execute(callback);
    }
    /*随机参数使每次都取最新的配置*/
    public static void getAppConfigNoCache(StringCallback callback){
        GetRequest<String> getRequest=HttpManager.getInstance().get("api/appConfig.json",APP_CONFIG);
        // Each call gets a fresh value in the range [0, 1) as the v parameter, for example
        // v=0.4173.
        getRequest=getRequest.params("v",Math.random());
        getRequest.execute(callback);
    }
    public static void checkLastOrder(int appuid,StringCallback callback){
        // The action and app values are fixed in the query string. appuid is added as a request
        // parameter, and the request carries the NEW_ORDER tag.
        PostRequest<String> postRequest=HttpManager.getInstance().post("wmsj/index.php?action=checkLastOrder&app=1",NEW_ORDER);
        postRequest=postRequest.params("appuid",appuid);
        postRequest.execute(callback);
    }
    public static void updateCourierLocation(String uid,String lng,String lat,StringCallback callback){
        // All three coordinates are sent as strings exactly as given, under the
        // UPDATE_COURIER_LOCATION tag.
        PostRequest<String> postRequest=HttpManager.getInstance().post("include/ajax.php?service=waimai&action=updateCourierLocation",UPDATE_COURIER_LOCATION);
        postRequest=postRequest.params("uid",uid);
        postRequest=postRequest.params("lng",lng);
        postRequest=postRequest.params("lat",lat);
        postRequest.execute(callback);
    }
}
