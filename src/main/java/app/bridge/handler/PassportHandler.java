/*
 * Bridge handler that reads the passport entry from params as a string and passes it to
 * handlePassport; the callback is unused and the entry must be present.
 */
package app.bridge.handler;

import app.bridge.callback.Callback;
import app.bridge.handler.core.AbstractHandler;
import app.bridge.target.PassportTarget;

import java.util.Map;

public class PassportHandler extends AbstractHandler<Object, PassportTarget> {
    public PassportHandler(PassportTarget target) {
        super(target);
    }

    @Override
    public void handle(Map<String, Object> params, Callback<Object> callback) {
        String passport = params.get("passport").toString();
        target.handlePassport(passport);
    }
}
