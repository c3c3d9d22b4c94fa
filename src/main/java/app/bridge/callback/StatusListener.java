/*
 * Paired hooks: a caller brackets one piece of work with start, then stop.
 */
package app.bridge.callback;

/**
 * Told when a bridge action starts and stops its work, e.g. to show and hide a loading view.
 */
public interface StatusListener {

    void start();

    void stop();

}
