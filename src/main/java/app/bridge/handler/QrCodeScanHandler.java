/*
 * Bridge handler that ignores its params and passes only the callback on to the target's
 * showQrCodeScan.
 */
package app.bridge.handler;

import app.bridge.callback.Callback;
import app.bridge.handler.core.AbstractHandler;
import app.bridge.target.AuthTarget;

import java.util.Map;

// 扫描二维码 handler
public class QrCodeScanHandler extends AbstractHandler<Object, AuthTarget> {
    public QrCodeScanHandler(AuthTarget target) {
        super(target);
    }

    @Override
    public void handle(Map<String, Object> params, Callback<Object> callback) {
        target.showQrCodeScan(callback);
    }
}
