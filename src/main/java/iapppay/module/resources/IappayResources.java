/*
 * Constants that copy the iapppay module's name and version string ids from the app's generated R
 * class.
 */
package iapppay.module.resources;

import org.cocos2d.PU_CC_Engine.R;

public final class IappayResources {
    public static final class IappayStringResources {
        public static final int iapppayModuleName = R.string.iapppayModuleName;
        public static final int iapppayModuleVersion = R.string.iapppayModuleVersion;
    }
}
