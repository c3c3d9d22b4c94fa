// Stand-in for the Umeng sign-in service (not served by a registry; no account can be had here):
// every sign-in answers with an error.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Umeng's enum has many more platforms than these two.
     */
    QQ, WEIXIN
}
