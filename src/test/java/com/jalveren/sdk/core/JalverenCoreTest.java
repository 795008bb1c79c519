/*
 * Robolectric tests for JalverenCore's loading and dispatch, run against a plain Activity. They
 * check that loading modules by name records the started ones with their sdkTag entries and that
 * doAction reaches only started modules. They also check that invokeSDKMethod answers 1 for an
 * unknown class, an unknown method or the wrong context type. startComponents must report success
 * only when every loaded component succeeds, and lifecycle and extra-method failures must only be
 * logged. All the tests share the process-wide SDKConfig, and two of them reset the entries they
 * depend on first.
 */
package com.jalveren.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.sdk.Answers;
import com.jalveren.sdk.SDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class JalverenCoreTest {
    /**
     * A plain Activity rather than AppActivity, so the SDK's onCreate never runs and only what
     * each test loads is in place.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadedModulesAreStartedTaggedAndInvokable() throws Exception {
        // SDKConfig offers no way to clear startedModules, so the test empties the set by
        // reflection before loading.
        Field started = SDKConfig.class.getDeclaredField("startedModules");
        started.setAccessible(true);
        ((Set<?>) started.get(SDKConfig.getInstance())).clear();

        // NoSuchModule has no class under com.jalveren.sdk.module, and the assertions expect it to
        // be skipped without stopping TouTiao after it.
        JalverenCore.loadModules(activity, "Umeng,NoSuchModule,TouTiao");

        assertTrue(SDKConfig.getInstance().isModuleStarted("Umeng"));
        assertTrue(SDKConfig.getInstance().isModuleStarted("TouTiao"));
        assertFalse(SDKConfig.getInstance().isModuleStarted("NoSuchModule"));
        JSONObject sdkTag = (JSONObject) SDKConfig.getInstance().get("sdkTag");
        // The shared sdkTag is expected to hold the SDK's entry plus one per module that started,
        // not just the last one set.
        assertTrue(sdkTag.keySet().containsAll(Arrays.asList("JalverenSDK", "Umeng", "TouTiao")));

        // Umeng started above, so doAction reaches it and answers 0.
        Answers reached = Answers.invoke(activity, "com.jalveren.sdk.module.Umeng", "doAction", "{\"umengEvent\":\"onPause\"}");
        assertEquals(0, reached.code());
        // Tracking is not in the started set, which was cleared above, so the call is refused with
        // 1 and the exact message checked below.
        Answers notStarted = Answers.invoke(activity, "com.jalveren.sdk.module.Tracking", "doAction", "{\"type\":\"init\"}");
        assertEquals(1, notStarted.code());
        assertEquals("failed to invoke module: Tracking not started", notStarted.last());
    }

    @Test
    public void invokeAnswersOneForUnknownClassMethodOrContext() {
        // An implementation class that does not exist answers 1 rather than throwing.
        assertEquals(1, Answers.invoke(activity, "com.jalveren.sdk.impl.NoSuchImpl", "init", null).code());
        Answers noMethod = Answers.invoke(activity, Answers.IMPL, "noSuchMethod", null);
        // The failure message names both the class and the method that could not be resolved.
        assertEquals("failed to invokeSDKMethod: className=" + Answers.IMPL + ", methodName=noSuchMethod", noMethod.last());
        // init takes an Activity: the application context is refused
        assertEquals(1, Answers.invoke(RuntimeEnvironment.getApplication(), Answers.IMPL, "init", null).code());
        // onAppCreate takes any Context
        assertEquals(0, Answers.invoke(RuntimeEnvironment.getApplication(), Answers.IMPL, "onAppCreate", null).code());
    }

    @Test
    public void startComponentsReportsEachFailureAndAllStartedOnlyWhenAllSucceed() {
        // Putting null under loadedComponents discards any list left by earlier tests, so this
        // first start has nothing to run and no answer is expected.
        SDKConfig.getInstance().put("loadedComponents", null);
        Answers answers = new Answers();
        JalverenCore.startComponents(activity, null, answers);
        assertTrue(answers.codes.isEmpty());

        // NoSuchComp cannot be loaded and is expected to be skipped, so only the two real
        // components run.
        JalverenCore.loadComponents(activity, new String[]{
                "com.jalveren.sdk.component.AppInfoComp", "com.jalveren.sdk.component.NoSuchComp",
                "com.jalveren.sdk.component.NotchComp"});
        JalverenCore.startComponents(activity, null, answers);
        // A single 0 means the components' own successes are not passed on, and only the final
        // all-started message reaches this callback.
        assertEquals(Arrays.asList(0), answers.codes);
        assertEquals("all of components started", answers.last());

        // no location permission here: LocationComp fails and success is never reported
        JalverenCore.loadComponents(activity, new String[]{"com.jalveren.sdk.component.LocationComp"});
        Answers withFailure = new Answers();
        JalverenCore.startComponents(activity, null, withFailure);
        // Only the failure code is seen: the component's errcode 1 is passed on and the
        // all-started message is withheld.
        assertEquals(Arrays.asList(1), withFailure.codes);
    }

    @Test
    public void lifecycleAndExtraMethodFailuresAreOnlyLogged() {
        // Both calls are expected to fail for this class and method, and the test checks that each
        // failure is only logged, with no exception reaching the caller.
        JalverenCore.invokeLifecycleMethod(activity, Answers.IMPL, "onStart", null);
        JalverenCore.invokeExtraMethod(activity, Answers.IMPL, "onActivityResult", null, new Intent());
        // ShadowLog collects everything logged through android.util.Log during the test, so the
        // messages can be searched as text.
        String logs = ShadowLog.getLogs().toString();
        assertTrue(logs.contains("failed to invokeLifecycleMethod: className=" + Answers.IMPL + ", methodName=onStart"));
        assertTrue(logs.contains("failed to invokeExtraMethod: className=" + Answers.IMPL + ", methodName=onActivityResult"));
    }
}
