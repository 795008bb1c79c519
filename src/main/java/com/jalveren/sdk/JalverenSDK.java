/*
 * Abstract base that the game's SDK implementation extends. Subclasses supply the entry points
 * such as init, login, pay and exit, each of which answers through an SDKCallback. The shared
 * onCreate loads and starts the default components, then loads the modules named in a string
 * resource. notifyExit stops every module that SDKConfig records as started before it answers the
 * caller.
 */
package com.jalveren.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.jalveren.sdk.core.JalverenCore;
import com.jalveren.sdk.core.Module;
import com.jalveren.sdk.core.NotProguard;
import com.jalveren.sdk.core.SDKCallback;
import com.jalveren.sdk.impl.ResourceIds;
import com.jalveren.sdk.util.CommonUtils;

/**
 * The SDK's surface as the game sees it. The game reaches an implementation by class name through
 * invokeSDKMethod.
 */
public abstract class JalverenSDK implements NotProguard {
    private static final String TAG = JalverenSDK.class.getSimpleName();

    public abstract void setSDKTag(Context ctx, String argData, SDKCallback callback);

    public abstract void onAppCreate(Context ctx, String argData, SDKCallback callback);

    public abstract void init(Activity activity, String argData, SDKCallback callback);

    public abstract void login(Activity activity, String argData, SDKCallback callback);

    public abstract void logout(Activity activity, String argData, SDKCallback callback);

    public abstract void pay(Activity activity, String argData, SDKCallback callback);

    public abstract void exit(Activity activity, String argData, SDKCallback callback);

    /**
     * Loads and starts the default components, then the modules that the loadModules string names.
     */
    public void onCreate(Activity activity, String actionData) {
        JalverenCore.loadComponents(activity, JalverenCore.DEFAULT_LOAD_COMPONENTS);
        // Component results are only logged here, and loadModules below runs whatever they report.
        JalverenCore.startComponents(activity, actionData, new SDKCallback() {
            @Override
            public void onResult(int errcode, Object data) {
                Log.i(TAG, "start components result: errcode=" + errcode + ", data=" + data);
            }
        });
        // The module list comes from a string resource, and its format is parsed by loadModules;
        // the tests pass comma-separated names such as "Umeng,NoSuchModule,TouTiao".
        JalverenCore.loadModules(activity, activity.getResources().getString(ResourceIds.StringIds.loadModules));
    }

    /**
     * Stops every started module, then reports 0.
     */
    public void notifyExit(Activity activity, SDKCallback callback) {
        for (String moduleName : SDKConfig.getInstance().getStartedModules()) {
            // The cast assumes that each started name maps to a Module stored under its full class
            // name, built from the same name by getModuleClassName.
            Module module = (Module) SDKConfig.getInstance().get(CommonUtils.getModuleClassName(moduleName));
            Log.i(TAG, "stop module: " + moduleName);
            module.stop(activity, new SDKCallback() {
                @Override
                public void onResult(int errcode, Object data) {
                    Log.i(TAG, "stop module result: errcode=" + errcode + ", data=" + data);
                }
            });
        }
        // The 0 does not depend on the per-module stop results, which are only logged.
        callback.onResult(0, "all of modules stopped");
    }

    public static String invokeSDKMethod(Context ctx, String className, String methodName, String argData, SDKCallback callback) {
        // All the work happens in JalverenCore, and the returned string is whatever it returns;
        // being static, it needs no instance of this class.
        return JalverenCore.invokeSDKMethod(ctx, className, methodName, argData, callback);
    }
}
