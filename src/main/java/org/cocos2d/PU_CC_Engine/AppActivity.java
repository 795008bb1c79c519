/*
 * Activity that hands its onCreate to the SDK implementation's onCreate through JalverenCore by
 * class name, with no action data.
 */
package org.cocos2d.PU_CC_Engine;

import android.app.Activity;
import android.os.Bundle;

import com.jalveren.sdk.core.JalverenCore;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JalverenCore.invokeLifecycleMethod(this, "com.jalveren.sdk.impl.JalverenSDKImpl", "onCreate", null);
    }
}
