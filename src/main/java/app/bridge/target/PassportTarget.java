/*
 * Target for passport auth and handling; AppConfigStore routes both to passportLogin.
 */
package app.bridge.target;

import app.bridge.callback.Callback;

public interface PassportTarget {

    void passportAuth(String passport, Callback<Object> callback);

    void handlePassport(String passport);

}
