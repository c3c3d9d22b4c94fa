/*
 * Bound to one page responder per sign-in call, so each outcome answers the call that started it;
 * on success the data map is sent as JSON object text.
 */
package app.client.common.bridge.store;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.bridge.message2.ResponseCallback;

import java.util.Map;

/**
 * Replies to the page's sign-in call with the user info, the error's message or "cancel".
 */
public class AuthReplyListener implements UMAuthListener {
    public final ResponseCallback responder;

    public AuthReplyListener(ResponseCallback responder) {
        this.responder = responder;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        responder.respond(JSON.toJSONString(data));
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
        // Sends only the throwable's message, which can be null.
        responder.respond(throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        responder.respond("cancel");
    }
}
