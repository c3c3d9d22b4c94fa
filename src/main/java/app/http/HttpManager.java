/*
 * Owns the single OkHttp client and the OkGo setup for the app, and builds GET and POST requests
 * against AppInfo.serverHost. init must run before requests are built or cancelled: it creates the
 * client, whose field stays null until then, and hands it to OkGo. post and get only prefix the
 * base URL and set a tag; cancel stops requests with that tag on the same client.
 */
package app.http;

import com.galrotia.meihaowmsj.AppContext;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import app.base.AppInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpManager {
    public OkHttpClient client;
    /**
     * Joined by plain concatenation with relative paths such as api/appConfig.json, so serverHost
     * needs a trailing slash.
     */
    public String baseUrl=AppInfo.serverHost;
    public static final int TIMEOUT_MS=10000;
    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    public static volatile HttpManager instance;
    public static HttpManager getInstance(){
        if(instance==null){
            synchronized (HttpManager.class){
                if(instance==null){
                    instance=new HttpManager();
                }
            }
        }
        return instance;
    }

    public void init(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);   //全局的连接超时时间
        builder.readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        //使用内存保持cookie
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        // These connection retries are separate from OkGo's retry count of 1 set below.
        builder.retryOnConnectionFailure(true);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(loggingInterceptor);
        // Adds the fixed User-Agent header to every request made through this client.
        builder.addInterceptor(chain -> {
            Request originalRequest = chain.request();
            Request.Builder requestBuilder = originalRequest.newBuilder()
                    .addHeader("User-Agent", "DemoClient/1.0.8(android)");
            Request request = requestBuilder.build();
            return chain.proceed(request);
        });
        client=builder.build();
        OkGo.getInstance().init(AppContext.instance)
                .setOkHttpClient(client)
                .setCacheMode(CacheMode.NO_CACHE)
                .setRetryCount(1);
    }
    public PostRequest<String> post(String url,String tag){
        return OkGo.<String>post(baseUrl + url)
                .tag(tag).isSpliceUrl(AppContext.isDebug);
    }
    public GetRequest<String> get(String url,String tag){
        return OkGo.<String>get(baseUrl + url)
                .tag(tag);
    }
    public void cancel(String tag){
        OkGo.cancelTag(client,tag);
    }
}
