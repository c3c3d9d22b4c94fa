/*
 * Callback contract that takes incoming data and may answer through a ResponseCallback.
 */
package app.bridge.message2;

public interface BridgeHandler {

	public void handle(String data, ResponseCallback responseCallback);

}
