/*
 * Bridge handler that reads the passport entry from params as a string and passes it, with the
 * callback, to passportLogin; that entry must be present.
 */
package app.bridge.handler;

import app.bridge.callback.Callback;
import app.bridge.handler.core.AbstractHandler;
import app.bridge.target.AuthTarget;

import java.util.Map;

// 登录
public class PassportLoginHandler extends AbstractHandler<Object, AuthTarget> {

    public PassportLoginHandler(AuthTarget target) {
        super(target);
    }

    @Override
    public void handle(Map<String, Object> params, Callback<Object> callback) {
        String passport = params.get("passport").toString();
        target.passportLogin(passport, callback);
    }
}
