// Stand-in for the Baidu location SDK (a device service, not served by a registry): it reports
// Android's last known location.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public final Context context;
    public final List<BDLocationListener> listeners = new ArrayList<>();
    public LocationClientOption option;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** start() reports at once and leaves nothing running, so there is nothing to stop here. */
    public void stop() {
    }

    /** Reports the newest last known fix of any provider; with none, nothing is reported. */
    @SuppressWarnings("MissingPermission")
    public void start() {
        // The option is ignored, and listeners run once, synchronously, on the caller's thread;
        // Baidu calls back later and repeats at the scan span.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(false)) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                continue;
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(new BDLocation(best));
            }
        }
    }
}
