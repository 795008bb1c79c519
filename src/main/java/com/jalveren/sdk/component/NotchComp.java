/*
 * Component that reads the default display's cutout once, then reports the stored height with
 * errcode 0, or 1 with the exception message.
 */
package com.jalveren.sdk.component;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;

import com.jalveren.sdk.SDKConfig;
import com.jalveren.sdk.core.Component;
import com.jalveren.sdk.core.SDKCallback;

/**
 * Puts the height of the screen's notch (the display cutout's top inset, 0 where there is none)
 * into SDKConfig under "notchHeight".
 */
public class NotchComp implements Component {

    @Override
    public void start(Activity activity, String actionData, SDKCallback callback) {
        try {
            int notchHeight = 0;
            // Display.getCutout exists from API 29, so older devices report 0 even where the
            // screen has a notch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                DisplayCutout cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
                // A null cutout means the display has none.
                notchHeight = cutout == null ? 0 : cutout.getSafeInsetTop();
            }
            SDKConfig.getInstance().put("notchHeight", notchHeight);
            callback.onResult(0, "notch comp start succ: notchHeight=" + notchHeight);
        } catch (Exception e) {
            callback.onResult(1, "notch comp start failed: errmsg=" + e.getMessage());
        }
    }
}
