/*
 * Component that reads the installed version name from the package manager and the channel,
 * registration and app-id values from resources. It stores them in SDKConfig and reports 0 with a
 * summary, or 1 with the exception message.
 */
package com.jalveren.sdk.component;

import android.app.Activity;
import android.content.res.Resources;

import com.jalveren.sdk.SDKConfig;
import com.jalveren.sdk.core.Component;
import com.jalveren.sdk.core.SDKCallback;
import com.jalveren.sdk.impl.ResourceIds;

/**
 * Puts the app's version, channel, registration id and the modules' app ids into SDKConfig.
 */
public class AppInfoComp implements Component {

    @Override
    public void start(Activity activity, String actionData, SDKCallback callback) {
        try {
            SDKConfig sdkConfig = SDKConfig.getInstance();
            Resources res = activity.getResources();
            // A failed package lookup throws NameNotFoundException, which the catch below reports
            // as errcode 1.
            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            sdkConfig.put("versionName", versionName);
            // The value is stored as an Integer read from an integer resource. A missing resource
            // throws and skips the puts after it, so any keys already put stay set even on
            // failure.
            sdkConfig.put("channelId", res.getInteger(ResourceIds.IntegerIds.channelId));
            sdkConfig.put("regId", res.getInteger(ResourceIds.IntegerIds.regId));
            sdkConfig.put("iapppay_appId", res.getString(ResourceIds.StringIds.iapppayAppId));
            sdkConfig.put("iapppay_appvKey", res.getString(ResourceIds.StringIds.iapppayAppvKey));
            sdkConfig.put("toutiao_appid", res.getString(ResourceIds.StringIds.toutiaoAppId));
            callback.onResult(0, "app info comp start succ: versionName=" + versionName
                    + ", channelId=" + sdkConfig.get("channelId") + ", regId=" + sdkConfig.get("regId"));
        } catch (Exception e) {
            callback.onResult(1, "app info comp start failed: errmsg=" + e.getMessage());
        }
    }
}
