/*
 * Holds a location as a mutable bean of address parts, two coordinates and a source string, filled
 * through setters and printed by toString. country, province and city come back through
 * CommonUtils.safeString. district, street and source have setters only and appear just in
 * toString.
 */
package com.jalveren.sdk.model;

import com.jalveren.sdk.util.CommonUtils;

public class LocationInfo {
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    /**
     * x and y start at 0 and are returned by getX and getY exactly as stored.
     */
    private float x = 0;
    private float y = 0;
    private String source = "";

    public String getCountry() {
        return CommonUtils.safeString(this.country);
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return CommonUtils.safeString(this.province);
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return CommonUtils.safeString(this.city);
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Prints the raw fields, not the safeString results that the getters return.
     */
    @Override
    public String toString() {
        return "LocationInfo{" +
                "country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", x=" + x +
                ", y=" + y +
                ", source='" + source + '\'' +
                '}';
    }
}
