// Stand-in for the OkGo HTTP library (not served by a registry): a thin layer over the real
// OkHttp client with the members this app calls.
package com.lzy.okgo.model;

public class Response<T> {
    public final T body;
    public final okhttp3.Response rawResponse;
    public final Throwable exception;

    public Response(T body, okhttp3.Response rawResponse, Throwable exception) {
        this.body = body;
        this.rawResponse = rawResponse;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return rawResponse != null && rawResponse.isSuccessful();
    }

    public String message() {
        return rawResponse != null ? rawResponse.message() : String.valueOf(exception);
    }
}
