/*
 * Blocking HTTP helpers. encodeParams builds a form-encoded body from a map, and request POSTs
 * such a body and reports the outcome through HttpCallback on the calling thread. On Android's
 * main thread the network call throws NetworkOnMainThreadException, which is caught here and
 * reported as 1.
 */
package com.jalveren.sdk.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {
    private static final String TAG = HttpUtils.class.getSimpleName();

    public interface HttpCallback {
        void onResult(int code, String msg);
    }

    /**
     * The form body "k=v&k2=v2" for a POST to url, keys and values URL-encoded.
     */
    public static String encodeParams(String url, Map<String, Object> params) {
        StringBuilder body = new StringBuilder();
        // Pairs follow the map's iteration order. A null key becomes "" and a null value the text
        // "null", and {a: "x y"} gives "a=x+y".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(CommonUtils.encode(entry.getKey())).append('=')
                    .append(CommonUtils.encode(String.valueOf(entry.getValue())));
        }
        return body.toString();
    }

    /**
     * POSTs body to url and calls back (0, response body) on HTTP 200, else (1, a message).
     */
    public static void request(String url, String tag, String body, HttpCallback callback) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // There is a 10-second limit for connecting and another for each read; a timeout
            // throws and is reported as 1.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            // Writing and closing the body sends the request, and getResponseCode below then waits
            // for the reply.
            os.write(body.getBytes("UTF-8"));
            os.close();
            int status = conn.getResponseCode();
            // Any status but 200, including other 2xx codes, counts as a failure, and its body is
            // not read.
            if (status != HttpURLConnection.HTTP_OK) {
                callback.onResult(1, tag + " request failed: http status=" + status);
                return;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = is.read(buffer)) != -1; ) {
                response.write(buffer, 0, n);
            }
            is.close();
            // The whole body is buffered in memory and decoded as UTF-8, whatever charset the
            // response declares.
            callback.onResult(0, response.toString("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, tag + " request failed: " + e);
            callback.onResult(1, tag + " request failed: errmsg=" + e.getMessage());
        } finally {
            // This runs on every path, including the early return on a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
