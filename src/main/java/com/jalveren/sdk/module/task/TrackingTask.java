package com.jalveren.sdk.module.task;

import com.alibaba.fastjson.JSONObject;

/**
 * One queued tracking post: its content and the category the collector files it under.
 */
public abstract class TrackingTask {
    private JSONObject content;

    public void setContent(JSONObject content) {
        this.content = content;
    }

    public JSONObject getParams() {
        return content;
    }

    public abstract String getCategory();
}
