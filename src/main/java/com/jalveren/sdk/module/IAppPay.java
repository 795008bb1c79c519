/*
 * Connects the module framework to the iapppay payment SDK. setSDKTag records this module's name
 * and version under "sdkTag", and start reports success at once. doAction runs one purchase: it
 * checks that both iapppay keys exist in SDKConfig and merges them with optional overrides from
 * the JSON params. It then initialises the payment SDK, builds the order's transdata and starts
 * payment. Setup errors reach the SDKCallback synchronously, while payment outcomes arrive later
 * from the payment SDK's result listener.
 */
package com.jalveren.sdk.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPayOrderUtils;
import com.jalveren.sdk.SDKConfig;
import com.jalveren.sdk.core.Module;
import com.jalveren.sdk.core.SDKCallback;
import com.jalveren.sdk.util.CommonUtils;

import iapppay.module.resources.IappayResources.IappayStringResources;

public class IAppPay extends Module {
    /**
     * sdk TAG
     */
    public static final String TAG = IAppPay.class.getSimpleName();


    /**
     * Builds the tag from this module's version and name strings in resources and stores it in the
     * shared SDKConfig under "sdkTag", the same key the other modules in this package write.
     */
    @Override
    public void setSDKTag(Context context) {
        //设置 module 的 SDKTag
        SDKConfig.getInstance().put(
                "sdkTag", CommonUtils.makeSdkTag(
                context.getResources().getString(IappayStringResources.iapppayModuleVersion),
                context.getResources().getString(IappayStringResources.iapppayModuleName)));
    }

    @Override
    public void start(Activity context, String params, final SDKCallback callback) {
        callback.onResult(0, "iapppay start succ");
    }

    @Override
    public void doAction(Activity context, String params, final SDKCallback callback) {
        Log.d(TAG,"iapppay appid="+SDKConfig.getInstance().get("iapppay_appId"));
        // the key itself is a secret, only its presence is logged
        Log.d(TAG,"iapppay appkey set="+(SDKConfig.getInstance().get("iapppay_appvKey") != null));
        // Both config keys must be present even when params carry their own appId and appvKey; a
        // missing key ends the call with code 1 before params are parsed.
        if(SDKConfig.getInstance().get("iapppay_appId") == null){
            callback.onResult(1, "iapppay pay failed: appid is null");
            return;
        }
        if(SDKConfig.getInstance().get("iapppay_appvKey") == null){
            callback.onResult(1, "iapppay pay failed: appvkey is null");
            return;
        }
        try{
            JSONObject jsonObject = JSON.parseObject(params);
            String appId = jsonObject.getString("appId");
            String appvKey = jsonObject.getString("appvKey");
            // A non-empty value in params wins, and null or "" falls back to the configured one,
            // e.g. params {"appId":""} uses iapppay_appId.
            appId = TextUtils.isEmpty(appId) ? (String)SDKConfig.getInstance().get("iapppay_appId") : appId;
            appvKey =  TextUtils.isEmpty(appvKey) ? (String)SDKConfig.getInstance().get("iapppay_appvKey") : appvKey;
            //初始化iapppay sdk
            com.iapppay.sdk.main.IAppPay.init(context,jsonObject.getIntValue("orientation"),appId);
            // fastjson's getIntValue and getFloatValue yield 0 for absent fields, so a missing
            // waresid or itemPrice is sent as 0 instead of failing here.
            String uid = jsonObject.getString("userId");
            int waresid = jsonObject.getIntValue("waresid");
            float price = jsonObject.getFloatValue("itemPrice");
            final String cpOrderNo = jsonObject.getString("orderNo");
            String notifyUrl = jsonObject.getString("notifyUrl");

            //获取交易信息
            IAppPayOrderUtils orderUtils = new IAppPayOrderUtils();
            orderUtils.setAppid(appId);
            orderUtils.setWaresid(waresid);
            orderUtils.setCporderid(cpOrderNo);
            orderUtils.setAppuserid(uid);
            orderUtils.setPrice(price);
            orderUtils.setNotifyurl(notifyUrl);
            // All order fields must be set before getTransdata, which combines them with appvKey
            // into the string that startPay consumes.
            String transdata = orderUtils.getTransdata(appvKey);
            Log.d(TAG,"transdata="+transdata);

            com.iapppay.sdk.main.IAppPay.startPay(context,transdata,new IPayResultCallback() {
                @Override
                public void onPayResult(int resultCode, String signValue, String resultInfo) {
                    Log.d(TAG,"resultCode:"+resultCode+",signvalue:"+signValue+",resultInfo:"+resultInfo);
                    try{
                        // Maps the SDK's result codes onto this framework's: 0 returns the
                        // caller's order number as the message, 2 becomes -101 for a cancel, and
                        // any other code becomes 1 with the raw code in the message.
                        switch (resultCode)
                        {
                            case 0:       //支付成功
                                callback.onResult(0, cpOrderNo);
                                break;
                            case 2:    //支付取消
                                callback.onResult(-101, "iapppay pay failed: iapppay pay cancel");
                                break;
                            default:
                                callback.onResult(1, "iapppay pay failed: errcode="+resultCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onResult(1, "iapppay pay failed: errmsg="+e.getMessage());
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            callback.onResult(1, "iapppay pay failed: errmsg="+e.getMessage());
        }
    }

    @Override
    public void stop(Activity context, final SDKCallback callback) {

    }
}
