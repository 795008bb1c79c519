/*
 * Stand-in for the Umeng analytics SDK's set-up calls, under the name the Umeng module imports.
 * Nothing is sent anywhere: each call is kept in CALLS as [method, arguments...].
 */
package com.O00000o.O00000Oo;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class O000000o_2 {
    public static final List<List<Object>> CALLS = new CopyOnWriteArrayList<>();

    public static void O000000o(Context context, int type, String secret) {
        CALLS.add(Arrays.<Object>asList("O000000o", context, type, secret));
    }

    public static void O000000o(boolean flag) {
        CALLS.add(Arrays.<Object>asList("O000000o", flag));
    }
}
