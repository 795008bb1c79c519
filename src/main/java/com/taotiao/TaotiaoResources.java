package com.taotiao;

public final class TaotiaoResources {
    public static final class TaotiaoStringResources {
        public static final int taotiaoModuleName = 2131361962;
        public static final int taotiaoModuleVersion = 2131361963;
    }
}
