/*
 * Target of app-level commands; AppConfigStore implements logout, location tracking and reload.
 */
package app.bridge.target;

public interface AppContextTarget {

    void logout();

    void initLocation(int intervalMs);

    void refresh();

}
