/*
 * Bridge handler that ignores its params and callback and calls the target's loginFinish method.
 */
package app.bridge.handler;

import app.bridge.callback.Callback;
import app.bridge.handler.core.AbstractHandler;
import app.bridge.target.LoginTarget;

import java.util.Map;

//  登录完成后的操作
public class AppLoginFinishHandler extends AbstractHandler<Object, LoginTarget> {
    public AppLoginFinishHandler(LoginTarget target) {
        super(target);
    }

    @Override
    public void handle(Map<String, Object> params, Callback<Object> callback) {
        target.loginFinish();
    }
}
