/*
 * Test helper for the page side of the bridge. call posts JSON through the JsEntry registered on
 * the view. It then idles the main looper so handleMessage, and any reply it sends at once, run
 * before it returns. lastMessage reverses the quoting that dispatchMessage applies.
 */
package com.galrotia.meihaowmsj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrotia.meihaowmsj.bridge.webview.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowWebView;

/** Plays the page's side of the bridge: posts to the view's JavaScript entry, reads what native sent. */
public class PageSide {

    public static ShadowWebView page(BridgeWebView view) {
        return shadowOf((android.webkit.WebView) view.getView());
    }

    public static void call(BridgeWebView view, String json) {
        ((BridgeWebView.JsEntry) page(view).getJavascriptInterface(BridgeWebView.JS_INTERFACE)).postMessage(json);
        // postMessage only posts to the main thread, so without idling nothing would be handled
        // yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void call(BridgeWebView view, String handler, String data) throws Exception {
        // The callbackId is "cb_" plus the handler name, for example "cb_getAppInfo", which is the
        // responseId BridgeActionsTest.reply expects back.
        call(view, new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "cb_" + handler).toString());
    }

    /** The message in the last script native ran on the page, or null when none was a message. */
    public static JSONObject lastMessage(BridgeWebView view) throws Exception {
        String script = page(view).getLastEvaluatedJavascript();
        String prefix = BridgeWebView.JS_RECEIVE + "(";
        if (script == null || !script.startsWith(prefix)) {
            return null;
        }
        // This drops the prefix and the trailing ");" (two characters), leaving the quoted
        // literal. Wrapping it in brackets lets JSONArray parse it as a JSON string, so
        // JS_RECEIVE("{\"a\":1}"); yields {"a":1}.
        String quoted = script.substring(prefix.length(), script.length() - 2);
        return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
    }
}
