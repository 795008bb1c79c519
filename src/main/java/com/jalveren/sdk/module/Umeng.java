package com.jalveren.sdk.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.O00000o.O000000o.O00000o0_2;
import com.O00000o.O00000Oo.O000000o_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalveren.sdk.SDKConfig;
import com.jalveren.sdk.core.Module;
import com.jalveren.sdk.core.SDKCallback;
import com.jalveren.sdk.util.CommonUtils;
import com.jalveren.umeng.resources.UmengResources.UmengStringResources;

import java.util.HashMap;
import java.util.Map;

public class Umeng extends Module {

    @Override
    public void setSDKTag(Context context) {
        SDKConfig.getInstance().put("sdkTag", CommonUtils.makeSdkTag(
                context.getResources().getString(UmengStringResources.umengModuleVersion),
                context.getResources().getString(UmengStringResources.umengModuleName)));
    }

    @Override
    public void start(Activity context, String params, SDKCallback callback) {
        // umeng sdk init
        O000000o_2.O000000o(context, 1, "");
        O000000o_2.O000000o(true);
        callback.onResult(0, "Umeng start succ");
    }

    @Override
    public void doAction(Activity context, String params, SDKCallback callback) {
        try {
            JSONObject data = JSON.parseObject(params);
            String event = data.getString("umengEvent");
            if (TextUtils.isEmpty(event)) {
                callback.onResult(1, "umeng tracking failed: umengEvent is null");
                return;
            }
            switch (event) {
                case "onResume":
                    O00000o0_2.O00000Oo(context);
                    break;
                case "onPause":
                    O00000o0_2.O000000o(context);
                    break;
                case "onProfileSignIn"://打点登录用户信息
                    String provider = data.getString("provider");
                    String userId = data.getString("userId");
                    if (TextUtils.isEmpty(provider) || TextUtils.isEmpty(userId)) {
                        callback.onResult(1, "umeng onProfileSignIn tracking failed: provider or userId is null");
                        return;
                    }
                    O00000o0_2.O000000o(provider, userId);
                    break;
                case "onProfileSignOff"://清除登录用户信息
                    O00000o0_2.O00000Oo();
                    break;
                case "onKillProcess"://进程销毁
                    O00000o0_2.O00000o0(context);
                    break;
                case "location"://设置地理位置信息
                    float locationX = data.getFloat("locationX");
                    float locationY = data.getFloat("locationY");
                    O00000o0_2.O000000o(locationX, locationY);
                    break;
                case "reportError"://上报错误日志
                    String stack = data.getString("stack");
                    if (!TextUtils.isEmpty(stack)) {
                        O00000o0_2.O000000o(context, stack);
                    }
                    break;
                case "count"://计数事件的数据分析
                    Map<String, Object> map = CommonUtils.toMap(data);
                    String countEventId = data.getString("customEventId");
                    if (TextUtils.isEmpty(countEventId)) {
                        callback.onResult(1, "umeng count tracking failed: countEventId is null");
                        return;
                    }
                    map.remove("umengEvent");
                    map.remove("customEventId");
                    if (map.isEmpty()) {
                        O00000o0_2.O00000Oo(context, countEventId);
                        break;
                    }
                    O00000o0_2.O000000o(context, countEventId, map);
                    break;
                case "calculate"://计算事件的数据分析
                    Map<String, Object> calcMap = CommonUtils.toMap(data);
                    String calcEventId = data.getString("customEventId");
                    if (TextUtils.isEmpty(calcEventId)) {
                        callback.onResult(1, "umeng calculate tracking failed: calcEventId is null");
                        return;
                    }
                    int duration = data.getIntValue("duration");
                    if (duration <= 0) {
                        callback.onResult(1, "umeng calculate tracking failed: duration <= 0");
                        return;
                    }
                    calcMap.remove("duration");
                    calcMap.remove("umengEvent");
                    calcMap.remove("customEventId");
                    Map<String, String> calcParams = new HashMap<>();
                    for (String key : calcMap.keySet()) {
                        calcParams.put(key, String.valueOf(calcMap.get(key)));
                    }
                    O00000o0_2.O000000o(context, calcEventId, calcParams, duration);
                    break;
                case "onFirstLaunch"://第一次启动
                    JSONArray eventIdsArray = data.getJSONArray("eventIdList");
                    if (eventIdsArray == null) {
                        callback.onResult(1, "umeng onFirstLaunch tracking failed: eventIdList is empty");
                        return;
                    }
                    O00000o0_2.O000000o(context, eventIdsArray.toJavaList(String.class));
                    break;
            }
            callback.onResult(0, "umeng tracking succ: event=" + event + ", param=" + params);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(1, "umeng tracking failed: errmsg=" + e.getMessage());
        }
    }

    @Override
    public void stop(Activity context, SDKCallback callback) {

    }
}
