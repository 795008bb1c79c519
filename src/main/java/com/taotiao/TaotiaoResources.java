/*
 * Constants that copy the Taotiao module's name and version string ids from the app's generated R
 * class.
 */
package com.taotiao;

import org.cocos2d.PU_CC_Engine.R;

public final class TaotiaoResources {
    public static final class TaotiaoStringResources {
        public static final int taotiaoModuleName = R.string.taotiaoModuleName;
        public static final int taotiaoModuleVersion = R.string.taotiaoModuleVersion;
    }
}
