/*
 * Stand-in for the Toutiao analytics SDK's config builder, under the name the TouTiao module
 * imports. It only keeps the values it is given; the built config is this object.
 */
package com.O00000o0.O000000o.O000000o.O00000Oo;

import android.content.Context;

public class O0000OOo {
    public final Context context;
    public String deviceId;
    public String regId;
    public int appId;

    private O0000OOo(Context context) {
        this.context = context;
    }

    public static O0000OOo O000000o(Context context) {
        return new O0000OOo(context);
    }

    public O0000OOo O000000o(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public O0000OOo O00000Oo(String regId) {
        this.regId = regId;
        return this;
    }

    public O0000OOo O000000o(int appId) {
        this.appId = appId;
        return this;
    }

    public O0000OOo O000000o() {
        return this;
    }
}
