/*
 * Stand-in for the iapppay payment SDK's entry point (billing service, not rebuilt here).
 * No payment is made: startPay answers unpaid unless a test's own call has set the result.
 */
package com.iapppay.sdk.main;

import android.app.Activity;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {
    /** The answer when nothing was paid: neither success (0) nor the cancel code (2). */
    public static final int UNPAID = 1;

    private static int result = UNPAID;
    private static String appId;
    private static String lastTransdata;

    public static void init(Activity activity, int orientation, String appId) {
        IAppPay.appId = appId;
    }

    public static void startPay(Activity activity, String transdata, IPayResultCallback callback) {
        lastTransdata = transdata;
        if (appId == null) {
            callback.onPayResult(UNPAID, null, "iapppay not initialized");
            return;
        }
        callback.onPayResult(result, result == 0 ? transdata : null, "iapppay stand-in result=" + result);
    }

    /** For tests only: the result the next payments answer with. */
    public static void setResult(int resultCode) {
        result = resultCode;
    }

    public static String getLastTransdata() {
        return lastTransdata;
    }
}
