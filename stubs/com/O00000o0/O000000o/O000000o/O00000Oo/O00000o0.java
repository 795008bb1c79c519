/*
 * Stand-in for the Toutiao analytics SDK's entry calls, under the name the TouTiao module imports.
 * Nothing is sent anywhere: each call is kept in CALLS as [method, arguments...].
 */
package com.O00000o0.O000000o.O000000o.O00000Oo;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class O00000o0 {
    public static final List<List<Object>> CALLS = new CopyOnWriteArrayList<>();

    public static void O000000o(O0000OOo config) {
        CALLS.add(Arrays.<Object>asList("O000000o", config));
    }

    public static void O000000o(Context context) {
        CALLS.add(Arrays.<Object>asList("O000000o", context));
    }

    public static void O00000Oo(Context context) {
        CALLS.add(Arrays.<Object>asList("O00000Oo", context));
    }
}
