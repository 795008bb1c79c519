/*
 * Forwards app events to a reporting SDK for this module framework: setSDKTag stores the module
 * tag, start reports success, and doAction dispatches on the integer "type" in its JSON params.
 * Type 0 initialises the SDK once READ_PHONE_STATE is granted, types 1 and 2 log a registration
 * and a payment result, and types 3 and 4 forward the activity on pause and resume. Every call
 * first needs "toutiao_appid" in SDKConfig, and any exception is reported through the callback as
 * code 1.
 */
package com.jalveren.sdk.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.O00000o0.O000000o.O000000o.O00000Oo.O00000o0;
import com.O00000o0.O000000o.O000000o.O00000Oo.O0000OOo;
import com.O00000o0.O000000o.O000000o.O00000oO.O00O0o;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalveren.sdk.SDKConfig;
import com.jalveren.sdk.core.Module;
import com.jalveren.sdk.core.SDKCallback;
import com.jalveren.sdk.util.CommonUtils;
import com.jalveren.sdk.util.PermissionUtils;
import com.taotiao.TaotiaoResources.TaotiaoStringResources;

import java.util.ArrayList;
import java.util.List;

public class TouTiao extends Module {

    public static final String TAG = TouTiao.class.getSimpleName();

    /**
     * The permissions type 0 requests; the request array passed to ActivityCompat is built from
     * this list.
     */
    private List<String> permissions = new ArrayList<String>() {{
        add(Manifest.permission.READ_PHONE_STATE);
    }};

    @Override
    public void setSDKTag(Context context) {
        Log.i("TouTiao", "Toutiao sdk setSDKTag taotiaoModuleVersion =" + context.getResources().getString(TaotiaoStringResources.taotiaoModuleVersion));
        SDKConfig.getInstance().put(
                "sdkTag", CommonUtils.makeSdkTag(
                        context.getResources().getString(TaotiaoStringResources.taotiaoModuleVersion),
                        context.getResources().getString(TaotiaoStringResources.taotiaoModuleName)));
    }

    @Override
    public void start(Activity activity, String params, SDKCallback callback) {
        Log.i("TouTiao", "Toutiao sdk  start  params ="+params);
        callback.onResult(0, "Toutiao module start succ");
    }

    @Override
    public void doAction(Activity activity, String params, SDKCallback callback) {
        Log.i("TouTiao", "Toutiao sdk doAction params ="+params);
        try{
            SDKConfig sdkConfig = SDKConfig.getInstance();
            String appid = (String)sdkConfig.get("toutiao_appid");
            Log.d(TAG, "Toutiao sdk appid =" + appid);
            // Checked before params are parsed, so a missing or empty appid fails every type,
            // pause and resume included.
            if(TextUtils.isEmpty(appid)){
                callback.onResult(1, "toutiao sdk appid is null");
                return;
            }

            JSONObject jsonObject = JSON.parseObject(params);
            // A missing "type" reads as 0 through getIntValue, so params without it take the init
            // path.
            int type = jsonObject.getIntValue("type");
            switch (type){
                case 0: //初始化
                    // Without the permission the request is fired and this call fails with code 1;
                    // nothing in this method retries init, so a later type 0 call is what
                    // completes it. 40000 is the request code the activity receives back in
                    // onRequestPermissionsResult.
                    if (!PermissionUtils.hasPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
                        //申请权限
                        Log.d(TAG, "start to request READ_PHONE_STATE permission");
                        String[] permissionArr = permissions.toArray(new String[0]);
                        ActivityCompat.requestPermissions(activity, permissionArr, 40000);
                        callback.onResult(1, "Toutiao sdk init failed: READ_PHONE_STATE permission is requested");
                        return;
                    }

                    Log.d(TAG, "Toutiao sdk init start");
                    // The builder chain takes the activity, the device id, the encoded "regId"
                    // from SDKConfig and the numeric appid; Integer.parseInt throws on a
                    // non-numeric appid, which the catch below reports as code 1.
                    O00000o0.O000000o(
                            O0000OOo.O000000o(activity)
                                    .O000000o(CommonUtils.getDeviceId(activity)) // 设置设备号
                                    .O00000Oo(CommonUtils.encode(String.valueOf(sdkConfig.get("regId")))) //设置注册号
                                    .O000000o(Integer.parseInt(appid))
                                    .O000000o());
                    callback.onResult(0, "Toutiao sdk init succ");
                    break;
                case 1://注册日志
                    // Only 0 counts as success, and a missing "regResult" also reads as 0, so it
                    // is logged as a success.
                    boolean regResult = jsonObject.getIntValue("regResult") == 0;
                    O00O0o.O000000o(jsonObject.getString("regMethod"), regResult);
                    callback.onResult(0, "Toutiao sdk register log succ");
                    break;
                case 2://付费日志
                    // Same rule for "payResult"; the price is read with getIntValue, so a missing
                    // itemPrice is passed as 0.
                    boolean payResult = jsonObject.getIntValue("payResult") == 0;
                    O00O0o.O000000o(null,null,null,1,null,null,payResult,jsonObject.getIntValue("itemPrice"));
                    callback.onResult(0, "Toutiao sdk pay log succ");
                    break;
                case 3://进入后台监听
                    // Types 3 and 4 return without calling the callback, unlike every other
                    // branch.
                    O00000o0.O00000Oo(activity);
                    Log.d(TAG, "Toutiao on pause");
                    break;
                case 4://进入前台监听
                    O00000o0.O000000o(activity);
                    Log.d(TAG, "Toutiao on resume");
                    break;
                default:
                    callback.onResult(1, "toutiao doAction failed: invalid type="+type);
            }
        }catch (Exception e){
            e.printStackTrace();
            callback.onResult(1, "toutiao doAction failed: errmsge="+e.getMessage());
        }
    }

    @Override
    public void stop(Activity activity, SDKCallback callback) {

    }
}
