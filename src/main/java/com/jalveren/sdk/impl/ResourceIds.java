package com.jalveren.sdk.impl;

/**
 * Fixed resource ids used in place of R fields. They must match the ids in the built resource
 * table, or getString returns the wrong string or throws.
 */
public final class ResourceIds {
    public static final class StringIds {
        public static final int sdkCommonName = 2131361956;
        public static final int sdkCommonVersion = 2131361957;
        public static final int loadModules = 2131361951;

        public static final int iapppayAppId = 2131361804;
        public static final int iapppayAppvKey = 2131361805;
        public static final int toutiaoAppId = 2131361965;

        public static final int sdkName = 2131361958;
        public static final int sdkVersion = 2131361959;

        public static final int app_name = 2131361792;
        public static final int app_permission_set_hint = 2131361800;
        public static final int app_permission_cancel = 2131361796;
        public static final int app_permission_force_set_hint = 2131361798;
        public static final int app_permission_set = 2131361799;
        public static final int app_permission_close = 2131361797;
    }

    public static final class IntegerIds {
        public static final int channelId = 2131165184;
        public static final int regId = 2131165187;
    }
}
