/*
 * Target for passport sign-in and QR scanning, each reporting through a Callback.
 */
package app.bridge.target;

import app.bridge.callback.Callback;

public interface AuthTarget {

    void passportLogin(String passport, Callback<Object> callback);

    void showQrCodeScan(Callback<Object> callback);

}
