/*
 * Robolectric shadow for MobclickAgent. Each listed static method appends [name, args...] to a
 * shared static list, so tests can check which agent calls were made, in what order and with which
 * arguments. The list is never cleared here.
 */
package com.jalveren.sdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test shadow of Umeng's MobclickAgent (set in robolectric.properties): each call the Umeng module
 * makes is kept in CALLS as [method, arguments...] instead of going to Umeng.
 */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
    /**
     * Static and shared by every test in the same JVM, so its entries persist until a test clears
     * the list and assertions must allow for earlier calls.
     */
    public static final List<List<Object>> CALLS = new CopyOnWriteArrayList<>();

    private static void record(Object... call) {
        // Arrays.asList wraps the varargs array as a fixed-size list, so a call with no arguments
        // is recorded as ["onProfileSignOff"].
        CALLS.add(Arrays.asList(call));
    }

    @Implementation
    protected static void onResume(Context context) {
        record("onResume", context);
    }

    @Implementation
    protected static void onPause(Context context) {
        record("onPause", context);
    }

    @Implementation
    protected static void onProfileSignIn(String provider, String userId) {
        record("onProfileSignIn", provider, userId);
    }

    @Implementation
    protected static void onProfileSignOff() {
        record("onProfileSignOff");
    }

    @Implementation
    protected static void onKillProcess(Context context) {
        record("onKillProcess", context);
    }

    @Implementation
    protected static void setLocation(double latitude, double longitude) {
        // The coordinates are autoboxed, so tests compare them as Double objects.
        record("setLocation", latitude, longitude);
    }

    @Implementation
    protected static void reportError(Context context, String error) {
        record("reportError", context, error);
    }

    @Implementation
    protected static void onEvent(Context context, String eventId) {
        record("onEvent", context, eventId);
    }

    @Implementation
    protected static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        record("onEventObject", context, eventId, map);
    }

    @Implementation
    protected static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        // The int value is autoboxed to Integer in the record.
        record("onEventValue", context, eventId, map, value);
    }

    @Implementation
    protected static void setFirstLaunchEvent(Context context, List<String> eventIds) {
        record("setFirstLaunchEvent", context, eventIds);
    }
}
