// Stand-in for the OkGo HTTP library (not served by a registry): a thin layer over the real
// OkHttp client with the members this app calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/** Gets the response body as text, on the main thread. */
public abstract class StringCallback {

    /** Every HTTP response, whatever its status code. */
    public abstract void onSuccess(Response<String> response);

    /** A request that got no response (failed or cancelled). */
    public void onError(Response<String> response) {
    }
}
