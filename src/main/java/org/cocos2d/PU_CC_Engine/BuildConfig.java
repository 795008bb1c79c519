package org.cocos2d.PU_CC_Engine;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.jalveren.metal";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "weixinIapppayHxjyz80103";
    public static final int VERSION_CODE = 10010001;
    public static final String VERSION_NAME = "1.1.1";
    // Fields from product flavor: weixinIapppayHxjyz80103
    public static final String FLAVOR_channel = "hxjyz80103";
    public static final String FLAVOR_login = "weixin";
    public static final String FLAVOR_pay = "iapppay";
}
