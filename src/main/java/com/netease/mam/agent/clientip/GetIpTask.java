/*
 * A Runnable that fetches the client IP once. When a network is present, it executes an
 * HttpRequest2 for the given version, parses the JSON reply and takes its result field, then
 * reports that value through the callback.
 */
package com.netease.mam.agent.clientip;

import com.netease.mam.agent.net.HttpRequest2;
import com.netease.mam.agent.util.LogUtil;
import com.netease.mam.agent.util.NetworkInfoUtil;

import org.json.JSONObject;

public class GetIpTask implements Runnable {
    private int ipVersion;
    private IpCallback callback;

    public GetIpTask(int ipVersion, IpCallback callback){
        this.ipVersion = ipVersion;
        this.callback = callback;
    }
    @Override
    public void run() {
        HttpRequest2 request = new HttpRequest2(ipVersion, HttpRequest2.getDefaultParams(), null);
        String result = null;
        try {
            if (NetworkInfoUtil.getNetworkType() > 0) {
                String response = request.execute();
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("result")) {
                    result = jsonObject.getString("result");
                }
            }
        } catch (Exception e) {
            LogUtil.logError("[GetIpTask]run error : " + e.getMessage());
        } finally {
            // This runs on success and failure alike, so once the request object exists the
            // callback receives null when there is no network, when the request or the parsing
            // fails, or when the key is absent.
            if (callback != null) callback.onResult(result);
        }
    }
}
