/*
 * Bridge handler that takes an Activity stored under AppActions.activityKey and a UMAuthListener
 * stored under umAuthListener from params, and calls the fallback target's umengAuth with both.
 * The callback is unused, and an entry of the wrong type throws ClassCastException.
 */
package app.bridge.handler;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;

import app.bridge.callback.Callback;
import app.bridge.handler.core.AbstractHandler;
import app.bridge.message.core.AppActions;
import app.bridge.target.FallbackAuthTarget;

import java.util.Map;

public class UmengAuthFallbackHandler extends AbstractHandler<Object, FallbackAuthTarget> {

    public UmengAuthFallbackHandler(FallbackAuthTarget target) {
        super(target);
    }

    @Override
    public void handle(Map<String, Object> params, Callback<Object> callback) {
        Activity activity = (Activity) params.get(AppActions.activityKey);
        UMAuthListener umAuthListener = (UMAuthListener)params.get("umAuthListener");
        target.umengAuth(activity, umAuthListener);
    }
}
