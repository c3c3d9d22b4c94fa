/*
 * Maps a configuration JSON object onto fields through fastjson, where each @JSONField names the
 * cfg_ key read into that field. Scalar keys land in strings, while three keys hold nested objects
 * parsed into the static classes StartAd, Guide and LoginConnect. LoginConnect is also the type
 * AppInfoBean keeps in its loginInfo field, so one parsed value can be shared there. The getters
 * and setters simply expose the public fields.
 */
package com.galrotia.meihaowmsj.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ConfigBean implements Serializable {

    /**
     * For example, a JSON member "cfg_basehost" fills baseHost, and a missing key leaves the field
     * null.
     */
    @JSONField(name = "cfg_basehost")
    public String baseHost;

    @JSONField(name = "cfg_android_index")
    public String androidIndex;

    @JSONField(name = "cfg_webname")
    public String webName;

    @JSONField(name = "cfg_shortname")
    public String shortName;

    /**
     * Parsed into the nested LoginConnect class, whose three strings come from JSON members named
     * first, second and third.
     */
    @JSONField(name = "cfg_loginconnect")
    public LoginConnect loginConnect;

    @JSONField(name = "cfg_guide")
    public Guide guide;

    @JSONField(name = "cfg_startad")
    public StartAd cfgStartad;

    public String getAndroidIndex() {
        return androidIndex;
    }

    public void setAndroidIndex(String androidIndex) {
        this.androidIndex = androidIndex;
    }

    public String getBaseHost() {
        return baseHost;
    }

    public void setBaseHost(String baseHost) {
        this.baseHost = baseHost;
    }

    public String getWebName() {
        return webName;
    }

    public void setWebName(String webName) {
        this.webName = webName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public LoginConnect getLoginConnect() {
        return loginConnect;
    }

    public void setLoginConnect(LoginConnect loginConnect) {
        this.loginConnect = loginConnect;
    }

    public Guide getGuide() {
        return guide;
    }

    public void setGuide(Guide guide) {
        this.guide = guide;
    }

    public StartAd getCfgStartad() {
        return cfgStartad;
    }

    public void setCfgStartad(StartAd cfgStartad) {
        this.cfgStartad = cfgStartad;
    }

    public static class StartAd {
        public String first;
        public String second;
        public String third;

        public String getSecond() {
            return second;
        }

        public String getFirst() {
            return first;
        }

        public String getThird() {
            return third;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public void setSecond(String second) {
            this.second = second;
        }

        public void setThird(String third) {
            this.third = third;
        }
    }

    /**
     * Only a list of image strings, which stays null when the JSON has no images member.
     */
    public static class Guide {
        public List<String> images;
    }

    public static class LoginConnect {
        public String first;
        public String third;
        public String second;

        public String getFirst() {
            return first;
        }

        public String getThird() {
            return third;
        }

        public String getSecond() {
            return second;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public void setThird(String third) {
            this.third = third;
        }

        public void setSecond(String second) {
            this.second = second;
        }
    }

}
