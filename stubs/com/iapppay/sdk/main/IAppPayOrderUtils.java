/*
 * Stand-in for the iapppay payment SDK's order builder (billing service, not rebuilt here).
 * getTransdata gives "transdata=<order JSON>&sign=<HMAC-SHA256 of it with the key>&signtype=HMAC".
 */
package com.iapppay.sdk.main;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Setters fill a JSON order that keeps the order keys were first set in, so call order changes the
 * signed text; getTransdata wraps any signing failure in IllegalStateException.
 */
public class IAppPayOrderUtils {
    private final JSONObject order = new JSONObject(true);

    public void setAppid(String appid) {
        order.put("appid", appid);
    }

    public void setWaresid(int waresid) {
        order.put("waresid", waresid);
    }

    public void setCporderid(String cporderid) {
        order.put("cporderid", cporderid);
    }

    public void setAppuserid(String appuserid) {
        order.put("appuserid", appuserid);
    }

    public void setPrice(float price) {
        order.put("price", price);
    }

    public void setNotifyurl(String notifyurl) {
        order.put("notifyurl", notifyurl);
    }

    public String getTransdata(String appvKey) {
        try {
            String transdata = order.toJSONString();
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appvKey.getBytes("UTF-8"), "HmacSHA256"));
            String sign = Base64.encodeToString(mac.doFinal(transdata.getBytes("UTF-8")), Base64.NO_WRAP);
            return "transdata=" + URLEncoder.encode(transdata, "UTF-8")
                    + "&sign=" + URLEncoder.encode(sign, "UTF-8") + "&signtype=HMAC";
        } catch (Exception e) {
            throw new IllegalStateException("iapppay order signing failed", e);
        }
    }
}
