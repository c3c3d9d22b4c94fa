/*
 * Fallback handler that ignores the incoming data and, when a callback is given, replies with a
 * fixed string.
 */
package app.bridge.message2;

public class DefaultBridgeHandler implements BridgeHandler {

    public static final String DEFAULT_NAME = "DefaultHandler";

    @Override
    public void handle(String data, ResponseCallback responseCallback) {
        if (responseCallback != null) {
            responseCallback.respond("DefaultHandler response data");
        }
    }

}
