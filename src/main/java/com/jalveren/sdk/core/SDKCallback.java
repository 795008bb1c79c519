/*
 * Result handler: callers here pass errcode 0 for success or 1 for failure, with data usually a
 * message.
 */
package com.jalveren.sdk.core;

public interface SDKCallback extends NotProguard {
    void onResult(int errcode, Object data);
}
