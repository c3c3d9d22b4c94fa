// Stand-in for the Baidu map SDK (a renderer, not served by a registry): no map is drawn; the map
// view is a plain layout that shows the info window's view.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.widget.FrameLayout;

public class BaiduMap {
    public final TextureMapView mapView;
    public MapStatus mapStatus;

    public BaiduMap(TextureMapView mapView) {
        this.mapView = mapView;
    }

    /**
     * This only records the status and nothing moves, unlike Baidu, which animates the map camera.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.mapStatus;
    }

    /** The info window's view is shown in the middle of the map view, replacing any earlier one. */
    public void showInfoWindow(InfoWindow infoWindow) {
        mapView.removeAllViews();
        mapView.addView(infoWindow.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
