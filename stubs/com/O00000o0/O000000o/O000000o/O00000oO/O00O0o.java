/*
 * Stand-in for the Toutiao analytics SDK's event log, under the name the TouTiao module imports.
 * Nothing is sent anywhere: each call is kept in CALLS as [method, arguments...].
 */
package com.O00000o0.O000000o.O000000o.O00000oO;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class O00O0o {
    public static final List<List<Object>> CALLS = new CopyOnWriteArrayList<>();

    public static void O000000o(String method, boolean success) {
        CALLS.add(Arrays.<Object>asList("O000000o", method, success));
    }

    public static void O000000o(String a, String b, String c, int count, String d, String e,
                                boolean success, int amount) {
        CALLS.add(Arrays.<Object>asList("O000000o", a, b, c, count, d, e, success, amount));
    }
}
