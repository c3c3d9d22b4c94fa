/*
 * Base for plugins driven by a BaseMessage. init pulls the web view, activity and status listener
 * out of the message's map value, and the three handle hooks are no-ops for subclasses to
 * override.
 */
package app.bridge.plugin;

import android.app.Activity;

import com.galrotia.meihaowmsj.bridge.command.base.Control;
import com.galrotia.meihaowmsj.bridge.webview.BridgeWebView;

import app.bridge.message2.BridgeMessage;
import app.bridge.message.core.AppActions;
import app.bridge.message.core.BaseMessage;
import app.bridge.callback.StatusListener;

import java.util.Map;

public abstract class BasePlugin<T extends BaseMessage> {
    public Control control=Control.INSTANCE;
    public BridgeWebView webView;
    public Activity activity;
    public StatusListener statusListener;
    public void init(T message){
        // The raw Map cast is unchecked; when the value is null, the fields keep whatever they
        // held before.
        Map map=(Map) message.getValue();
        if(null!=map){
            webView= (BridgeWebView) map.get(AppActions.webviewKey);
            activity= (Activity) map.get(AppActions.activityKey);
            statusListener= (StatusListener) map.get(AppActions.statusListenerKey);
        }

    }
    public void handleResult(Object result){}
    public void handleCall(BridgeMessage call){}
    public void handleData(Object data){}
}
