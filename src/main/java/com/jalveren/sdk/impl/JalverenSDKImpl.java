/*
 * Implements the common SDK entry points by routing each action to a module's doAction through
 * JalverenSDK.invokeSDKMethod. For login and pay, the module is chosen from a field of the JSON in
 * argData. logout and exit send side notifications whose callbacks only log, then report success
 * to the caller straight away. setSDKTag stores a tag built from two string resources, and
 * onAppCreate and init answer success at once.
 */
package com.jalveren.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalveren.sdk.JalverenSDK;
import com.jalveren.sdk.SDKConfig;
import com.jalveren.sdk.core.SDKCallback;
import com.jalveren.sdk.util.CommonUtils;

public class JalverenSDKImpl extends JalverenSDK {
    private static final String TAG = JalverenSDKImpl.class.getSimpleName();

    @Override
    public void setSDKTag(Context ctx, String argData, SDKCallback callback) {
        SDKConfig.getInstance().put("sdkTag",
                CommonUtils.buildSdkTag(ctx.getResources().getString(ResourceIds.StringIds.sdkCommonVersion),
                        ctx.getResources().getString(ResourceIds.StringIds.sdkCommonName)));
    }

    @Override
    public void onAppCreate(Context ctx, String argData, SDKCallback callback) {
        Log.i(TAG, "common application create");
        callback.onResult(0, "common application created");
    }

    @Override
    public void init(Activity activity, String argData, SDKCallback callback) {
        Log.i(TAG, "common sdk init start");
        callback.onResult(0, "common sdk init succ");
    }

    @Override
    public void login(Activity activity, String argData, SDKCallback callback) {
        Log.i(TAG, "common login start");
        try {
            //login action
            String moduleName;
            // A missing loginType reads as 0 and falls to the default branch; a parse failure
            // lands in the outer catch and reports errcode 1.
            JSONObject actData = JSONObject.parseObject(argData);
            int loginType = actData.getIntValue("loginType");
            switch (loginType) {
                case 2:
                    moduleName = "JalverenLogin";
                    break;
                case 3:
                    moduleName = "WeiXinLogin";
                    break;
                default:
                    callback.onResult(1, "login failed: invalid login type=" + loginType);
                    return;
            }
            try {
                // If the chosen module has not started, login answers errcode 1 here and
                // HybridLogin is skipped as well.
                if (!SDKConfig.getInstance().isModuleStarted(moduleName)) {
                    Log.e(TAG, "failed to invoke module: " + moduleName + " not started");
                    callback.onResult(1, "failed to invoke module: " + moduleName + " not started");
                    return;
                }
                JalverenSDK.invokeSDKMethod(activity, CommonUtils.getModuleClassName(moduleName), "doAction", argData, callback);
            } catch (Exception e) {
                // Exceptions here are only printed and never reach callback.
                e.printStackTrace();
            }

            // Runs after the chosen module's call with the same argData and callback, so callback
            // can receive a result from both modules. If HybridLogin has not started, the method
            // returns after a log line without reporting.
            try {
                if (!SDKConfig.getInstance().isModuleStarted("HybridLogin")) {
                    Log.e(TAG, "failed to invoke module: HybridLogin not started");
                    return;
                }
                JalverenSDK.invokeSDKMethod(activity, CommonUtils.getModuleClassName("HybridLogin"), "doAction", argData, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            callback.onResult(1, "login failed: errmsg=" + e.getMessage());
        }
    }

    @Override
    public void logout(Activity activity, String argData, SDKCallback callback) {
        Log.i(TAG, "common logout start");
        JSONObject signOffEvent = new JSONObject();
        signOffEvent.put("umengEvent", "onProfileSignOff");
        // The sign-off event goes to the Umeng module's doAction; its result, including a
        // not-started error from invokeSDKMethod, is only logged.
        JalverenSDK.invokeSDKMethod(activity, CommonUtils.getModuleClassName("Umeng"), "doAction", signOffEvent.toJSONString(), new SDKCallback() {
            @Override
            public void onResult(int errcode, Object data) {
                Log.i(TAG, (String) data);
            }
        });

        // Success is reported whatever the Umeng call returned.
        callback.onResult(0, "logout succ");
    }

    @Override
    public void pay(Activity activity, String argData, SDKCallback callback) {
        Log.i(TAG, "common pay start");
        try {
            JSONObject actData = JSON.parseObject(argData);
            int payMethod = actData.getIntValue("payMethod");
            // payMethod 1 routes to WeiXinPay; any other value, including a missing field read as
            // 0, routes to IAppPay.
            if (payMethod == 1) {
                JalverenSDK.invokeSDKMethod(activity, CommonUtils.getModuleClassName("WeiXinPay"), "doAction", argData, callback);
            } else {
                JalverenSDK.invokeSDKMethod(activity, CommonUtils.getModuleClassName("IAppPay"), "doAction", argData, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached for parse failures; errors inside invokeSDKMethod are already reported to
            // callback there.
            callback.onResult(1, "pay failed: errmsg=" + e.getMessage());
        }
    }

    @Override
    public void exit(Activity activity, String argData, SDKCallback callback) {
        Log.i(TAG, "common exit start");
        // The outcome of notifyExit is only logged and does not change the exit result.
        notifyExit(activity, new SDKCallback() {
            @Override
            public void onResult(int errcode, Object data) {
                Log.i(TAG, (String) data);
            }
        });
        callback.onResult(0, "exit succ");
    }

    @Override
    public void onCreate(Activity activity, String actionData) {
        super.onCreate(activity, actionData);
        Log.i(TAG, "common sdk onCreate");
    }
}
