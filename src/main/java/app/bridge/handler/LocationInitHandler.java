/*
 * Bridge handler that logs a message and calls the target's initLocation with 30000; its params
 * and callback are not used.
 */
package app.bridge.handler;

import app.bridge.callback.Callback;
import app.bridge.handler.core.AbstractHandler;
import app.bridge.target.AppContextTarget;
import app.util.Logger;

import java.util.Map;

/*
    初始化定位
* */
public class LocationInitHandler extends AbstractHandler<Object, AppContextTarget> {

    public LocationInitHandler(AppContextTarget target) {
        super(target);
    }

    @Override
    public void handle(Map<String, Object> params, Callback<Object> callback) {
        Logger.log("初始化定位");
        target.initLocation(30000);
    }
}
