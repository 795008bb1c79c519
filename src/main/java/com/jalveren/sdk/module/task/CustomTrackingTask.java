/*
 * Tracking task whose posts the collector files under the custom category.
 */
package com.jalveren.sdk.module.task;

public class CustomTrackingTask extends TrackingTask {
    @Override
    public String getCategory() {
        return "custom";
    }
}
