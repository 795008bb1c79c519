/*
 * Tracking task whose posts the collector files under the crash category.
 */
package com.jalveren.sdk.module.task;

public class CrashTrackingTask extends TrackingTask {
    @Override
    public String getCategory() {
        return "crash";
    }
}
