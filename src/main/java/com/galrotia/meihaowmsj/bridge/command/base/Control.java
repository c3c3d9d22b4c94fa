/*
 * Enum singleton that forwards a parameter map and a callback to an AbstractHandler's handle
 * method.
 */
package com.galrotia.meihaowmsj.bridge.command.base;

import app.bridge.callback.Callback;
import app.bridge.handler.core.AbstractHandler;

import java.util.Map;

public enum Control {
    INSTANCE;

    public AbstractHandler command;

    /**
     * Uses the handler stored by setCommand; before that call, command is null and this throws
     * NullPointerException.
     */
    public void doCommand(Map<String, Object> params, Callback callback) {
        command.handle(params, callback);
    }

    public void doCommand(AbstractHandler command, Map<String, Object> params, Callback callback) {
        command.handle(params, callback);
    }

    public void setCommand(AbstractHandler command) {
        this.command = command;
    }
}
