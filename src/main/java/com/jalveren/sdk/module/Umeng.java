package com.jalveren.sdk.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalveren.sdk.SDKConfig;
import com.jalveren.sdk.core.Module;
import com.jalveren.sdk.core.SDKCallback;
import com.jalveren.sdk.util.CommonUtils;
import com.jalveren.umeng.resources.UmengResources.UmengStringResources;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives Umeng analytics for the module framework. setSDKTag stores the module tag, and start
 * initialises UMConfigure for phone devices with logging on. doAction maps the "umengEvent" name
 * in its JSON params to one MobclickAgent call, with per-event checks on the required fields. A
 * failed check returns code 1 at once, and exceptions, including a null or malformed params
 * string, end as code 1 from the catch. Otherwise the callback gets code 0 with the event name and
 * the raw params.
 */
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
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(true);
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
            // An event name that matches no case skips every Umeng call and still reaches the
            // success callback.
            switch (event) {
                case "onResume":
                    MobclickAgent.onResume(context);
                    break;
                case "onPause":
                    MobclickAgent.onPause(context);
                    break;
                case "onProfileSignIn"://打点登录用户信息
                    String provider = data.getString("provider");
                    String userId = data.getString("userId");
                    if (TextUtils.isEmpty(provider) || TextUtils.isEmpty(userId)) {
                        callback.onResult(1, "umeng onProfileSignIn tracking failed: provider or userId is null");
                        return;
                    }
                    MobclickAgent.onProfileSignIn(provider, userId);
                    break;
                case "onProfileSignOff"://清除登录用户信息
                    MobclickAgent.onProfileSignOff();
                    break;
                case "onKillProcess"://进程销毁
                    MobclickAgent.onKillProcess(context);
                    break;
                case "location"://设置地理位置信息
                    // getFloat returns a boxed Float, so a missing coordinate fails on unboxing
                    // with NullPointerException and is reported by the catch as code 1.
                    float locationX = data.getFloat("locationX");
                    float locationY = data.getFloat("locationY");
                    MobclickAgent.setLocation(locationX, locationY);
                    break;
                case "reportError"://上报错误日志
                    String stack = data.getString("stack");
                    // An empty stack is skipped without any call and still reported as success.
                    if (!TextUtils.isEmpty(stack)) {
                        MobclickAgent.reportError(context, stack);
                    }
                    break;
                case "count"://计数事件的数据分析
                    // Every param except the two control keys becomes an event attribute:
                    // {"umengEvent":"count","customEventId":"buy"} leaves an empty map and calls
                    // onEvent, while adding "level":3 sends onEventObject with {level=3}.
                    Map<String, Object> map = CommonUtils.toMap(data);
                    String countEventId = data.getString("customEventId");
                    if (TextUtils.isEmpty(countEventId)) {
                        callback.onResult(1, "umeng count tracking failed: countEventId is null");
                        return;
                    }
                    map.remove("umengEvent");
                    map.remove("customEventId");
                    if (map.isEmpty()) {
                        MobclickAgent.onEvent(context, countEventId);
                        break;
                    }
                    MobclickAgent.onEventObject(context, countEventId, map);
                    break;
                case "calculate"://计算事件的数据分析
                    Map<String, Object> calcMap = CommonUtils.toMap(data);
                    String calcEventId = data.getString("customEventId");
                    if (TextUtils.isEmpty(calcEventId)) {
                        callback.onResult(1, "umeng calculate tracking failed: calcEventId is null");
                        return;
                    }
                    // A missing duration reads as 0 and is rejected by the check below.
                    int duration = data.getIntValue("duration");
                    if (duration <= 0) {
                        callback.onResult(1, "umeng calculate tracking failed: duration <= 0");
                        return;
                    }
                    calcMap.remove("duration");
                    calcMap.remove("umengEvent");
                    calcMap.remove("customEventId");
                    // onEventValue takes string attributes, so each value goes through
                    // String.valueOf; e.g. {"duration":120,"stage":2} yields attributes
                    // {stage="2"} with value 120.
                    Map<String, String> calcParams = new HashMap<>();
                    for (String key : calcMap.keySet()) {
                        calcParams.put(key, String.valueOf(calcMap.get(key)));
                    }
                    MobclickAgent.onEventValue(context, calcEventId, calcParams, duration);
                    break;
                case "onFirstLaunch"://第一次启动
                    JSONArray eventIdsArray = data.getJSONArray("eventIdList");
                    // Only a missing list is rejected; an empty array passes as an empty list.
                    if (eventIdsArray == null) {
                        callback.onResult(1, "umeng onFirstLaunch tracking failed: eventIdList is empty");
                        return;
                    }
                    MobclickAgent.setFirstLaunchEvent(context, eventIdsArray.toJavaList(String.class));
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
