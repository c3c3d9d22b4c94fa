/*
 * Bridge handler that reads the passport entry from params as a string and passes it, with the
 * callback, to passportAuth; that entry must be present.
 */
package app.bridge.handler;

import app.bridge.callback.Callback;
import app.bridge.handler.core.AbstractHandler;
import app.bridge.target.PassportTarget;

import java.util.Map;

public class PassportAuthHandler extends AbstractHandler<Object, PassportTarget> {
    public PassportAuthHandler(PassportTarget target) {
        super(target);
    }

    @Override
    public void handle(Map<String, Object> params, Callback<Object> callback) {
        String passport = params.get("passport").toString();
        target.passportAuth(passport, callback);
    }
}
