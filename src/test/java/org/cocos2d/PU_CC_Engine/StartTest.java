package org.cocos2d.PU_CC_Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.sdk.SDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startLoadsComponentsAndModules() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        SDKConfig config = SDKConfig.getInstance();
        JSONObject sdkTag = (JSONObject) config.get("sdkTag");
        System.out.println("sdkTag=" + sdkTag);
        assertEquals("1.0.0", sdkTag.getString("JalverenSDK"));
        for (String module : new String[]{"Umeng", "TouTiao", "Tracking", "IAppPay"}) {
            assertTrue(module, config.isModuleStarted(module));
        }
    }
}
