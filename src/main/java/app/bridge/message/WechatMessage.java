/*
 * Message carrying a string-keyed parameter map under a type key; AppActions uses it for WeChat
 * login.
 */
package app.bridge.message;

import app.bridge.message.core.BaseMessage;

import java.util.Map;

/*
    微信
* */
public class WechatMessage extends BaseMessage<Map<String, Object>> {
    public WechatMessage(String key, Map<String, Object> value) {
        super(key, value);
    }
}
