/*
 * Carries JSON messages both ways between a hosted page and native handlers. Outgoing messages
 * from send and register are serialised, quoted as a JavaScript string literal and passed to
 * JS_RECEIVE through evaluateJavascript on the main thread. Incoming ones reach
 * JsEntry.postMessage, are reposted to the main thread and routed by handleMessage. register keeps
 * a callback under a generated id, and the page's reply brings that id back as responseId to find
 * it.
 */
package com.galrotia.meihaowmsj.bridge.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import app.bridge.message2.Bridge;
import app.bridge.message2.BridgeHandler;
import app.bridge.message2.BridgeMessage;
import app.bridge.message2.DefaultBridgeHandler;
import app.bridge.message2.EmptyResponder;
import app.bridge.message2.ResponseCallback;
import app.bridge.message2.WebViewResponder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Web view that carries BridgeMessage JSON between the page and native code. The page posts to
 * the JavaScript interface JS_INTERFACE; native code calls the page script's JS_RECEIVE.
 */
public class BridgeWebView extends WebView implements Bridge {
    public static final String JS_INTERFACE = "NativeBridge";
    public static final String JS_RECEIVE = "WebViewJavascriptBridge._handleMessageFromNative";

    public final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Pending native requests, keyed by callback id. An entry is removed only when its reply
     * arrives, so a request the page never answers stays here.
     */
    public final Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
    public final BridgeHandler defaultHandler = new DefaultBridgeHandler();
    /**
     * Pre-incremented in register, so the first id is "native_cb_1" and the third is
     * "native_cb_3".
     */
    public long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Without JavaScript the page script could neither run JS_RECEIVE nor reach the interface.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsEntry(), JS_INTERFACE);
    }

    /**
     * The page's calls to name go to handler; a later handler for the same name replaces it.
     */
    public void registerHandler(String name, BridgeHandler handler) {
        messageHandlers.put(name, handler);
    }

    @Override
    public void send(String msg) {
        // Only data is set, so no callback is stored and no reply can be routed back to native
        // code.
        BridgeMessage message = new BridgeMessage();
        message.setData(msg);
        dispatchMessage(this, message);
    }

    /**
     * Calls the page's handler handlerName; its reply goes to handler once.
     */
    @Override
    public void register(String handlerName, ResponseCallback handler) {
        String callbackId = "native_cb_" + (++uniqueId);
        responseCallbacks.put(callbackId, handler);
        BridgeMessage message = new BridgeMessage();
        message.setHandlerName(handlerName);
        message.setCallbackId(callbackId);
        dispatchMessage(this, message);
    }

    /**
     * Hands the message's JSON to the page on the UI thread.
     */
    public static void dispatchMessage(BridgeWebView view, BridgeMessage message) {
        // JSONObject.quote makes the JSON a string literal, so the page function gets a string,
        // not an object. For example, {"a":1} becomes JS_RECEIVE("{\"a\":1}"); and
        // PageSide.lastMessage undoes the same form.
        String script = JS_RECEIVE + "(" + JSONObject.quote(message.toJson()) + ");";
        // Scripts are always evaluated from the main thread. A call from any other thread is
        // posted there instead of being run in place.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            view.evaluateJavascript(script, null);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> view.evaluateJavascript(script, null));
        }
    }

    /**
     * A reply (responseId) goes to the callback bound by register; a request goes to its handler
     * by name, or to the default handler for an unknown name.
     */
    public void handleMessage(String json) {
        BridgeMessage message = BridgeMessage.fromJson(json);
        // A non-empty responseId marks a reply to a native request. A null or empty one, which
        // TextUtils.isEmpty treats the same, marks a request from the page.
        if (!TextUtils.isEmpty(message.getResponseId())) {
            // Removing the callback, rather than just reading it, means a second reply with the
            // same id finds nothing and is dropped.
            ResponseCallback callback = responseCallbacks.remove(message.getResponseId());
            if (callback != null) {
                callback.respond(message.getResponseData());
            }
            return;
        }
        // With no callbackId an EmptyResponder is used. Otherwise the WebViewResponder is bound to
        // the page's id so the answer can be matched there.
        ResponseCallback responder = TextUtils.isEmpty(message.getCallbackId())
                ? new EmptyResponder(this) : new WebViewResponder(this, message.getCallbackId());
        // A missing or null handler name finds no entry unless one was registered under null, so
        // such messages fall to defaultHandler.
        BridgeHandler handler = messageHandlers.get(message.getHandlerName());
        (handler != null ? handler : defaultHandler).handle(message.getData(), responder);
    }

    /**
     * The page's entry point; calls arrive on a binder thread and are handled on the UI thread.
     */
    public class JsEntry {
        @JavascriptInterface
        public void postMessage(String json) {
            // Reposting keeps handleMessage, and the maps it reads, on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> handleMessage(json));
        }
    }
}
