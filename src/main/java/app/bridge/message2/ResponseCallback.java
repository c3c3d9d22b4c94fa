/*
 * Single-method contract for delivering a string reply back to a request.
 */
package app.bridge.message2;

public interface ResponseCallback {

    void respond(String data);

}
