// Stand-in for the OkGo HTTP library (not served by a registry): a thin layer over the real
// OkHttp client with the members this app calls.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;

/** A POST with its params as a form body, or in the query when isSpliceUrl(true). */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public boolean spliceUrl;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> isSpliceUrl(boolean spliceUrl) {
        this.spliceUrl = spliceUrl;
        return this;
    }

    @Override
    public okhttp3.Request.Builder newRequest() {
        FormBody.Builder form = new FormBody.Builder();
        if (!spliceUrl) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
        }
        return new okhttp3.Request.Builder().url(spliceUrl ? urlWithParams() : okhttp3.HttpUrl.get(url))
                .post(form.build());
    }
}
