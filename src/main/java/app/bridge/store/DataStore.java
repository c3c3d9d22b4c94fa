/*
 * Process-wide registry of plugins by string key. dispatch looks up the key's plugin and calls
 * init, then handleData, with the same message on every dispatch. Registering again under the same
 * key replaces the earlier plugin.
 */
package app.bridge.store;

import app.bridge.message.core.BaseMessage;
import app.bridge.plugin.BasePlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the bridge plugins by key and hands each dispatched message to the plugin under its key.
 */
public class DataStore {
    public static DataStore instance;

    public final Map<String, BasePlugin> plugins = new HashMap<>();

    /**
     * Double-checked lazy creation: the lock is taken only while instance is still null.
     */
    public static DataStore getInstance() {
        if (instance == null) {
            synchronized (DataStore.class) {
                if (instance == null) {
                    instance = new DataStore();
                }
            }
        }
        return instance;
    }

    public void register(String key, BasePlugin plugin) {
        plugins.put(key, plugin);
    }

    /**
     * A key with no plugin drops the message.
     */
    @SuppressWarnings("unchecked")
    public void dispatch(String key, BaseMessage message) {
        BasePlugin plugin = plugins.get(key);
        if (plugin != null) {
            plugin.init(message);
            plugin.handleData(message);
        }
    }
}
