// Stand-in for the Baidu navigation SDK (not served by a registry): bike navigation hands both
// points to the Baidu Maps app by intent.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
    public static final String MAPS_PACKAGE = "com.baidu.BaiduMap";

    /** Throws when no installed app takes the navigation intent. */
    public static void openBaiduMapBikeNavi(NaviParaOption option, Context context)
            throws BaiduMapAppNotSupportNaviException {
        // startName and endName are ignored here, unlike Baidu, which passes them on to the app.
        Uri uri = Uri.parse("baidumap://map/bikenavi").buildUpon()
                .appendQueryParameter("origin", option.startPoint.latitude + "," + option.startPoint.longitude)
                .appendQueryParameter("destination", option.endPoint.latitude + "," + option.endPoint.longitude)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(MAPS_PACKAGE);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new BaiduMapAppNotSupportNaviException("Baidu Maps can't take bike navigation");
        }
        context.startActivity(intent);
    }
}
