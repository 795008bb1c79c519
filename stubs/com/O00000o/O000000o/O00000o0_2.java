/*
 * Stand-in for the Umeng analytics SDK's event calls, under the name the Umeng module imports.
 * Nothing is sent anywhere: each call is kept in CALLS as [method, arguments...].
 */
package com.O00000o.O000000o;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class O00000o0_2 {
    public static final List<List<Object>> CALLS = new CopyOnWriteArrayList<>();

    private static void record(Object... call) {
        CALLS.add(Arrays.asList(call));
    }

    public static void O000000o(Context context) {
        record("O000000o", context);
    }

    public static void O00000Oo(Context context) {
        record("O00000Oo", context);
    }

    public static void O00000o0(Context context) {
        record("O00000o0", context);
    }

    public static void O000000o(String provider, String userId) {
        record("O000000o", provider, userId);
    }

    public static void O00000Oo() {
        record("O00000Oo");
    }

    public static void O000000o(float x, float y) {
        record("O000000o", x, y);
    }

    public static void O000000o(Context context, String text) {
        record("O000000o", context, text);
    }

    public static void O00000Oo(Context context, String eventId) {
        record("O00000Oo", context, eventId);
    }

    public static void O000000o(Context context, String eventId, Map<String, Object> map) {
        record("O000000o", context, eventId, map);
    }

    public static void O000000o(Context context, String eventId, Map<String, String> map, int value) {
        record("O000000o", context, eventId, map, value);
    }

    public static void O000000o(Context context, List<String> ids) {
        record("O000000o", context, ids);
    }
}
