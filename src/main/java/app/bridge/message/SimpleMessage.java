/*
 * Message using the raw BaseMessage type, so its value may be any object.
 */
package app.bridge.message;

import app.bridge.message.core.BaseMessage;

public class SimpleMessage extends BaseMessage {

    public SimpleMessage(String key, Object value) {
        super(key, value);
    }
}
