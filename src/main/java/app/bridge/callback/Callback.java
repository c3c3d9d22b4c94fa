/*
 * Generic one-method result channel; handlers and targets such as AuthTarget report through it.
 */
package app.bridge.callback;

/**
 * Receives one result from a bridge action or command.
 */
public interface Callback<T> {

    void call(T result);

}
