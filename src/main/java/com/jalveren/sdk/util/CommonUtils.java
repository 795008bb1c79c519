package com.jalveren.sdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.sdk.SDKConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CommonUtils {

    /**
     * The SDK's own tag, {name: version}. It replaces whatever sdkTag held before.
     */
    public static JSONObject buildSdkTag(String version, String name) {
        JSONObject sdkTag = new JSONObject();
        sdkTag.put(name, version);
        return sdkTag;
    }

    /**
     * The sdkTag already in SDKConfig (a new one if there is none) with {name: version} added.
     */
    public static JSONObject makeSdkTag(String version, String name) {
        JSONObject sdkTag = (JSONObject) SDKConfig.getInstance().get("sdkTag");
        if (sdkTag == null) {
            sdkTag = new JSONObject();
        }
        sdkTag.put(name, version);
        return sdkTag;
    }

    public static String getModuleClassName(String moduleName) {
        return "com.jalveren.sdk.module." + moduleName;
    }

    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    public static Map<String, Object> toMap(JSONObject jsonObject) {
        return new HashMap<>(jsonObject);
    }

    public static String encode(String s) {
        try {
            return URLEncoder.encode(safeString(s), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The device id, or "" where the device or the permissions give none.
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return safeString(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }
}
