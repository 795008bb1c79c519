/*
 * Checks login with loginType 3, which completes only when WXEntryActivity receives a
 * SendAuth.Resp. With no com.tencent.mm package installed, the login answers 1 at once. Once a
 * package by that name is installed, the login stays open and answers nothing until onResp runs.
 * ERR_OK then answers 0 with the auth code, and a user cancel answers -101.
 */
package com.jalveren.sdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.metal.wxapi.WXEntryActivity;
import com.jalveren.sdk.Answers;
import com.jalveren.sdk.SDKConfig;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeiXinLoginTest {
    private static final String LOGIN = "{\"loginType\":3}";

    @Test
    public void loginWithoutWeChatInstalledAnswersOne() {
        Activity activity = Answers.startApp();
        // startApp tags WeiXinLogin in sdkTag, so the failure below comes from the missing package
        // and not from an unstarted module.
        assertTrue(((JSONObject) SDKConfig.getInstance().get("sdkTag")).containsKey("WeiXinLogin"));
        Answers login = Answers.invoke(activity, Answers.IMPL, "login", LOGIN);
        assertEquals(1, login.code());
        assertTrue((String) login.last(), ((String) login.last()).startsWith("weixin login failed: "));
    }

    @Test
    public void weChatsAnswerThroughWXEntryActivityEndsTheLogin() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        // Installing a package under that name is what lets the login wait for a response instead
        // of failing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Activity activity = Answers.startApp();

        Answers login = Answers.invoke(activity, Answers.IMPL, "login", LOGIN);
        // No code yet, because the login is still waiting. The collected data is shown if this
        // assertion fails.
        assertTrue(login.data.toString(), login.codes.isEmpty());
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        ok.code = "auth-code-1";
        // A newly built WXEntryActivity gets the response and must still complete the earlier
        // login. So the pending login is not tied to any one activity instance.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(ok);
        assertEquals(0, login.code());
        assertEquals("auth-code-1", login.last());

        Answers cancelled = Answers.invoke(activity, Answers.IMPL, "login", LOGIN);
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(cancel);
        assertEquals(-101, cancelled.code());
    }
}
