package com.jalveren.sdk.core;

import android.app.Activity;

/**
 * A piece of start-up work loaded by JalverenCore.loadComponents. It reports errcode 0 with what it
 * found, or another errcode with a message.
 */
public interface Component extends NotProguard {
    void start(Activity activity, String actionData, SDKCallback callback);
}
