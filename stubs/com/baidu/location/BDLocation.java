// Stand-in for the Baidu location SDK (a device service, not served by a registry): it reports
// Android's last known location.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    public final Location location;

    public BDLocation(Location location) {
        this.location = location;
    }

    /**
     * Android's raw coordinates, unlike Baidu, which converts them to the type set by setCoorType.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /** No address lookup is made here. */
    public String getAddrStr() {
        return null;
    }
}
