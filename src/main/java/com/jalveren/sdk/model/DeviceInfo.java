/*
 * Holds device details as a mutable bean, filled through setters and printed by toString. The
 * getters for model, sdkVersion and imei pass the stored value through CommonUtils.safeString,
 * while brand, abis and the numeric fields come back as stored. tel and gateIp have setters but no
 * getters, so they show up only in toString.
 */
package com.jalveren.sdk.model;

import com.jalveren.sdk.util.CommonUtils;

import java.util.Arrays;

public class DeviceInfo {
    private String model = "";
    private String sdkVersion = "";
    private String imei = "";
    private long tel = 0;
    private int netType = 0;
    private int operator = 0;
    private String gateIp = "";
    private String brand = "";
    /**
     * Starts as null, unlike the other fields; until setAbis stores an array, Arrays.toString
     * prints it as "null".
     */
    private String[] abis = null;

    public String getModel() {
        return CommonUtils.safeString(this.model);
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSdkVersion() {
        return CommonUtils.safeString(this.sdkVersion);
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getImei() {
        return CommonUtils.safeString(this.imei);
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setTel(long tel) {
        this.tel = tel;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public void setGateIp(String gateIp) {
        this.gateIp = gateIp;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Returns the stored array itself, so a caller's changes to it show in this object.
     */
    public String[] getAbis() {
        return abis;
    }

    public void setAbis(String[] abis) {
        this.abis = abis;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "model='" + model + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", imei='" + imei + '\'' +
                ", tel=" + tel +
                ", netType=" + netType +
                ", operator=" + operator +
                ", gateIp='" + gateIp + '\'' +
                ", brand='" + brand + '\'' +
                ", abis=" + Arrays.toString(abis) +
                '}';
    }
}
