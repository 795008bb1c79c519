/*
 * Test helper that records every callback result in order. It also offers shortcuts to start the
 * host activity under Robolectric and to call invokeSDKMethod with a fresh recorder.
 */
package com.jalveren.sdk;

import android.app.Activity;
import android.content.Context;

import com.jalveren.sdk.core.SDKCallback;

import org.cocos2d.PU_CC_Engine.AppActivity;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: starts the app as the host does and keeps every answer a callback gets.
 */
public class Answers implements SDKCallback {
    public static final String IMPL = "com.jalveren.sdk.impl.JalverenSDKImpl";

    /**
     * Copy-on-write lists keep results delivered on another thread without extra locking.
     */
    public final List<Integer> codes = new CopyOnWriteArrayList<>();
    public final List<Object> data = new CopyOnWriteArrayList<>();

    @Override
    public void onResult(int errcode, Object data) {
        codes.add(errcode);
        this.data.add(data);
    }

    public static Activity startApp() {
        // setup drives AppActivity through create, start and resume, so the SDK's onCreate runs as
        // it does in the app.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    public static Answers invoke(Context activity, String className, String methodName, String argData) {
        Answers answers = new Answers();
        JalverenSDK.invokeSDKMethod(activity, className, methodName, argData, answers);
        return answers;
    }

    /**
     * Returns the latest errcode; if the callback never ran, it throws IndexOutOfBoundsException,
     * which fails the test.
     */
    public int code() {
        return codes.get(codes.size() - 1);
    }

    public Object last() {
        return data.get(data.size() - 1);
    }
}
