package com.jalveren.sdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.O00000o.O000000o.O00000o0_2;
import com.jalveren.sdk.Answers;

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
        O00000o0_2.CALLS.clear();
        Answers answers = Answers.invoke(activity, UMENG, "doAction", params);
        assertEquals(params, 0, answers.code());
        assertEquals(params, Collections.singletonList(Arrays.asList(call)), O00000o0_2.CALLS);
    }

    @Test
    public void everyEventReachesTheAnalyticsSdkWithItsValues() {
        assertReaches("{\"umengEvent\":\"onResume\"}", "O00000Oo", activity);
        assertReaches("{\"umengEvent\":\"onPause\"}", "O000000o", activity);
        assertReaches("{\"umengEvent\":\"onProfileSignIn\",\"provider\":\"wx\",\"userId\":\"u1\"}", "O000000o", "wx", "u1");
        assertReaches("{\"umengEvent\":\"onProfileSignOff\"}", "O00000Oo");
        assertReaches("{\"umengEvent\":\"onKillProcess\"}", "O00000o0", activity);
        assertReaches("{\"umengEvent\":\"location\",\"locationX\":1.5,\"locationY\":2.5}", "O000000o", 1.5f, 2.5f);
        assertReaches("{\"umengEvent\":\"reportError\",\"stack\":\"trace\"}", "O000000o", activity, "trace");
        assertReaches("{\"umengEvent\":\"count\",\"customEventId\":\"e1\"}", "O00000Oo", activity, "e1");
        assertReaches("{\"umengEvent\":\"count\",\"customEventId\":\"e2\",\"level\":3}",
                "O000000o", activity, "e2", Collections.singletonMap("level", 3));
        assertReaches("{\"umengEvent\":\"calculate\",\"customEventId\":\"e3\",\"duration\":5,\"stage\":2}",
                "O000000o", activity, "e3", Collections.singletonMap("stage", "2"), 5);
        assertReaches("{\"umengEvent\":\"onFirstLaunch\",\"eventIdList\":[\"a\",\"b\"]}",
                "O000000o", activity, Arrays.asList("a", "b"));
    }

    @Test
    public void missingValuesAnswerOneAndReachNothing() {
        O00000o0_2.CALLS.clear();
        List<String> refused = Arrays.asList(
                "{}",
                "{\"umengEvent\":\"onProfileSignIn\",\"provider\":\"wx\"}",
                "{\"umengEvent\":\"calculate\",\"customEventId\":\"e3\",\"duration\":0}",
                "{\"umengEvent\":\"onFirstLaunch\"}");
        for (String params : refused) {
            assertEquals(params, 1, Answers.invoke(activity, UMENG, "doAction", params).code());
        }
        assertTrue(O00000o0_2.CALLS.isEmpty());
    }
}
