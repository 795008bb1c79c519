/*
 * Re-exports string resource ids from the app's generated R class as constants, so modules such as
 * Tracking can reach their name and version strings through ModuleResources.StringResources. The
 * values are integer resource ids, not the text itself; callers turn them into strings with
 * Resources.getString, as Tracking.setSDKTag does for the tracking pair.
 */
package com.jalveren.sdk.module;

import org.cocos2d.PU_CC_Engine.R;

public final class ModuleResources {
    public static final class StringResources {

        //tracking tag 跟踪
        public static final int trackingModuleName = R.string.trackingModuleName;
        public static final int trackingModuleVersion = R.string.trackingModuleVersion;

        public static final int weixinAppId = R.string.weixinAppId;
        public static final int weixinLoginModuleName = R.string.weixinLoginModuleName;
        public static final int weixinLoginModuleVersion = R.string.weixinLoginModuleVersion;

        public static final int app_name = R.string.app_name;
        public static final int sdkName = R.string.sdkName;
        public static final int sdkVersion = R.string.sdkVersion;

        public static final int app_permission_force_set_hint = R.string.app_permission_force_set_hint;
        public static final int app_permission_set_hint = R.string.app_permission_set_hint;

        public static final int app_permission_close = R.string.app_permission_close;
        public static final int app_permission_cancel = R.string.app_permission_cancel;
        public static final int app_permission_set = R.string.app_permission_set;
    }
}
