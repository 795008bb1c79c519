package com.jalveren.sdk.module;

public final class ModuleResources {
    public static final class StringResources {

        //tracking tag 跟踪
        public static final int trackingModuleName = 2131361967;
        public static final int trackingModuleVersion = 2131361968;

        public static final int weixinAppId = 2131361971;
        public static final int weixinLoginModuleName = 2131361972;
        public static final int weixinLoginModuleVersion = 2131361973;

        public static final int app_name = 2131361792;
        public static final int sdkName = 2131361958;
        public static final int sdkVersion = 2131361959;

        public static final int app_permission_force_set_hint = 2131361798;
        public static final int app_permission_set_hint = 2131361800;

        public static final int app_permission_close = 2131361797;
        public static final int app_permission_cancel = 2131361796;
        public static final int app_permission_set = 2131361799;
    }
}
