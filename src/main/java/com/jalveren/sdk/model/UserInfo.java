/*
 * Represents a user record as a fastjson JSONObject, so it serializes directly as a JSON map. The
 * constructor seeds seven keys with empty strings, and each setter overwrites one key with its
 * argument passed through CommonUtils.safeString. account and password have no setter and stay
 * empty unless written through the JSONObject methods.
 */
package com.jalveren.sdk.model;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jalveren.sdk.util.CommonUtils;

public class UserInfo extends JSONObject {
    /**
     * Seeding the keys means a new instance already serializes with every field present, for
     * example "userId":"" and "access_token":"".
     */
    public UserInfo() {
        super();
        try {
            this.put("userId", "");
            this.put("userId2", "");
            this.put("account", "");
            this.put("password", "");
            this.put("nickname", "");
            this.put("headimgurl", "");
            this.put("access_token", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUserId(String userId) {
        try {
            this.put("userId", CommonUtils.safeString(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUserId2(String userId2) {
        try {
            this.put("userId2", CommonUtils.safeString(userId2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setNickname(String nickname) {
        try {
            this.put("nickname", CommonUtils.safeString(nickname));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setHeadImgUrl(String headimgurl) {
        try {
            this.put("headimgurl", CommonUtils.safeString(headimgurl));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the key "access_token", whose spelling differs from the method name.
     */
    public void setAccessToken(String accessToken) {
        try {
            this.put("access_token", CommonUtils.safeString(accessToken));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
