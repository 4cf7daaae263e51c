/*
 * Posts the configured product key and product user id as a UTF-8 JSON body with keys appId and
 * userId through HttpRequest2. Returns true only when execute finishes without throwing.
 */
package com.netease.mam.agent.report;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.net.HttpRequest2;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfoSender {

    private static final int MAP_CAPACITY = 1;
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";
    private static final String APP_ID = "appId";
    private static final String USER_ID = "userId";

    public static boolean send() {
        JSONObject info = new JSONObject();
        byte[] postData;
        // A JSON or encoding failure returns false before any request is made.
        try {
            info.put(APP_ID, MamAgent.get().getConfig().getProductKey());
            info.put(USER_ID, MamAgent.get().getConfig().getProductUserId());
            postData = info.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            return false;
        }

        Map<String, String> headers = new HashMap<>(MAP_CAPACITY);
        headers.put(CONTENT_TYPE, JSON_CONTENT_TYPE);
        HttpRequest2 request = new HttpRequest2(8, headers, postData);

        // Any exception from the request is swallowed and reported as false.
        try {
            request.execute();
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}
