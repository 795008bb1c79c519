package com.jalveren.umeng.resources;

public final class UmengResources {
    public static final class UmengStringResources {
        public static final int umengModuleName = 2131361969;
        public static final int umengModuleVersion = 2131361970;
    }
}
