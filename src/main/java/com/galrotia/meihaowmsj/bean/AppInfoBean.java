/*
 * Enum singleton holding mutable app-wide state that any caller reaches through INSTANCE,
 * including the login settings, push token and first-run flag.
 */
package com.galrotia.meihaowmsj.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public enum AppInfoBean implements Serializable {
    INSTANCE;

    public Map<String, Object> infos = new HashMap<>();

    public boolean isLoadFinish;

    public ConfigBean.LoginConnect loginInfo;

    public String pushToken;

    public String pushStatus = "on";

    public String platformUrl;

    public boolean isFirstRun = true;
}
