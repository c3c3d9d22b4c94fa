/*
 * Shows one address, passed as JSON text in an Intent extra, on a Baidu map, and offers bike
 * navigation to it from the device's position. onCreate parses the extra into an AddressBean. If
 * the intent, the extra or the parsed object is missing, it only shows a toast and never sets up
 * the map. initMap centres the map on the address and shows an info window whose click starts
 * navigation, then starts location requests whose latest result is kept in currentLocation. The
 * map view follows the activity's resume, pause and destroy, and the location client is stopped on
 * destroy.
 */
package com.galrotia.meihaowmsj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.galrotia.meihaowmsj.AppContext;
import com.galrotia.meihaowmsj.R;
import com.galrotia.meihaowmsj.bean.AddressBean;
import com.galrotia.meihaowmsj.widget.LocationInfoView;

import app.base.AppConstants;
import app.base.AppInfo;
import app.util.ToastUtils;

public class MapActivity extends AppCompatActivity implements View.OnClickListener, BDLocationListener {

    /**
     * Key for a JSON string that parses into an AddressBean.
     */
    public static final String EXTRA_DATA = "extra data";

    /**
     * Destination parsed from EXTRA_DATA; its lat and lng are decimal strings read with
     * Double.parseDouble.
     */
    public AddressBean address;
    /**
     * Null until the first location callback, and onClick refuses to navigate until then.
     */
    public AddressBean currentLocation;

    public TextureMapView mapView;
    private LocationClient mLocationClient;
    public static void start(Context context, String data) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra(EXTRA_DATA, data);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // The back button is wired before validation, so the user can still leave when the data is
        // bad.
        findViewById(R.id.btn_back).setOnClickListener((v) -> {
            finish();
        });

        Intent intent = getIntent();
        if (intent == null) {
            ToastUtils.showToast(R.string.data_error);
            return;
        }

        String data = intent.getStringExtra(EXTRA_DATA);
        if (data == null) {
            ToastUtils.showToast(R.string.data_error);
            return;
        }

        try {
            address = JSON.parseObject(data, AddressBean.class);
        } catch (JSONException e) {
            // A malformed string leaves address null, and the same check below handles it.
            address = null;
        }
        if (address == null) {
            ToastUtils.showToast(R.string.data_error);
            return;
        }

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(address.getAddrTitle());
        initMap();
    }

    @Override
    public void onPause() {
        super.onPause();
        // mapView stays null when onCreate returned early, so each lifecycle call checks it first.
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = null;
        if (mLocationClient != null) {
            // The listener is removed before the client is stopped.
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
        }
    }

    @Override
    public void onClick(View v) {
        if (currentLocation == null) {
            ToastUtils.showToast(R.string.alert_on_location);
            return;
        }

        // Example: lat "39.9" and lng "116.4" become LatLng(39.9, 116.4); the end point is built
        // the same way from the address.
        LatLng startPoint = new LatLng(Double.parseDouble(currentLocation.getLat()),
                Double.parseDouble(currentLocation.getLng()));
        LatLng endPoint = new LatLng(Double.parseDouble(address.getLat()),
                Double.parseDouble(address.getLng()));
        NaviParaOption para = new NaviParaOption()
                .startPoint(startPoint).endPoint(endPoint)
                .startName(currentLocation.getAddrDetail())
                .endName(address.getAddrDetail());

        try {
            // Navigation needs the Baidu Maps app installed and able to navigate by bike; without
            // it only a toast is shown.
            boolean isExist = AppInfo.isPackageInstalled(AppConstants.baiduMapPackage);
            if (isExist) {
                BaiduMapNavigation.openBaiduMapBikeNavi(para, this);
            } else {
                ToastUtils.showToast(R.string.alert_download_baidu_first);
            }
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            ToastUtils.showToast(R.string.alert_baidu_not_support_navi);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Each callback replaces the stored position with a new bean, in the coordinate type set
        // in startLocation.
        currentLocation = new AddressBean();
        currentLocation.setLat(String.valueOf(bdLocation.getLatitude()));
        currentLocation.setLng(String.valueOf(bdLocation.getLongitude()));
        currentLocation.setAddrDetail(bdLocation.getAddrStr());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    private void initMap() {
        mapView = findViewById(R.id.mapView);
        LatLng latLng = new LatLng(Double.parseDouble(address.getLat()),
                Double.parseDouble(address.getLng()));
        BaiduMap baiduMap = mapView.getMap();
        // Centres on the address at zoom level 14.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .zoom(14f).target(latLng).build()));
        LocationInfoView locationInfoView = new LocationInfoView(this);
        // The info window is anchored at the address with a y offset of 0; clicking its view runs
        // onClick.
        InfoWindow infoWindow = new InfoWindow(locationInfoView, latLng, 0);
        locationInfoView.setInfo(address.getAddrDetail(), address.getAddrTitle());
        baiduMap.showInfoWindow(infoWindow);
        locationInfoView.setOnClickListener(this);
        // Location starts only after the map is shown, so navigation waits for the first fix.
        startLocation();
    }

    private void startLocation() {
        // Built on the application-wide context from AppContext.
        mLocationClient = new LocationClient(AppContext.instance);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        locationOption.setCoorType("bd09ll");//设置返回经纬度坐标类型
        locationOption.setScanSpan(0);//设置发起定位请求的间隔，int类型，单位ms
        locationOption.setIsNeedAddress(true);//设置是否需要地址信息
        locationOption.setOpenGps(true);//设置是否使用gps
        locationOption.setLocationNotify(false);//设置是否当GPS有效时按照1S/1次频率输出GPS结果
        locationOption.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果
        locationOption.setIsNeedLocationPoiList(true);//设置是否需要POI结果
        locationOption.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        locationOption.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        locationOption.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
        mLocationClient.setLocOption(locationOption);
        mLocationClient.registerLocationListener(this);
        mLocationClient.start();
    }

    /**
     * Required by the listener interface; nothing is done with these messages.
     */
    @Override
    public void onConnectHotSpotMessage(String message, int code) {

    }
}
