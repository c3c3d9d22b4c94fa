/*
 * Contract for sending raw message strings and registering named response handlers.
 */
package app.bridge.message2;

public interface Bridge {

    void send(String msg);

    void register(String handlerName, ResponseCallback handler);

}
