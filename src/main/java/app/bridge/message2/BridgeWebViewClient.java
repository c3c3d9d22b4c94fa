/*
 * Web view client that evaluates the bridge script from the app's assets in every page once it
 * finishes loading. The script is read on the first finished load and cached in a static field
 * shared by all instances.
 */
package app.bridge.message2;

import android.content.Context;

import com.galrotia.meihaowmsj.bridge.webview.BridgeWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Injects the page side of the bridge (an asset) into every page that finishes loading.
 */
public class BridgeWebViewClient extends WebViewClient {
    public static final String BRIDGE_SCRIPT = "WebViewJavascriptBridge.js";

    /** Read once: the asset doesn't change while the app runs. */
    public static String bridgeScript;

    public final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (bridgeScript == null) {
            bridgeScript = readAsset(view.getContext(), BRIDGE_SCRIPT);
        }
        // A failed read leaves the cache null, so that page gets no script and the next finished
        // load tries the read again.
        if (bridgeScript != null) {
            view.evaluateJavascript(bridgeScript, null);
        }
    }

    public static String readAsset(Context context, String name) {
        // Copies the asset in 4 KB chunks and decodes it as UTF-8; any IO failure returns null
        // instead of throwing.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
