/*
 * Component that fills a DeviceInfo from Build constants and from the telephony, connectivity and
 * Wi-Fi services, then stores it in SDKConfig and reports it with errcode 0. Some reads are
 * guarded one by one. A failure outside those guards, such as a null telephony or connectivity
 * manager, ends in errcode 1 with nothing stored.
 */
package com.jalveren.sdk.component;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalveren.sdk.SDKConfig;
import com.jalveren.sdk.core.Component;
import com.jalveren.sdk.core.SDKCallback;
import com.jalveren.sdk.model.DeviceInfo;
import com.jalveren.sdk.util.CommonUtils;

/**
 * Puts a DeviceInfo read from the device into SDKConfig under "deviceInfo". Each field keeps its
 * default where the device or the permissions give nothing.
 */
public class DeviceInfoComp implements Component {

    @Override
    public void start(Activity activity, String actionData, SDKCallback callback) {
        try {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setModel(Build.MODEL);
            deviceInfo.setBrand(Build.BRAND);
            deviceInfo.setSdkVersion(String.valueOf(Build.VERSION.SDK_INT));
            deviceInfo.setAbis(Build.SUPPORTED_ABIS);
            deviceInfo.setImei(CommonUtils.getDeviceId(activity));

            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                String tel = tm.getLine1Number();
                if (!TextUtils.isEmpty(tel)) {
                    // Every non-digit is stripped first, so "+1 (555) 010-99" becomes 155501099. A
                    // number with no digits, or one too long for a long, throws
                    // NumberFormatException, which the catch below absorbs.
                    deviceInfo.setTel(Long.parseLong(tel.replaceAll("\\D", "")));
                }
            } catch (Exception e) {
                // no permission or no number: tel stays 0
            }
            String simOperator = tm.getSimOperator();
            // The digit check keeps a non-numeric operator code at its default instead of
            // throwing; "31026" becomes 31026. A digit string too long for an int still throws and
            // is reported as 1 by the outer catch.
            if (!TextUtils.isEmpty(simOperator) && TextUtils.isDigitsOnly(simOperator)) {
                deviceInfo.setOperator(Integer.parseInt(simOperator));
            }

            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // With no active network, netType keeps its default; otherwise it is a
            // ConnectivityManager type constant such as TYPE_WIFI or TYPE_MOBILE.
            if (networkInfo != null) {
                deviceInfo.setNetType(networkInfo.getType());
            }

            WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wm == null ? null : wm.getDhcpInfo();
            // A gateway of 0 means DHCP gives no gateway, so gateIp keeps its default.
            if (dhcpInfo != null && dhcpInfo.gateway != 0) {
                int gateway = dhcpInfo.gateway;
                // DhcpInfo keeps the first octet in the low byte, so each shift takes the next
                // octet: 0x0101A8C0 gives 192.168.1.1.
                deviceInfo.setGateIp((gateway & 0xff) + "." + (gateway >> 8 & 0xff) + "."
                        + (gateway >> 16 & 0xff) + "." + (gateway >> 24 & 0xff));
            }

            // The put comes only after every unguarded read has succeeded, so after an exception
            // nothing is stored under deviceInfo.
            SDKConfig.getInstance().put("deviceInfo", deviceInfo);
            callback.onResult(0, deviceInfo);
        } catch (Exception e) {
            callback.onResult(1, "device info comp start failed: errmsg=" + e.getMessage());
        }
    }
}
