/*
 * Sends a reply to one request. respond wraps the data in a BridgeMessage whose responseId is the
 * stored callbackId and hands it to BridgeWebView.dispatchMessage.
 */
package app.bridge.message2;

import com.galrotia.meihaowmsj.bridge.webview.BridgeWebView;

public class WebViewResponder implements ResponseCallback {
    public final BridgeWebView webView;
    public final String callbackId;


    public WebViewResponder(BridgeWebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }


    @Override
    public void respond(String data) {
        BridgeMessage responseMsg = new BridgeMessage();
        responseMsg.setResponseId(callbackId);
        responseMsg.setResponseData(data);
        BridgeWebView.dispatchMessage(webView, responseMsg);
    }
}
