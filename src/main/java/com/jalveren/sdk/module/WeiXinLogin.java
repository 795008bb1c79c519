/*
 * Module that wraps the WeChat open SDK. start creates and registers the IWXAPI with the app id
 * from resources. doAction sends a SendAuth request and keeps the caller's callback, which onResp
 * answers once. start must run first, since doAction uses api directly. Only one login is pending
 * at a time, and a second doAction replaces the stored callback.
 */
package com.jalveren.sdk.module;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.jalveren.sdk.SDKConfig;
import com.jalveren.sdk.core.Module;
import com.jalveren.sdk.core.SDKCallback;
import com.jalveren.sdk.util.CommonUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Login through WeChat. doAction sends the auth request; WeChat answers through
 * com.jalveren.metal.wxapi.WXEntryActivity, which hands the answer to onResp.
 */
public class WeiXinLogin extends Module {
    public static final String TAG = WeiXinLogin.class.getSimpleName();

    /**
     * Public so WXEntryActivity can pass WeChat's intent to it; null until start runs.
     */
    public IWXAPI api;
    /**
     * Callback of the pending login, cleared before it is answered so each login gets at most one
     * answer.
     */
    private SDKCallback loginCallback;

    @Override
    public void setSDKTag(Context context) {
        SDKConfig.getInstance().put(
                "sdkTag", CommonUtils.makeSdkTag(
                        context.getResources().getString(ModuleResources.StringResources.weixinLoginModuleVersion),
                        context.getResources().getString(ModuleResources.StringResources.weixinLoginModuleName)));
    }

    @Override
    public void start(Activity activity, String params, SDKCallback callback) {
        String appId = activity.getResources().getString(ModuleResources.StringResources.weixinAppId);
        api = WXAPIFactory.createWXAPI(activity, appId, false);
        api.registerApp(appId);
        callback.onResult(0, "weixin login module start succ");
    }

    @Override
    public void doAction(Activity activity, String params, SDKCallback callback) {
        if (!api.isWXAppInstalled()) {
            callback.onResult(1, "weixin login failed: weixin is not installed");
            return;
        }
        loginCallback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state carries the current time, so each request's state differs from the one before
        // it.
        req.state = "jalveren_login_" + System.currentTimeMillis();
        if (!api.sendReq(req)) {
            // A false return means no answer will come, so the callback is dropped and answered
            // with 1 at once.
            loginCallback = null;
            callback.onResult(1, "weixin login failed: auth request not sent");
        }
    }

    /**
     * WeChat's answer to the auth request, handed on by WXEntryActivity.
     */
    public void onResp(BaseResp resp) {
        Log.i(TAG, "weixin resp: type=" + resp.getType() + ", errCode=" + resp.errCode);
        SDKCallback callback = loginCallback;
        // Other response types, and any response with no pending login, are only logged.
        if (callback == null || !(resp instanceof SendAuth.Resp)) {
            return;
        }
        loginCallback = null;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // On success the data is the auth code string taken from SendAuth.Resp.
                callback.onResult(0, ((SendAuth.Resp) resp).code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // A user cancel has its own errcode, -101, so the caller can tell it apart from
                // other failures, which all get 1.
                callback.onResult(-101, "weixin login failed: weixin login cancel");
                break;
            default:
                callback.onResult(1, "weixin login failed: errcode=" + resp.errCode);
        }
    }

    @Override
    public void stop(Activity activity, SDKCallback callback) {

    }
}
