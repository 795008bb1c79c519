/*
 * Checks that each umengEvent value given to the module class named by UMENG through doAction
 * becomes one matching call on ShadowMobclickAgent, with the JSON fields passed as arguments.
 * Events missing a required value must answer 1 and make no call. assertReaches clears the
 * recorded calls, runs one doAction and compares the single recorded call, method name first, with
 * the expected arguments.
 */
package com.jalveren.sdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalveren.sdk.Answers;
import com.jalveren.sdk.ShadowMobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UmengTest {
    private static final String UMENG = "com.jalveren.sdk.module.Umeng";

    private final Activity activity = Answers.startApp();

    private void assertReaches(String params, Object... call) {
        ShadowMobclickAgent.CALLS.clear();
        Answers answers = Answers.invoke(activity, UMENG, "doAction", params);
        // The params text is used as the assertion message, so a failure names the event that
        // broke.
        assertEquals(params, 0, answers.code());
        assertEquals(params, Collections.singletonList(Arrays.asList(call)), ShadowMobclickAgent.CALLS);
    }

    @Test
    public void everyEventReachesTheAnalyticsSdkWithItsValues() {
        assertReaches("{\"umengEvent\":\"onResume\"}", "onResume", activity);
        assertReaches("{\"umengEvent\":\"onPause\"}", "onPause", activity);
        assertReaches("{\"umengEvent\":\"onProfileSignIn\",\"provider\":\"wx\",\"userId\":\"u1\"}", "onProfileSignIn", "wx", "u1");
        assertReaches("{\"umengEvent\":\"onProfileSignOff\"}", "onProfileSignOff");
        assertReaches("{\"umengEvent\":\"onKillProcess\"}", "onKillProcess", activity);
        assertReaches("{\"umengEvent\":\"location\",\"locationX\":1.5,\"locationY\":2.5}", "setLocation", 1.5, 2.5);
        assertReaches("{\"umengEvent\":\"reportError\",\"stack\":\"trace\"}", "reportError", activity, "trace");
        assertReaches("{\"umengEvent\":\"count\",\"customEventId\":\"e1\"}", "onEvent", activity, "e1");
        // count with extra fields switches from onEvent to onEventObject, and level keeps its
        // number type in the map.
        assertReaches("{\"umengEvent\":\"count\",\"customEventId\":\"e2\",\"level\":3}",
                "onEventObject", activity, "e2", Collections.singletonMap("level", 3));
        // calculate passes duration as the value and the other fields as strings, so stage 2
        // arrives as "2".
        assertReaches("{\"umengEvent\":\"calculate\",\"customEventId\":\"e3\",\"duration\":5,\"stage\":2}",
                "onEventValue", activity, "e3", Collections.singletonMap("stage", "2"), 5);
        assertReaches("{\"umengEvent\":\"onFirstLaunch\",\"eventIdList\":[\"a\",\"b\"]}",
                "setFirstLaunchEvent", activity, Arrays.asList("a", "b"));
    }

    @Test
    public void missingValuesAnswerOneAndReachNothing() {
        ShadowMobclickAgent.CALLS.clear();
        // The refused cases are: no umengEvent, a sign-in without userId, calculate with duration
        // 0, and onFirstLaunch without eventIdList.
        List<String> refused = Arrays.asList(
                "{}",
                "{\"umengEvent\":\"onProfileSignIn\",\"provider\":\"wx\"}",
                "{\"umengEvent\":\"calculate\",\"customEventId\":\"e3\",\"duration\":0}",
                "{\"umengEvent\":\"onFirstLaunch\"}");
        for (String params : refused) {
            assertEquals(params, 1, Answers.invoke(activity, UMENG, "doAction", params).code());
        }
        // Checked once after the loop, so none of the refused events may have reached the SDK.
        assertTrue(ShadowMobclickAgent.CALLS.isEmpty());
    }
}
