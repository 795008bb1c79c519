package com.jalveren.sdk.core;

import android.app.Activity;
import android.content.Context;

/**
 * A feature module loaded by JalverenCore.loadModules and reached through invokeSDKMethod's
 * doAction once it has reported a successful start.
 */
public abstract class Module implements NotProguard {
    public abstract void setSDKTag(Context context);

    public abstract void start(Activity activity, String params, SDKCallback callback);

    public abstract void doAction(Activity activity, String params, SDKCallback callback);

    public abstract void stop(Activity activity, SDKCallback callback);
}
