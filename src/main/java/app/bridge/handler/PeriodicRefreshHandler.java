package app.bridge.handler;

import app.bridge.callback.Callback;
import app.bridge.handler.core.AbstractHandler;
import app.bridge.target.AppContextTarget;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PeriodicRefreshHandler extends AbstractHandler<Object, AppContextTarget> {

    /**
     * The running refresh loop, if any; there is one at most in the whole app.
     */
    private static Timer timer;

    public PeriodicRefreshHandler(AppContextTarget target) {
        super(target);
    }

    /**
     * Ends the running refresh loop, if any.
     */
    public static void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void handle(Map<String, Object> params, Callback<Object> callback) {
        // Each call replaces the running refresh loop with a new one. refresh() runs on the Timer
        // thread.
        cancel();
        timer = new Timer();
        // 每30秒刷新一次
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                target.refresh();
            }
        }, 0, 1000 * 30);
    }
}
