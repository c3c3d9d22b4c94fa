/*
 * Works like QqStore for WeChat: on type_wechat_login it registers wechatLogin, and each page call
 * runs the fallback Umeng auth command with a listener tied to its own responder. umengAuth then
 * fetches WEIXIN platform info.
 */
package app.client.common.bridge.store;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.bridge.handler.UmengAuthFallbackHandler;
import app.bridge.message.WechatMessage;
import app.bridge.message.core.BaseMessage;
import app.bridge.plugin.BasePlugin;
import app.bridge.target.FallbackAuthTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat sign-in: the page's wechatLogin call gets the user info or the error.
 */
public class WechatStore extends BasePlugin<WechatMessage> implements FallbackAuthTarget {

    @SuppressWarnings("unchecked")
    @Override
    public void handleData(Object data) {
        BaseMessage<Map<String, Object>> message = (BaseMessage<Map<String, Object>>) data;
        if ("type_wechat_login".equals(message.getKey())) {
            Map<String, Object> params = message.getValue();
            webView.registerHandler("wechatLogin", (d, responder) -> {
                // Copied for each call, so each listener stays with its own responder and the
                // message's params stay unchanged.
                Map<String, Object> authParams = new HashMap<>(params);
                authParams.put("umAuthListener", new AuthReplyListener(responder));
                // With a null callback, the listener is the only path back to the page.
                control.doCommand(new UmengAuthFallbackHandler(this), authParams, null);
            });
        }
    }

    @Override
    public void umengAuth(Activity activity, UMAuthListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener);
    }
}
