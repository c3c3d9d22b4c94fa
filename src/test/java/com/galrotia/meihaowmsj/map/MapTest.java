/*
 * Exercises MapActivity, which reads an address as JSON from its EXTRA_DATA extra and shows its
 * title and detail. Tapping the info view under mapView either shows a warning or starts
 * navigation. The outcome depends on two outside conditions, set up in order: whether a last-known
 * GPS fix exists, and whether something handles the baidumap scheme. Missing or bad data stops the
 * activity before mapView is set.
 */
package com.galrotia.meihaowmsj.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.galrotia.meihaowmsj.AppState;
import com.galrotia.meihaowmsj.R;
import com.galrotia.meihaowmsj.activity.MapActivity;
import com.galrotia.meihaowmsj.widget.LocationInfoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * The target address: title T, detail D, longitude 116.4 and latitude 39.9, with the
     * coordinates given as strings.
     */
    static final String ADDRESS = "{\"addrTitle\":\"T\",\"addrDetail\":\"D\",\"lng\":\"116.4\",\"lat\":\"39.9\"}";
    Application app;

    @Before
    public void reset() {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds and fully sets up a MapActivity. A null data leaves the extra out altogether, which
     * is one of the error cases.
     */
    MapActivity open(String data) {
        Intent intent = new Intent(app, MapActivity.class);
        if (data != null) {
            intent.putExtra(MapActivity.EXTRA_DATA, data);
        }
        return Robolectric.buildActivity(MapActivity.class, intent).setup().get();
    }

    void tap(MapActivity map) {
        // Toasts are cleared first, so getTextOfLatestToast afterwards can only return text shown
        // by this tap.
        ShadowToast.reset();
        AppState.reset();
        map.mapView.getChildAt(0).performClick();
    }

    @Test
    public void showsTheAddressAndNavigatesFromTheFixWhenBaiduMapsCan() {
        MapActivity beforeFix = open(ADDRESS);
        assertEquals("T", ((TextView) beforeFix.findViewById(R.id.tv_title)).getText().toString());
        LocationInfoView info = (LocationInfoView) beforeFix.mapView.getChildAt(0);
        assertEquals("D", info.addressView.getText().toString());
        assertEquals("T", info.nameView.getText().toString());
        // With no fix yet, the tap only asks the user to turn on location.
        tap(beforeFix);
        assertEquals(app.getString(R.string.alert_on_location), ShadowToast.getTextOfLatestToast());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.41);
        fix.setTime(1);
        // The fix is registered before a second MapActivity is built, so that instance starts with
        // a last-known location. With no map package installed, its tap asks for the package to be
        // downloaded.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MapActivity map = open(ADDRESS);
        tap(map);
        assertEquals(app.getString(R.string.alert_download_baidu_first), ShadowToast.getTextOfLatestToast());

        PackageInfo baiduMaps = new PackageInfo();
        baiduMaps.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(baiduMaps);
        ComponentName navigation = new ComponentName(baiduMaps.packageName, "Navigation");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("baidumap");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(navigation);
        // Installing the package alone is not enough: an activity with a VIEW filter for the
        // baidumap scheme makes the navigation intent resolvable.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(navigation, filter);
        tap(map);
        Intent started = shadowOf(map).getNextStartedActivity();
        // Origin comes from the fix and destination from ADDRESS, each written latitude first,
        // with the comma encoded as %2C: 39.91,116.41 to 39.9,116.4. ADDRESS itself lists lng
        // before lat.
        assertEquals("baidumap://map/bikenavi?origin=39.91%2C116.41&destination=39.9%2C116.4", started.getDataString());
    }

    @Test
    public void missingOrBadDataShowsDataError() {
        // A missing extra and unparsable JSON must both give the data_error toast and leave
        // mapView null.
        for (String data : new String[]{null, "{bad"}) {
            ShadowToast.reset();
            AppState.reset();
            MapActivity map = open(data);
            assertEquals(app.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
            assertNull(map.mapView);
        }
    }
}
