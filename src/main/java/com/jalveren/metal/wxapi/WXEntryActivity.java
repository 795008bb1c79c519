/*
 * Receives WeChat's answers for the login module. onCreate passes the launching intent to the api
 * of the WeiXinLogin instance kept in SDKConfig, which calls back onReq or onResp on this
 * activity. onResp hands the response on to that module.
 */
package com.jalveren.metal.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.jalveren.sdk.SDKConfig;
import com.jalveren.sdk.module.WeiXinLogin;
import com.jalveren.sdk.util.CommonUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat starts this activity with its answer; the answer goes on to the WeiXinLogin module.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeiXinLogin module = getModule();
        if (module != null && module.api != null) {
            module.api.handleIntent(getIntent(), this);
        }
        // The activity shows nothing of its own, so it closes right after handing the intent on,
        // whether or not the module was found.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WeiXinLogin module = getModule();
        if (module != null) {
            module.onResp(resp);
        }
        finish();
    }

    private static WeiXinLogin getModule() {
        // The module is looked up under its full class name, giving null where SDKConfig holds
        // nothing under that key.
        return (WeiXinLogin) SDKConfig.getInstance().get(CommonUtils.getModuleClassName("WeiXinLogin"));
    }
}
