/*
 * Application that, on process start, calls the SDK implementation's setSDKTag and then its
 * onAppCreate by name through invokeSDKMethod, passing no argument data and a callback that only
 * logs.
 */
package org.cocos2d.PU_CC_Engine;

import android.app.Application;
import android.util.Log;

import com.jalveren.sdk.JalverenSDK;
import com.jalveren.sdk.core.SDKCallback;

public class App extends Application {
    private static final String TAG = App.class.getSimpleName();
    /**
     * The implementation is named by a string, so this class never refers to its type directly.
     */
    private static final String SDK_IMPL = "com.jalveren.sdk.impl.JalverenSDKImpl";

    @Override
    public void onCreate() {
        super.onCreate();
        SDKCallback logCallback = new SDKCallback() {
            @Override
            public void onResult(int errcode, Object data) {
                Log.i(TAG, "errcode=" + errcode + ", data=" + data);
            }
        };
        JalverenSDK.invokeSDKMethod(this, SDK_IMPL, "setSDKTag", null, logCallback);
        JalverenSDK.invokeSDKMethod(this, SDK_IMPL, "onAppCreate", null, logCallback);
    }
}
