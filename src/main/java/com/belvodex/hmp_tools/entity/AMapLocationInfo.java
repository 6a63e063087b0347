/*
 * Holds the last known location as text: province, city, district, street, longitude and latitude.
 * Every field starts as "", so an object that is not filled from preferences reports an empty
 * location rather than null.
 */
package com.belvodex.hmp_tools.entity;

/**
 * 最近一次定位信息（由 AMapLocationUtil 从 "AMap" 配置中读出，未定位时各项为 ""）
 */
public class AMapLocationInfo {
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    /**
     * Coordinates stay as the strings stored in preferences, so callers must parse them before any
     * arithmetic and handle "".
     */
    private String longitude = "";
    private String latitude = "";

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
