/*
 * Builds a connection-statistics event as an org.json JSONObject from the GslbResponse last passed
 * to setRequestInfo, plus device and app fields. buildConnectStatsLog writes the request id, a
 * per-server array and the GSLB timing and status values, then the common fields. setGslbDuration
 * later adds the duration to that same object. The response is kept in one static field, so every
 * caller shares whichever one was set last.
 */
package app.gslb2;

import android.os.Build;

import device.AppConfig;
import app.util.log.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushStatistics {
    /**
     * Null until setRequestInfo is called; until then, buildConnectStatsLog emits only userAddress
     * and the common fields.
     */
    private static GslbResponse requestInfo;

    private static void putGslbStats(JSONObject json) {
        try {
            // Error code 1 marks that no request or statistics were recorded; otherwise the
            // recorded errorCode is copied.
            if (requestInfo == null || requestInfo.statistics == null) {
                json.put("gslb_error_code", 1);
            } else {
                GslbStatistics statistics = requestInfo.statistics;
                // 用户触发推流请求时间
                json.put("gslb_user_request", statistics.userRequestTime);
                // http请求发送时间
                json.put("gslb_http_start", statistics.httpStartTime);
                // http请求结束时间
                json.put("gslb_http_end", statistics.httpEndTime);
                // 本地排序是否使能
                json.put("gslb_local_sort_enable", statistics.localSortEnable);
                // 本地排序结束时间
                json.put("gslb_local_sort_end", statistics.localSortEndTime);
                // http请求状态码
                json.put("gslb_http_status_code", statistics.httpStatusCode);
                // gslb错误码
                json.put("gslb_error_code", statistics.errorCode);
                // 本地排序结果和服务器不一致时，为1
                json.put("gslb_result_diff_from_server", statistics.resultDiffFromServer);
            }
        } catch (JSONException e) {
            Logger2.warn("StatisticsUtil", "build Gslb Statistics info json object exception, e=" + e.getMessage());
        }
    }

    private static JSONArray buildGslbUrlInfo() {
        // Returns null when there is no response, no server list, an empty list or a JSON failure;
        // JSONObject.put with a null value removes the key, so gslb_info is then left out.
        if (requestInfo != null && requestInfo.servers != null) {

            try {
                JSONArray array = new JSONArray();
                for (GslbSorter.ServerNode src : requestInfo.servers) {
                    JSONObject json = new JSONObject();
                    // 优先级
                    json.put("priority", src.priority);
                    // 连接耗时
                    json.put("time", src.useTime);
                    // url
                    json.put("url", src.url);
                    // cdn厂商类型
                    json.put("cdn_type", src.cdnType);
                    array.put(json);
                }
                if (array.length() > 0) {
                    return array;
                }
            } catch (JSONException e) {
                Logger2.warn("StatisticsUtil", "build Gslb Url info json object exception, e=" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Returns the event as Object, or null if a JSONException occurs while filling it; request_id
     * falls back to "unknown" when the response has none.
     */
    public static Object buildConnectStatsLog() {
        Logger2.debug("StatisticsUtil", "start send ConnectStats log  ");
        JSONObject json;
        try {
            json = new JSONObject();
            // 只填充空字符串
            json.put("userAddress", "");
            if(requestInfo != null){
                json.put("gslbConnectTime", requestInfo.timeUsed);
                if (requestInfo.requestId == null) {
                    json.put("request_id", "unknown");
                } else {
                    json.put("request_id", requestInfo.requestId);
                }

                // 本次gslb请求涉及到的地址
                json.put("gslb_info", buildGslbUrlInfo());
                // 本次gslb请求的统计数据
                putGslbStats(json);
            }
            putCommonFields(json);
        } catch (JSONException e) {
            json = null;
            Logger2.error("StatisticsUtil", "send ConnectStats log failed", e);
        }
        return json;
    }

    /**
     * create_time is the current epoch milliseconds as a decimal string, and session_id is newly
     * generated for each event.
     */
    private static void putCommonFields(JSONObject event) throws JSONException {
        event.put("create_time", Long.toString(System.currentTimeMillis()));
        event.put("device_id", AppConfig.getInstance().getDeviceId());
        event.put("isp", AppConfig.getInstance().getOperatorName());
        event.put("manufacturer", android.os.Build.MODEL);
        event.put("network", AppConfig.getInstance().getNetworkName());
        event.put("platform", "Android-" + Build.VERSION.RELEASE);
        event.put("sdk_version", "v2.2.0_preload-and");
        event.put("session_id", AppConfig.getInstance().generateRandomId());
    }

    /**
     * connectStats must be the non-null JSONObject from buildConnectStatsLog; that same object is
     * modified and returned, with the duration stored as a decimal string.
     */
    public static Object setGslbDuration(Object connectStats, long duration) {
        Logger2.debug("StatisticsUtil", "setGSLBDuration，gslbDuration：" + duration);
        JSONObject object = (JSONObject) connectStats;
        try {
            object.put("gslb_duration", Long.toString(duration));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return connectStats;
    }

    /**
     * Must be called before buildConnectStatsLog for the GSLB fields to appear; passing null
     * removes them from later events.
     */
    public static void setRequestInfo(GslbResponse info) {
        requestInfo = info;
    }

}
