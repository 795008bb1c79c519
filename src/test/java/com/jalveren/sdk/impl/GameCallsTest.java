/*
 * Runs the SDK's init, login, logout and pay calls through Answers.invoke and checks the codes and
 * last messages each call reports back. JUnit makes a new test instance for each method, so every
 * test calls Answers.startApp again through the field initializer. The pay test changes the static
 * result that IAppPay answers with and puts UNPAID back in a finally block, so a failed assertion
 * cannot leave another result behind. The last test puts null for iapppay_appId in the shared
 * SDKConfig.
 */
package com.jalveren.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.iapppay.sdk.main.IAppPay;
import com.jalveren.sdk.Answers;
import com.jalveren.sdk.ShadowMobclickAgent;
import com.jalveren.sdk.SDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    /**
     * Order JSON for pay. The test expects userId, waresid, itemPrice, orderNo and notifyUrl to
     * show up in the transdata as appuserid, waresid, price, cporderid and notifyurl, and
     * orientation not to appear there.
     */
    private static final String ORDER = "{\"userId\":\"u1\",\"waresid\":2,\"itemPrice\":6.0,\"orderNo\":\"o-1\","
            + "\"notifyUrl\":\"http://notify.example/pay\",\"orientation\":1}";

    private final Activity activity = Answers.startApp();

    @Test
    public void initAnswersSucc() {
        Answers init = Answers.invoke(activity, Answers.IMPL, "init", "{}");
        assertEquals(0, init.code());
        assertEquals("common sdk init succ", init.last());
    }

    @Test
    public void loginRejectsInvalidTypeAndBadJsonAndUnloadedJalverenLogin() {
        Answers invalid = Answers.invoke(activity, Answers.IMPL, "login", "{\"loginType\":1}");
        assertEquals("login failed: invalid login type=1", invalid.last());
        Answers badJson = Answers.invoke(activity, Answers.IMPL, "login", "{loginType:");
        // Unparseable JSON is expected to give code 1. Only the message prefix is checked; the
        // rest of the message is left open.
        assertEquals(1, badJson.code());
        assertTrue((String) badJson.last(), ((String) badJson.last()).startsWith("login failed: "));
        Answers jalverenLogin = Answers.invoke(activity, Answers.IMPL, "login", "{\"loginType\":2}");
        // A codes list of exactly [1] is expected, so loginType 2 must report one failure and
        // nothing else.
        assertEquals(Collections.singletonList(1), jalverenLogin.codes);
        assertEquals("failed to invoke module: JalverenLogin not started", jalverenLogin.last());
    }

    @Test
    public void logoutSignsOffUmengAndAnswersSucc() {
        ShadowMobclickAgent.CALLS.clear();
        Answers logout = Answers.invoke(activity, Answers.IMPL, "logout", null);
        assertEquals(Collections.singletonList(Collections.singletonList("onProfileSignOff")), ShadowMobclickAgent.CALLS);
        assertEquals(0, logout.code());
        assertEquals("logout succ", logout.last());
    }

    @Test
    public void payGoesToIAppPayWithASignedOrderAndAnswersItsResult() throws Exception {
        try {
            Answers unpaid = Answers.invoke(activity, Answers.IMPL, "pay", ORDER);
            // With the default UNPAID result, pay is expected to fail with that errcode. It must
            // still have built the transdata that is checked next.
            assertEquals("iapppay pay failed: errcode=" + IAppPay.UNPAID, unpaid.last());
            // getLastTransdata is URL-encoded, so it is decoded first. Only the text up to sign=
            // is compared, which leaves the signature unchecked.
            String transdata = URLDecoder.decode(IAppPay.getLastTransdata(), "UTF-8");
            assertTrue(transdata, transdata.startsWith("transdata={\"appid\":\"3000000000\",\"waresid\":2,"
                    + "\"cporderid\":\"o-1\",\"appuserid\":\"u1\",\"price\":6.0,\"notifyurl\":\"http://notify.example/pay\"}&sign="));

            IAppPay.setResult(0);
            Answers paid = Answers.invoke(activity, Answers.IMPL, "pay", ORDER);
            assertEquals(0, paid.code());
            assertEquals("o-1", paid.last());

            IAppPay.setResult(2);
            // Result 2 is expected to map to code -101, the same code that the cancelled login in
            // WeiXinLoginTest gets.
            assertEquals(-101, Answers.invoke(activity, Answers.IMPL, "pay", ORDER).code());
        } finally {
            IAppPay.setResult(IAppPay.UNPAID);
        }
    }

    @Test
    public void payFailsForWeiXinPayAndWithoutAnAppId() {
        Answers weixinPay = Answers.invoke(activity, Answers.IMPL, "pay", "{\"payMethod\":1}");
        assertEquals("failed to invoke module: WeiXinPay not started", weixinPay.last());

        // With iapppay_appId set to null, pay is expected to stop with code 1 and an appid message
        // instead of going on to IAppPay.
        SDKConfig.getInstance().put("iapppay_appId", null);
        Answers noAppId = Answers.invoke(activity, Answers.IMPL, "pay", ORDER);
        assertEquals(1, noAppId.code());
        assertEquals("iapppay pay failed: appid is null", noAppId.last());
    }
}
