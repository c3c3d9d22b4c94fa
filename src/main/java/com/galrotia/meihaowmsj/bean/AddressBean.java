/*
 * Holds one address as a title, a detail line and a longitude/latitude pair, all stored as strings
 * with public fields plus matching getters and setters.
 */
package com.galrotia.meihaowmsj.bean;

import androidx.annotation.Keep;

@Keep
public class AddressBean {

    public String addrTitle;
    public String addrDetail;
    public String lng;
    public String lat;

    public String getAddrDetail() {
        return addrDetail;
    }

    public String getAddrTitle() {
        return addrTitle;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public void setAddrTitle(String addrTitle) {
        this.addrTitle = addrTitle;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

}
