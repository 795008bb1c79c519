/*
 * Loads and drives the SDK's plug-in objects by reflection. loadComponents creates component
 * instances into a list kept in SDKConfig under "loadedComponents", and startComponents starts
 * each of them, reporting once every one has succeeded. loadModules creates, caches and starts
 * module classes, and marks each module that succeeds as started. The invoke methods find a public
 * method by name and fixed parameter types, then call it on the instance cached in SDKConfig under
 * the class name, creating and caching one if none is there. As a result, a module started by
 * loadModules is the same object that later calls reach, and its start must report success before
 * invokeSDKMethod will call into it.
 */
package com.jalveren.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.jalveren.sdk.SDKConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class JalverenCore implements NotProguard {
    private static final String TAG = JalverenCore.class.getSimpleName();

    /**
     * Fully qualified class names ready for loadComponents; each needs a public no-argument
     * constructor and must implement Component, otherwise it is logged and skipped.
     */
    public static final String[] DEFAULT_LOAD_COMPONENTS = new String[]{
            "com.jalveren.sdk.component.LocationComp",
            "com.jalveren.sdk.component.AppInfoComp",
            "com.jalveren.sdk.component.DeviceInfoComp",
            "com.jalveren.sdk.component.NotchComp",
    };

    /**
     * Appends to the shared list rather than replacing it, so calling again with the same names
     * adds second instances that startComponents will also start.
     */
    public static void loadComponents(Activity activity, String[] componentNames) {
        // The list is created on first use and reused by later calls.
        if (SDKConfig.getInstance().get("loadedComponents") == null) {
            SDKConfig.getInstance().put("loadedComponents", new ArrayList<Component>());
        }
        List<Component> loadedComps = (ArrayList<Component>) SDKConfig.getInstance().get("loadedComponents");
        for (String compName : componentNames) {
            try {
                Class<?> compClazz = Class.forName(compName);
                Component component = (Component) compClazz.newInstance();
                loadedComps.add(component);
            } catch (Exception e) {
                Log.e(TAG, "failed to load " + compName + " component");
            }
        }
    }

    /**
     * Counts successes with a latch sized to the list. With three components, the success
     * callbacks drop the count 3→2→1→0, and only the last one sends errcode 0 to callback. A
     * failure forwards errcode 1 with the component's message at once and does not count down, so
     * the final success report is then not sent. An empty list gives a latch of zero and no report
     * at all.
     */
    public static void startComponents(final Activity activity, String actionData, final SDKCallback callback) {
        if (SDKConfig.getInstance().get("loadedComponents") == null) {
            Log.w(TAG, "no components need start");
            return;
        }
        List<Component> loadedComps = (ArrayList<Component>) SDKConfig.getInstance().get("loadedComponents");
        final CountDownLatch latch = new CountDownLatch(loadedComps.size());
        for (int i = 0; i < loadedComps.size(); ++i) {
            Component component = loadedComps.get(i);
            component.start(activity, actionData, new SDKCallback() {
                @Override
                public void onResult(int errcode, Object data) {
                    if (errcode != 0) {
                        Log.e(TAG, (String) data);
                        callback.onResult(1, data);
                    } else {
                        latch.countDown();
                        Log.i(TAG, data.toString());
                        if (latch.getCount() == 0) {
                            callback.onResult(0, "all of components started");
                        }
                    }
                }
            });
        }
    }

    /**
     * moduleNames is comma-separated, with short names and no package. For example,
     * "Umeng,WeiXinPay" becomes com.jalveren.sdk.module.Umeng and com.jalveren.sdk.module.WeiXinPay.
     */
    public static void loadModules(Activity activity, String moduleNames) {
        // A null or empty string loads nothing. Names are split on commas without trimming, so
        // "Umeng, WeiXinPay" looks up "com.jalveren.sdk.module. WeiXinPay", which fails and is
        // only logged.
        if (!TextUtils.isEmpty(moduleNames)) {
            String[] moduleNameArray = moduleNames.split(",");
            final CountDownLatch latch = new CountDownLatch(moduleNameArray.length);
            for (String moduleName : moduleNameArray) {
                final String className = "com.jalveren.sdk.module." + moduleName;
                try {
                    Class<?> moduleClazz = Class.forName(className);
                    final Module module = (Module) moduleClazz.newInstance();
                    // Cached before start, so the instance that receives start is the one later
                    // invokeSDKMethod calls reach. A module whose class or constructor fails never
                    // gets here.
                    SDKConfig.getInstance().put(className, module);
                    module.setSDKTag(activity);
                    module.start(activity, null, new SDKCallback() {
                        @Override
                        public void onResult(int errcode, Object data) {
                            if (errcode != 0) {
                                Log.e(TAG, (String) data);
                            } else {
                                latch.countDown();
                                Log.i(TAG, data.toString());
                                // Only a success marks the module started; a module that reports
                                // an error stays unmarked, and invokeSDKMethod then refuses it
                                // with errcode 1.
                                SDKConfig.getInstance().addStartedModule(moduleName);
                                if (latch.getCount() == 0) {
                                    Log.i(TAG, "all of modules loaded");
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "failed to load " + className + " module");
                }
            }
        }
    }

    /**
     * Chooses the first parameter type for the reflective lookup: these two names take a Context,
     * and every other method name takes an Activity.
     */
    private static boolean isContextMethod(String methodName) {
        return "onAppCreate".equals(methodName) || "setSDKTag".equals(methodName);
    }

    /**
     * Returns the invoked method's String result, or "" when it returns null or anything fails.
     * Failures reach callback as errcode 1: an unstarted module, a missing class, no public method
     * taking (Context or Activity, String, SDKCallback), or an exception inside the call. For
     * non-context methods, ctx must be an Activity, otherwise the cast throws.
     */
    public static String invokeSDKMethod(Context ctx, String className, String methodName, String argData, SDKCallback callback) {
        Log.i(TAG, "invokeSDKMethod start className= " + className + ", methodName=" + methodName +
                ", argData=" + argData);
        try {
            // Only classes in the module package need a started mark. For
            // "com.jalveren.sdk.module.Umeng" the name checked is "Umeng".
            if (className.startsWith("com.jalveren.sdk.module.")) {
                String moduleName = className.replace("com.jalveren.sdk.module.", "");
                if (!SDKConfig.getInstance().isModuleStarted(moduleName)) {
                    Log.e(TAG, "failed to invoke module: " + moduleName + " not started");
                    callback.onResult(1, "failed to invoke module: " + moduleName + " not started");
                    return "";
                }
            }
            Log.i(TAG, "invokeSDKMethod 2 ");
            Class<?> sdkClazz = Class.forName(className);
            Log.i(TAG, "invokeSDKMethod 3 ");
            Method sdkMethod = sdkClazz.getMethod(methodName, isContextMethod(methodName) ? Context.class : Activity.class, String.class, SDKCallback.class);
            Log.e(TAG, "invokeSDKMethod 4 method= "+sdkMethod.getName());
            // Shares the cache that loadModules fills, so module calls reach the started instance;
            // other classes get one instance created on the first call and reused afterwards.
            Object sdkImplObject = SDKConfig.getInstance().get(className);
            Log.i(TAG, "invokeSDKMethod 5 ");
            if (sdkImplObject == null) {
                Log.i(TAG, "invokeSDKMethod 6 ");
                sdkImplObject = sdkClazz.newInstance();
                SDKConfig.getInstance().put(className, sdkImplObject);
            }
            Log.e(TAG, "invoke start " + className + ", methodName=" + methodName);
            Object retValue = sdkMethod.invoke(sdkImplObject, isContextMethod(methodName) ? ctx : (Activity) ctx, argData, callback);
            Log.e(TAG, "invoke end " + className + ", methodName=" + methodName);
            if (retValue == null) {
                return "";
            }
            // A non-String return value makes this cast throw, which lands in the catch and
            // reports errcode 1.
            return (String) retValue;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "failed to invokeSDKMethod: className=" + className + ", methodName=" + methodName);
            Log.e(TAG, "exception stack: " + Log.getStackTraceString(e));
            callback.onResult(1, "failed to invokeSDKMethod: className=" + className + ", methodName=" + methodName);
            return "";
        }
    }

    /**
     * Uses the same lookup and caching as invokeSDKMethod, for methods taking (Activity, String)
     * with no callback. It has no started-module check, and a failure is only logged, so the
     * caller gets no signal.
     */
    public static void invokeLifecycleMethod(Activity ctx, String className, String methodName, String argData) {
        try {
            Class<?> sdkClazz = Class.forName(className);
            Method sdkMethod = sdkClazz.getMethod(methodName, Activity.class, String.class);
            Object sdkImplObject = SDKConfig.getInstance().get(className);
            if (sdkImplObject == null) {
                sdkImplObject = sdkClazz.newInstance();
                SDKConfig.getInstance().put(className, sdkImplObject);
            }
            sdkMethod.invoke(sdkImplObject, ctx, argData);
        } catch (Exception e) {
            Log.e(TAG, "failed to invokeLifecycleMethod: className=" + className + ", methodName=" + methodName);
        }
    }

    /**
     * Variant for methods taking (Activity, String, Intent) that passes data through; like
     * invokeLifecycleMethod, it only logs failures.
     */
    public static void invokeExtraMethod(Activity ctx, String className, String methodName, String argData, Intent data) {
        try {
            Class<?> sdkClazz = Class.forName(className);
            Method sdkMethod = sdkClazz.getMethod(methodName, Activity.class, String.class, Intent.class);
            Object sdkImplObject = SDKConfig.getInstance().get(className);
            if (sdkImplObject == null) {
                sdkImplObject = sdkClazz.newInstance();
                SDKConfig.getInstance().put(className, sdkImplObject);
            }
            sdkMethod.invoke(sdkImplObject, ctx, argData, data);
        } catch (Exception e) {
            Log.e(TAG, "failed to invokeExtraMethod: className=" + className + ", methodName=" + methodName);
        }
    }
}
