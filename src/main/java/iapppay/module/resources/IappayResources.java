package iapppay.module.resources;

public final class IappayResources {
    public static final class IappayStringResources {
        public static final int iapppayModuleName = 2131361806;
        public static final int iapppayModuleVersion = 2131361807;
    }
}
