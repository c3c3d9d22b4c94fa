// Stand-in for the Baidu navigation SDK (not served by a registry): bike navigation hands both
// points to the Baidu Maps app by intent.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
