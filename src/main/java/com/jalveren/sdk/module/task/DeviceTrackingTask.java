/*
 * Tracking task whose posts the collector files under the device category.
 */
package com.jalveren.sdk.module.task;

public class DeviceTrackingTask extends TrackingTask {
    @Override
    public String getCategory() {
        return "device";
    }
}
