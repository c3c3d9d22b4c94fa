/*
 * Routes JavaScript alert, confirm and prompt calls from the web view to
 * DialogUtils.showConfirmDialog. It passes 0, 1 or 2 respectively, with the page's message and
 * result handle. All three skip the dialog and cancel the result for messages holding the same
 * fixed text.
 */
package app.bridge.message2;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.util.DialogUtils;

public class JsDialogClient extends WebChromeClient {

    public JsDialogClient(){}

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult jsresult) {
        // Messages containing this fixed text get no dialog; the result is cancelled so the page
        // goes on.
        if (!message.contains("网络连接错误")) {
            DialogUtils.showConfirmDialog(view.getContext(), 0,  message,  jsresult );
        } else {
            jsresult.cancel();
        }
        // Returning true tells the web view the dialog is handled here, so it shows none of its
        // own. The result must then be completed, either by the shown dialog or by the cancel
        // above.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url,  String message,  JsResult jsresult) {
        if (!message.contains("网络连接错误")) {
            DialogUtils.showConfirmDialog(view.getContext(), 1,  message,  jsresult );
        } else {
            jsresult.cancel();
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult jsresult) {
        if (!message.contains("网络连接错误")) {
            DialogUtils.showConfirmDialog(view.getContext(), 2,  message,  jsresult );
        } else {
            jsresult.cancel();
        }
        return true;
    }
}
