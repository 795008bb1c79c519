/*
 * Drives the module class named by TOUTIAO through doAction with a numeric type. Type 0 starts the
 * SDK, 1 and 2 log registration and payment events, and 3 and 4 pass the activity on. Any other
 * type, or a missing toutiao_appid, answers 1. The first init is expected to ask for
 * READ_PHONE_STATE and fail. Only after the permission is granted and a device id is set does init
 * succeed and hand a config object to O00000o0. The test reads the calls listed in O00000o0.CALLS
 * and O00O0o.CALLS, clearing each one before the calls it checks.
 */
package com.jalveren.sdk.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.O00000o0.O000000o.O000000o.O00000Oo.O00000o0;
import com.O00000o0.O000000o.O000000o.O00000Oo.O0000OOo;
import com.O00000o0.O000000o.O000000o.O00000oO.O00O0o;
import com.jalveren.sdk.Answers;
import com.jalveren.sdk.SDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TouTiaoTest {
    private static final String TOUTIAO = "com.jalveren.sdk.module.TouTiao";

    private final Activity activity = Answers.startApp();

    @Test
    public void initAsksForPhoneStateThenStartsTheSdkAndLogsEvents() {
        // Without READ_PHONE_STATE granted, init answers 1 and requests the permission with
        // request code 40000 instead of starting.
        Answers askFirst = Answers.invoke(activity, TOUTIAO, "doAction", "{\"type\":0}");
        assertEquals(1, askFirst.code());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(40000, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), Arrays.asList(request.requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        O00000o0.CALLS.clear();
        Answers init = Answers.invoke(activity, TOUTIAO, "doAction", "{\"type\":0}");
        assertEquals("Toutiao sdk init succ", init.last());
        // The first entry after clearing belongs to init, and its second element is the config.
        // toutiao_appid is held as the string "100000" (see StartTest) yet is expected here as the
        // int 100000, and regId 1 as the string "1".
        O0000OOo config = (O0000OOo) O00000o0.CALLS.get(0).get(1);
        assertEquals("860000000000001", config.deviceId);
        assertEquals("1", config.regId);
        assertEquals(100000, config.appId);

        O00O0o.CALLS.clear();
        // This call and the next go to O00O0o. The registration call is expected to carry weixin
        // and true for regResult 0, and the payment call to end with 6 from itemPrice.
        assertEquals(0, Answers.invoke(activity, TOUTIAO, "doAction", "{\"type\":1,\"regMethod\":\"weixin\",\"regResult\":0}").code());
        assertEquals(0, Answers.invoke(activity, TOUTIAO, "doAction", "{\"type\":2,\"payResult\":1,\"itemPrice\":6}").code());
        assertEquals(Arrays.asList(Arrays.<Object>asList("O000000o", "weixin", true),
                Arrays.<Object>asList("O000000o", null, null, null, 1, null, null, false, 6)), O00O0o.CALLS);

        Answers.invoke(activity, TOUTIAO, "doAction", "{\"type\":3}");
        Answers.invoke(activity, TOUTIAO, "doAction", "{\"type\":4}");
        // Types 3 and 4 are expected to pass the activity to O00000o0 under the two names shown,
        // as its second and third entries after init.
        assertEquals(Arrays.asList("O00000Oo", activity), O00000o0.CALLS.get(1));
        assertEquals(Arrays.asList("O000000o", activity), O00000o0.CALLS.get(2));
    }

    @Test
    public void invalidTypeOrNoAppIdAnswersOne() {
        assertEquals("toutiao doAction failed: invalid type=9",
                Answers.invoke(activity, TOUTIAO, "doAction", "{\"type\":9}").last());
        // Once toutiao_appid is cleared, type 1 also answers 1, so the app id is checked for event
        // types and not only for init.
        SDKConfig.getInstance().put("toutiao_appid", null);
        Answers noAppId = Answers.invoke(activity, TOUTIAO, "doAction", "{\"type\":1}");
        assertEquals(1, noAppId.code());
        assertEquals("toutiao sdk appid is null", noAppId.last());
    }
}
