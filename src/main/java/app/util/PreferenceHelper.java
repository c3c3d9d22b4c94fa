/*
 * Lazily created singleton over one private SharedPreferences file, offering typed single and
 * batch reads and writes. Every write goes through an Editor and apply, so changes show in memory
 * at once and reach disk in the background. Reads return a default for an absent key: an empty
 * string, 0 or false. The key constants name entries kept in this file.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.galrotia.meihaowmsj.AppContext;

import java.util.Map;
import java.util.Map.Entry;

public class PreferenceHelper
{
    /**
     * Set on the first getInstance call. AppContext.instance must already exist, since the
     * constructor reads the preferences from it.
     */
    public static PreferenceHelper instance;

    public static final String PRIVACY_POLICY = "privacyPolicy";
    public static final String PUSH_PASSPORT = "pushPassport";
    public static final String LOCATION_PASSPORT = "locationPassport";
    public static final String ACCOUNT_USER_ID = "account_user_id";
    public static final String ORDER_DETAIL = "order_detail";
    public static final String PUSH_STATUS = "pushStatus";

    public SharedPreferences preferences;

    /**
     * Double-checked locking: the outer check skips the lock once an instance exists, and the
     * inner check stops two threads that both passed the first check from each constructing one.
     */
    public static PreferenceHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (PreferenceHelper.class)
            {
                if (instance == null)
                {
                    instance = new PreferenceHelper();
                }
            }
        }
        return instance;
    }

    public PreferenceHelper()
    {
        preferences = AppContext.instance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Writes all entries in one apply. An entry whose key or value is null or empty is skipped, so
     * this cannot clear a key; removeKeys does that. Example: {a:"1", b:""} stores only a.
     */
    public void putStrings(Map<String, String> map)
    {
        if (map == null || map.size() == 0)
        {
            return;
        }
        Editor editor = preferences.edit();
        for (Entry<String, String> entry : map.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
            {
                continue;
            }
            editor.putString(key, value);
        }
        editor.apply();
    }

    public String getString(String key)
    {
        return preferences.getString(key, "");
    }

    /**
     * All removals go out in one apply; removing an absent key has no effect.
     */
    public void removeKeys(String... keys)
    {
        Editor editor = preferences.edit();
        for (String key : keys)
            editor.remove(key);
        editor.apply();
    }

    public void putString(String key, String value)
    {
        Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns one value per key in the same order, or null when no keys are given. An empty key
     * yields "" without a lookup, so getStrings("x", "") gives [stored x or "", ""].
     */
    public String[] getStrings(String... keys)
    {
        if (keys == null || keys.length == 0)
        {
            return null;
        }
        String[] result = new String[keys.length];
        for (int i = 0; i < keys.length; i++)
        {
            if (!TextUtils.isEmpty(keys[i]))
            {
                result[i] = preferences.getString(keys[i], "");
            }
            else
            {
                result[i] = "";
            }
        }
        return result;
    }

    public void putInt(String key, int value)
    {
        Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key)
    {
        return preferences.getInt(key, 0);
    }

    public void putBoolean(String key, boolean value)
    {
        Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key)
    {
        return preferences.getBoolean(key, false);
    }

    /**
     * Unlike putStrings, only the key is checked for emptiness; each value is stored as given.
     */
    public void putBooleans(Map<String, Boolean> map)
    {
        if (map == null || map.size() == 0)
        {
            return;
        }
        Editor editor = preferences.edit();
        for (Entry<String, Boolean> entry : map.entrySet())
        {
            String key = entry.getKey();
            Boolean value = entry.getValue();
            if (TextUtils.isEmpty(key))
            {
                continue;
            }
            editor.putBoolean(key, value);
        }
        editor.apply();
    }

    /**
     * Mirrors getStrings: null for no keys, and false for an empty key or an absent entry.
     */
    public boolean[] getBooleans(String[] keys)
    {
        if (keys == null || keys.length == 0)
        {
            return null;
        }
        boolean[] result = new boolean[keys.length];
        for (int i = 0; i < keys.length; i++)
        {
            if (!TextUtils.isEmpty(keys[i]))
            {
                result[i] = preferences.getBoolean(keys[i], false);
            }
            else
            {
                result[i] = false;
            }
        }
        return result;
    }
}
