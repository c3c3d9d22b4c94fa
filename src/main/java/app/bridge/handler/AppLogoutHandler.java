/*
 * Bridge handler that ignores its params and callback and asks the target to log out through its
 * logout method.
 */
package app.bridge.handler;

import app.bridge.callback.Callback;
import app.bridge.handler.core.AbstractHandler;
import app.bridge.target.AppContextTarget;

import java.util.Map;

// 退出登录
public class AppLogoutHandler extends AbstractHandler<Object, AppContextTarget> {
    public AppLogoutHandler(AppContextTarget target) {
        super(target);
    }

    @Override
    public void handle(Map<String, Object> params, Callback<Object> callback) {
        target.logout();
    }
}
