package app.bridge.handler;

import app.bridge.callback.Callback;
import app.bridge.handler.core.AbstractHandler;
import app.bridge.target.AppContextTarget;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PeriodicRefreshHandler extends AbstractHandler<Object, AppContextTarget> {

    public PeriodicRefreshHandler(AppContextTarget target) {
        super(target);
    }

    @Override
    public void handle(Map<String, Object> params, Callback<Object> callback) {
        // Each call creates its own Timer that nothing here keeps or cancels, so every call adds
        // another refresh loop. refresh() runs on the Timer thread.
        Timer timer = new Timer();
        // 每30秒刷新一次
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                target.refresh();
            }
        }, 0, 1000 * 30);
    }
}
