/*
 * Response callback that keeps a web view reference but drops every response it receives.
 */
package app.bridge.message2;

import com.galrotia.meihaowmsj.bridge.webview.BridgeWebView;

public class EmptyResponder implements ResponseCallback{
    public final BridgeWebView webView;

    public EmptyResponder(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void respond(String data) {

    }
}
