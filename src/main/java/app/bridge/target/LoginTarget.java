/*
 * Target told when sign-in finishes; AppConfigStore starts order checking there.
 */
package app.bridge.target;

public interface LoginTarget {

    void loginFinish();

}
