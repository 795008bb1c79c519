/*
 * Copies identifiers from the imported R class into two nested constant holders, one for strings
 * and one for integers. SDK code such as JalverenSDKImpl then refers to ResourceIds.StringIds
 * instead of that class directly.
 */
package com.jalveren.sdk.impl;

import org.cocos2d.PU_CC_Engine.R;

/**
 * The app's resource ids that the SDK reads, by the names it uses.
 */
public final class ResourceIds {
    /**
     * String resource ids; JalverenSDKImpl.setSDKTag reads sdkCommonVersion and sdkCommonName from
     * here.
     */
    public static final class StringIds {
        public static final int sdkCommonName = R.string.sdkCommonName;
        public static final int sdkCommonVersion = R.string.sdkCommonVersion;
        public static final int loadModules = R.string.loadModules;

        public static final int iapppayAppId = R.string.iapppayAppId;
        public static final int iapppayAppvKey = R.string.iapppayAppvKey;
        public static final int toutiaoAppId = R.string.toutiaoAppId;

        public static final int sdkName = R.string.sdkName;
        public static final int sdkVersion = R.string.sdkVersion;

        public static final int app_name = R.string.app_name;
        public static final int app_permission_set_hint = R.string.app_permission_set_hint;
        public static final int app_permission_cancel = R.string.app_permission_cancel;
        public static final int app_permission_force_set_hint = R.string.app_permission_force_set_hint;
        public static final int app_permission_set = R.string.app_permission_set;
        public static final int app_permission_close = R.string.app_permission_close;
    }

    /**
     * Integer resource ids, taken from R.integer rather than R.string.
     */
    public static final class IntegerIds {
        public static final int channelId = R.integer.channelId;
        public static final int regId = R.integer.regId;
    }
}
