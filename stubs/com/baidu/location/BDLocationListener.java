// Stand-in for the Baidu location SDK (a device service, not served by a registry): it reports
// Android's last known location.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int code);
}
