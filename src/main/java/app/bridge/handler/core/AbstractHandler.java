/*
 * Base of bridge commands: a subclass reads the param map in handle, delegates the work to target
 * and replies through the callback.
 */
package app.bridge.handler.core;

import app.bridge.callback.Callback;

import java.util.Map;

/**
 * One bridge command: it reads its params and acts on its target, which does the real work.
 */
public abstract class AbstractHandler<R, T> {
    public final T target;

    public AbstractHandler(T target) {
        this.target = target;
    }

    public abstract void handle(Map<String, Object> params, Callback<R> callback);
}
