// Stand-in for the OkGo HTTP library (not served by a registry): a thin layer over the real
// OkHttp client with the members this app calls.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;

/**
 * Unlike OkGo's request, which also takes headers, cache modes and converters, this stub keeps
 * only a url, a tag and params as strings; execute enqueues the call on the shared OkHttp client
 * and clones a failed, uncancelled call until OkGo's retry count runs out.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    public final String url;
    public Object tag;
    public final Map<String, String> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, Object value) {
        params.put(key, String.valueOf(value));
        return (R) this;
    }

    public abstract okhttp3.Request.Builder newRequest();

    public HttpUrl urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build();
    }

    /** Sends the request on OkGo's client; the callback runs on the main thread. */
    public void execute(StringCallback callback) {
        okhttp3.Request request = newRequest().tag(tag).build();
        enqueue(OkGo.getInstance().client.newCall(request), callback, OkGo.getInstance().retryCount);
    }

    private static void enqueue(Call call, StringCallback callback, int retriesLeft) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                if (retriesLeft > 0 && !failed.isCanceled()) {
                    enqueue(failed.clone(), callback, retriesLeft - 1);
                } else {
                    deliver(() -> callback.onError(new Response<>(null, null, e)));
                }
            }

            @Override
            public void onResponse(Call done, okhttp3.Response raw) throws IOException {
                String body;
                try (okhttp3.ResponseBody responseBody = raw.body()) {
                    body = responseBody == null ? null : responseBody.string();
                }
                Response<String> response = new Response<>(body, raw, null);
                deliver(() -> callback.onSuccess(response));
            }
        });
    }

    private static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
