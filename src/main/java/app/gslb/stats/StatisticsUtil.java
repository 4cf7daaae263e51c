/*
 * Fills a JSON statistics report about a server-selection query, field by field. Each public
 * setter takes the report as Object, casts it to JSONObject, adds its keys and returns the same
 * object, so calls can be chained. A JSON error is printed or logged and never thrown, leaving the
 * report without the key that failed. The url array is built from ServerChooser candidates through
 * UrlStatistic, and the common fields come from AppConfig and Build.
 */
package app.gslb.stats;

import android.os.Build;

import device.AppConfig;
import app.gslb.GslbStatistics;
import app.gslb.ServerChooser;
import com.netease.cloudmusic.log.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsUtil {
    public StatisticsUtil() {
    }

    /**
     * A null model writes only gslb_error_code 1. Otherwise all eight timing and result fields are
     * copied from the model, including the model's own error code.
     */
    private static void addGslbStats(JSONObject json, GslbStatistics statisticsModel) {
        try {
            if (statisticsModel == null) {
                json.put("gslb_error_code", 1);
            } else {
                json.put("gslb_user_request", statisticsModel.userRequestTime);
                json.put("gslb_http_start", statisticsModel.httpStartTime);
                json.put("gslb_http_end", statisticsModel.httpEndTime);
                json.put("gslb_local_sort_enable", statisticsModel.localSortEnable);
                json.put("gslb_local_sort_end", statisticsModel.localSortEndTime);
                json.put("gslb_http_status_code", statisticsModel.httpStatusCode);
                json.put("gslb_error_code", statisticsModel.errorCode);
                json.put("gslb_result_diff_from_server", statisticsModel.resultDiffFromServer);
            }
        } catch (JSONException e) {
            Logger2.error("StatisticsUtil", "build Gslb Statistics info json object exception, e="
                    + e.getMessage());
        }

    }

    /**
     * Returns null for a null or empty list, so callers get either a non-empty array or nothing.
     */
    private static JSONArray buildUrlArray(ArrayList<UrlStatistic> list) {
        if (list != null) {
            try {
                JSONArray jarray = new JSONArray();

                JSONObject jsonObject;
                // The put runs in the loop's update clause, so each object is appended only after
                // all four of its fields are set.
                for (Iterator iterator = list.iterator(); iterator.hasNext();
                     jarray.put(jsonObject)) {
                    UrlStatistic stat = (UrlStatistic) iterator.next();
                    jsonObject = new JSONObject();
                    jsonObject.put("priority", stat.priority);
                    jsonObject.put("time", stat.time);
                    jsonObject.put("url", stat.url);
                    jsonObject.put("cdn_type", stat.cdnType);
                }

                if (jarray.length() > 0) {
                    return jarray;
                }
            } catch (JSONException e) {
                Logger2.error("StatisticsUtil", "build Gslb Url info json object exception, e="
                        + e.getMessage());
            }
        }

        return null;
    }

    public static Object setCreateTime(Object obj, long createTime) {
        try {
            ((JSONObject) obj).put("create_time", createTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Unlike the other numeric setters, this one stores the duration as a decimal string: 250 ms
     * becomes "250".
     */
    public static Object setGslbDuration(Object obj, long gslbDurationMs) {
        Logger2.debug("StatisticsUtil", "setGSLBDuration，gslbDuration：" + gslbDurationMs);

        try {
            ((JSONObject) obj).put("gslb_duration", Long.toString(gslbDurationMs));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    public static Object setGslbStatistics(Object obj, GslbStatistics statisticsModel) {
        Logger2.debug("StatisticsUtil", "setGslbStatisticsModel，gslbStatisticsModel："
                + statisticsModel);
        addGslbStats((JSONObject) obj, statisticsModel);
        return obj;
    }

    /**
     * A null list leaves the report unchanged. An empty list makes buildUrlArray return null, and
     * putting null removes any existing gslb_info key.
     */
    public static Object setGslbInfo(Object obj, List<ServerChooser.CandidateServer> candidateServers) {
        if (candidateServers != null) {
            ArrayList<UrlStatistic> mUrlStatistics = new ArrayList<>();
            UrlStatistic mUrlStatistic;
            for (Iterator iterator = candidateServers.iterator();
                 iterator.hasNext(); mUrlStatistics.add(mUrlStatistic)) {
                ServerChooser.CandidateServer candidateServer = (ServerChooser.CandidateServer) iterator.next();
                mUrlStatistic = new UrlStatistic();
                mUrlStatistic.priority = candidateServer.priority;
                // time carries the connect time in ms that chooseServer measured for this server.
                mUrlStatistic.time = candidateServer.useTimeMs;
                mUrlStatistic.url = candidateServer.url;
                // cdnType is taken from the server's connect state (level), not from its kind
                // field.
                mUrlStatistic.cdnType = candidateServer.level;
            }

            try {
                ((JSONObject) obj).put("gslb_info", buildUrlArray(mUrlStatistics));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    public static Object setGslbQueryCompleteTime(Object obj, long gslbQueryCompleteTime) {
        try {
            ((JSONObject) obj).put("gslb_query_complete_time", gslbQueryCompleteTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    public static Object setGslbQueryNetworkReason(Object obj, int gslbQueryResultFromNetworkReason) {
        try {
            ((JSONObject) obj).put("gslb_query_result_from_network_reason", gslbQueryResultFromNetworkReason);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    public static Object setGslbQueryResultSource(Object obj, int gslbQueryResultSource) {
        try {
            ((JSONObject) obj).put("gslb_query_result_source", gslbQueryResultSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    public static Object setGslbReportAddressOriginal(Object obj, int gslbReportAddressIsOriginal) {
        try {
            ((JSONObject) obj).put("gslb_report_address_is_original", gslbReportAddressIsOriginal);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Adds device, app and network fields to the report. A null requestId is sent as "unknown".
     */
    public static Object addCommonFields(Object obj, String domainName, String streamName, String requestId) {
        JSONObject jsonObject = (JSONObject) obj;

        try {
            // A device reporting release "12", for example, gets platform "Android-12".
            jsonObject.put("platform", "Android-" + Build.VERSION.RELEASE);
            jsonObject.put("manufacturer", Build.MODEL);
            jsonObject.put("sdk_version", "v2.2.0_preload-and");
            if (requestId == null) {
                jsonObject.put("request_id", "unknown");
            } else {
                jsonObject.put("request_id", requestId);
            }

            jsonObject.put("isp", AppConfig.getInstance().getOperatorName());
            jsonObject.put("device_id", AppConfig.getInstance().getDeviceId());
            // generateRandomId is called again on every call of this method, so session_id is
            // requested anew each time.
            jsonObject.put("session_id", AppConfig.getInstance().generateRandomId());
            // Here the network name is sent as text, unlike the numeric network code in the query
            // parameters.
            jsonObject.put("network", AppConfig.getInstance().getNetworkName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }
}
