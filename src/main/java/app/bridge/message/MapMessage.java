/*
 * Message whose value is a string-keyed parameter map, tagged with a type key.
 */
package app.bridge.message;

import app.bridge.message.core.BaseMessage;

import java.util.Map;

public class MapMessage extends BaseMessage<Map<String, Object>> {
    public MapMessage(String key, Map<String, Object> value) {
        super(key, value);
    }
}
