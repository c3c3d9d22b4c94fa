// Stand-in for the Baidu map SDK (a renderer, not served by a registry): no map is drawn; the map
// view is a plain layout that shows the info window's view.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
        return new MapStatusUpdate(mapStatus);
    }
}
