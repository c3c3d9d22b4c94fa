/*
 * Drives BridgeWebView inside a Robolectric-built MainActivity, with PageSide playing the page's
 * script. PageSide.call feeds in a message as the page would send it, and PageSide.lastMessage
 * reads back the last message native code sent out. Each test gets a fresh activity from start()
 * and destroys it in stop(), so a handler registered in one test never sees another test's calls.
 * Calls are covered in both directions: page to a native handler with an optional reply, and
 * native to a page handler with a one-time answer.
 */
package com.galrotia.meihaowmsj.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrotia.meihaowmsj.PageSide;
import com.galrotia.meihaowmsj.activity.MainActivity;
import com.galrotia.meihaowmsj.bridge.webview.BridgeWebView;

import app.bridge.message2.DefaultBridgeHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {
    ActivityController<MainActivity> controller;
    BridgeWebView view;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        view = controller.get().webView;
    }

    @After
    public void stop() {
        controller.destroy();
    }

    @Test
    public void pageCallReachesItsHandlerAndTheReplyComesBack() throws Exception {
        // Finishing the page load makes the view inject its bridge script. The main looper is then
        // idled so the posted evaluation has run before the injected script is inspected.
        PageSide.page(view).getWebViewClient().onPageFinished((android.webkit.WebView) view.getView(), view.getUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PageSide.page(view).getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = {"));

        List<String> received = new ArrayList<>();
        view.registerHandler("echo", (data, responder) -> {
            received.add(data);
            responder.respond("got " + data);
        });
        // The callbackId cb_7 ties the reply to this call: the reply must carry it back as
        // responseId, with the handler's response as responseData.
        PageSide.call(view, "{\"handlerName\":\"echo\",\"data\":\"hi\",\"callbackId\":\"cb_7\"}");

        assertEquals(List.of("hi"), received);
        JSONObject reply = PageSide.lastMessage(view);
        assertEquals("cb_7", reply.getString("responseId"));
        assertEquals("got hi", reply.getString("responseData"));
    }

    @Test
    public void unknownHandlerGetsTheDefaultReply() throws Exception {
        // No handler is registered under "nobody", so the default handler answers, still addressed
        // to cb_1.
        PageSide.call(view, "{\"handlerName\":\"nobody\",\"data\":\"x\",\"callbackId\":\"cb_1\"}");
        JSONObject reply = PageSide.lastMessage(view);
        assertEquals("cb_1", reply.getString("responseId"));
        assertEquals("DefaultHandler response data", reply.getString("responseData"));
    }

    @Test
    public void callWithoutCallbackIdGetsNoReply() throws Exception {
        List<String> received = new ArrayList<>();
        view.registerHandler("echo", (data, responder) -> {
            received.add(data);
            responder.respond("ignored");
        });
        // Without a callbackId the handler still runs and even responds, but nothing goes back to
        // the page, so lastMessage stays null.
        PageSide.call(view, "{\"handlerName\":\"echo\",\"data\":\"hi\"}");
        assertEquals(List.of("hi"), received);
        assertNull(PageSide.lastMessage(view));
    }

    @Test
    public void nativeCallToThePageGetsItsAnswerOnce() throws Exception {
        List<String> answers = new ArrayList<>();
        // Registering a page handler sends the page a call at once, carrying a fresh, non-empty
        // callbackId that the page must echo as responseId.
        view.register("pageHandler", answers::add);
        JSONObject call = PageSide.lastMessage(view);
        assertEquals("pageHandler", call.getString("handlerName"));
        String callbackId = call.getString("callbackId");
        assertFalse(callbackId.isEmpty());

        String answer = new JSONObject().put("responseId", callbackId).put("responseData", "42").toString();
        // The same answer is delivered twice but the callback fires only for the first, so a
        // callbackId is used up by its first response.
        PageSide.call(view, answer);
        PageSide.call(view, answer);
        assertEquals(List.of("42"), answers);
    }
}
