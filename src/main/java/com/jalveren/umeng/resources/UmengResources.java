/*
 * Constants that copy the Umeng module's name and version string ids from the app's generated R
 * class.
 */
package com.jalveren.umeng.resources;

import org.cocos2d.PU_CC_Engine.R;

public final class UmengResources {
    public static final class UmengStringResources {
        public static final int umengModuleName = R.string.umengModuleName;
        public static final int umengModuleVersion = R.string.umengModuleVersion;
    }
}
