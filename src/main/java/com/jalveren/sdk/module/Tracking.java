/*
 * Queues tracking events and posts them one at a time to a collection endpoint, and turns uncaught
 * exceptions into crash records. An "init" action sets the gameId every post needs, while "device"
 * and "custom" enqueue tasks. A one-second Timer posts the head of the synchronized queue and
 * removes it only after a code 0 response. As default uncaught exception handler, the module saves
 * a crash record to crash.log and asks the Umeng module to report it and kill the process; the
 * next start re-queues that record, which is emptied once posted.
 */
package com.jalveren.sdk.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalveren.sdk.JalverenSDK;
import com.jalveren.sdk.SDKConfig;
import com.jalveren.sdk.core.Module;
import com.jalveren.sdk.core.SDKCallback;
import com.jalveren.sdk.model.DeviceInfo;
import com.jalveren.sdk.module.task.CrashTrackingTask;
import com.jalveren.sdk.module.task.CustomTrackingTask;
import com.jalveren.sdk.module.task.DeviceTrackingTask;
import com.jalveren.sdk.module.task.TrackingTask;
import com.jalveren.sdk.util.CommonUtils;
import com.jalveren.sdk.util.HttpUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Tracking extends Module implements Thread.UncaughtExceptionHandler {

    public static final String LOG_TAG = "Tracking";

    public static final String CRASH_FILE_NAME = "crash.log";

    /**
     * Shared by the caller's thread, which enqueues, and the Timer thread, which reads and
     * removes; used as a FIFO where index 0 is the only task being posted.
     */
    public List<TrackingTask> trackingTasks = Collections.synchronizedList(new ArrayList<TrackingTask>());

    /**
     * Null until an "init" action sets it; while it is empty every timer tick returns without
     * posting.
     */
    public String gameId = null;
    /**
     * Non-null only while a schedule is active; the tick that finds the queue empty cancels it and
     * sets it back to null so startTrackingTimer can create a fresh one.
     */
    public Timer timer;
    public Context context;

    @Override
    public void setSDKTag(Context context) {
        SDKConfig.getInstance().put(
            "sdkTag", CommonUtils.makeSdkTag(
                context.getResources().getString(ModuleResources.StringResources.trackingModuleVersion),
                context.getResources().getString(ModuleResources.StringResources.trackingModuleName)));
    }

    /**
     * Order matters: the queue is cleared first so a recovered crash task sits at index 0, and
     * context must be set before readCrashInfo, which resolves the crash file from it.
     */
    @Override
    public void start(final Activity context, String params, SDKCallback callback) {
        trackingTasks.clear();
        this.context = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
        readCrashInfo();
        startTrackingTimer();
        callback.onResult(0, "tracking module start succ");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(LOG_TAG, "tracking uncaught exception=" + ex.getMessage());
        String stack = "";
        String exception = "";
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        try {
            // URL-encoding turns the trace's newlines into %0A, so the JSON record written below
            // stays on one line, which readCrashInfo needs because it reads only the first line.
            stack = URLEncoder.encode(sw.toString(), "UTF-8");
            exception = URLEncoder.encode(ex.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject deviceInfo = buildDeviceInfo();
        deviceInfo.put("exception", exception);
        deviceInfo.put("stack", stack);
        // The record is saved before the Umeng calls, since the process is ended shortly
        // afterwards.
        writeCrashInfo(deviceInfo.toJSONString());
        JSONObject postCrashReport = new JSONObject();
        postCrashReport.put("umengEvent", "reportError");
        // Umeng receives the raw, unencoded trace, unlike the URL-encoded copy saved to the file.
        postCrashReport.put("stack", sw.toString());
        JalverenSDK.invokeSDKMethod(context, CommonUtils.getModuleClassName("Umeng"), "doAction", postCrashReport.toJSONString(), new SDKCallback() {
            @Override
            public void onResult(int code, Object msg) {
                Log.i(LOG_TAG, "report error succ");
            }
        });
        Log.w(LOG_TAG, "app will be exit in 500ms");
        JSONObject killProcess = new JSONObject();
        killProcess.put("umengEvent", "onKillProcess");
        // The process is ended from this callback after a 500 ms pause, using its own pid, not
        // when uncaughtException returns.
        JalverenSDK.invokeSDKMethod(context, CommonUtils.getModuleClassName("Umeng"), "doAction", killProcess.toJSONString(), new SDKCallback() {
            @Override
            public void onResult(int code, Object msg) {
                Log.e(LOG_TAG, "process was killed manually");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    @Override
    public void stop(Activity activity, SDKCallback callback) {

    }

    /**
     * 处理打点请求: init 初始化, device 设备打点, custom 自定义打点
     */
    @Override
    public void doAction(Activity context, String params, SDKCallback callback) {
        this.context = context;
        try {
            JSONObject data = JSONObject.parseObject(params);
            String type = data.getString("type");
            // A missing "type" makes the String switch throw NullPointerException, which the catch
            // below reports as code 1.
            switch (type) {
                case "init":
                    gameId = data.getString("gameId");
                    // gameId is already overwritten with the empty value, so after this failure
                    // later ticks still skip until a valid init.
                    if (TextUtils.isEmpty(gameId)) {
                        callback.onResult(1, "tracking init failed: gameid is null");
                        return;
                    } else {
                        callback.onResult(0, "tracking init succ");
                    }
                    break;
                case "device":
                    // "device" and "custom" only enqueue; they send nothing to the callback on
                    // success.
                    TrackingTask deviceTask = new DeviceTrackingTask();
                    deviceTask.setContent(data.getJSONObject("content"));
                    trackingTasks.add(deviceTask);
                    break;
                case "custom":
                    TrackingTask customTask = new CustomTrackingTask();
                    customTask.setContent(data.getJSONObject("content"));
                    trackingTasks.add(customTask);
                    break;
                default:
                    Log.w(LOG_TAG, "invalid tracking type=" + type);
                    callback.onResult(1, "tracking doAction failed: invalid type=" + type);
                    return;
            }
            // Runs after every accepted action, restarting the schedule if an earlier tick
            // cancelled it for lack of tasks.
            startTrackingTimer();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(1, "tracking doAction failed: errmsg=" + e.getMessage());
        }
    }

    /**
     * Synchronized on the module, as is the empty check inside the tick, so a tick cannot cancel
     * and null the timer between another thread's null test and its schedule call; a call while a
     * timer exists returns at once.
     */
    private synchronized void startTrackingTimer() {
        if (timer == null) {
            timer = new Timer();
        } else {
            return;
        }
        // First tick after 1000 ms, then every 1000 ms; each tick handles at most the head task.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(Tracking.this.gameId)) {
                    Log.e(LOG_TAG, "schedule tracking failed: gameid is null, please init tracking first");
                    return;
                }
                try {
                    synchronized (Tracking.this) {
                        if (trackingTasks.isEmpty()) {
                            Log.w(LOG_TAG, "nothing to be tracking, scheduler is cancelled");
                            timer.cancel();
                            timer = null;
                            return;
                        }
                    }
                    Log.i(LOG_TAG, "schedule tracking task at " + System.currentTimeMillis());
                    // The head is read, not removed: it stays queued until its post succeeds, so a
                    // failed post is retried on a later tick.
                    final TrackingTask task = trackingTasks.get(0);
                    if (task == null || task.getParams() == null) {
                        // nothing to post: drop it, or it blocks every task behind it
                        trackingTasks.remove(0);
                        return;
                    }
                    JSONObject requestData = task.getParams();
                    requestData.put("service", "tracking");
                    requestData.put("category", task.getCategory());
                    // Example: a "custom" task with params {"event":"x"} and gameId "g1" is sent
                    // as event=x, service=tracking, category=custom, gameId=g1.
                    Map<String, Object> params = CommonUtils.toMap(requestData);
                    //追加游戏id
                    params.put("gameId", Tracking.this.gameId);
                    String httpUrl = "https://collect.tracking.example/info";
                    String body = HttpUtils.encodeParams(httpUrl, params);
                    HttpUtils.request(httpUrl, "tracking", body, new HttpUtils.HttpCallback() {
                        @Override
                        public void onResult(int code, String msg) {
                            Log.i(LOG_TAG, "tracking result code=" + code + ", msg=" + msg);
                            // A non-zero code leaves the task at the head for the next tick.
                            if (code != 0) {
                                return;
                            }
                            if ("crash".equals(task.getCategory())) {
                                //打点成功后,清除Crash信息
                                writeCrashInfo("");
                            }
                            // Removes by position, taking index 0 to still be the task this
                            // request posted.
                            trackingTasks.remove(0);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000, 1000);
    }

    private JSONObject buildDeviceInfo() {
        SDKConfig sdkConfig = SDKConfig.getInstance();
        // A missing or non-Integer channelId is reported as 0.
        int channelId = sdkConfig.get("channelId") instanceof Integer ? (Integer) sdkConfig.get("channelId") : 0;
        DeviceInfo deviceInfo = (DeviceInfo) sdkConfig.get("deviceInfo");
        JSONObject data = new JSONObject();
        data.put("channelId", channelId);
        data.put("versionName", sdkConfig.get("versionName"));
        data.put("sdkTag", ((JSONObject) sdkConfig.get("sdkTag")).toJSONString());
        // Each device field is passed through CommonUtils.encode; abis is first joined by
        // Arrays.toString, e.g. {"arm64-v8a","armeabi-v7a"} becomes "[arm64-v8a, armeabi-v7a]".
        data.put("imei", CommonUtils.encode(deviceInfo.getImei()));
        data.put("mobileBrand", CommonUtils.encode(deviceInfo.getBrand()));
        data.put("mobileMode", CommonUtils.encode(deviceInfo.getModel()));
        data.put("sdkVersion", CommonUtils.encode(deviceInfo.getSdkVersion()));
        data.put("abis", CommonUtils.encode(Arrays.toString(deviceInfo.getAbis())));
        return data;
    }

    /**
     * 读取打点崩溃信息
     */
    private void readCrashInfo() {
        // A missing file or an empty first line means no pending crash; a parse failure is only
        // printed, so that record is not queued and stays in the file.
        Log.i(LOG_TAG, "read crash info from crash.log");
        try {
            File crashFile = new File(this.context.getExternalCacheDir(), CRASH_FILE_NAME);
            if (!crashFile.exists()) return;
            String line;
            try (BufferedReader br = new BufferedReader(new FileReader(crashFile))) {
                line = br.readLine();
            }
            if (TextUtils.isEmpty(line)) {
                // crash.log is emptied once its report is posted: nothing to send again
                return;
            }
            JSONObject crashInfo = JSON.parseObject(line, JSONObject.class);
            TrackingTask crashTask = new CrashTrackingTask();
            crashTask.setContent(crashInfo);
            trackingTasks.add(crashTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存打点崩溃信息
     *
     * @param crashStr
     */
    private void writeCrashInfo(String crashStr) {
        Log.i(LOG_TAG, "write crash info to crash.log, crashStr=" + crashStr);
        try {
            // FileWriter truncates, so each write replaces the whole file: a new crash overwrites
            // any unposted record, and writing "" is how a posted crash is cleared.
            File crashFile = new File(context.getExternalCacheDir(), CRASH_FILE_NAME);
            if (!crashFile.exists()) {
                crashFile.createNewFile();
            }
            BufferedWriter bw = new BufferedWriter(new FileWriter(crashFile));
            bw.write(crashStr, 0, crashStr.length());
            bw.flush();
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
