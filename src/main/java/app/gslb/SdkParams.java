/*
 * Builds the request body that describes this client and its network for a server-selection query,
 * and parses the query response into a LiveConfig of buffering rules. buildSdkParams reads the
 * network name from AppConfig and the model and API level from Build. parseRules reads nothing but
 * its argument. The two methods share no state and can be called in any order.
 */
package app.gslb;

import android.os.Build;

import device.AppConfig;
import com.netease.cloudmusic.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkParams {
    /**
     * A JSONException is only printed, so the caller still gets an object, which may lack every
     * field after the put that failed.
     */
    public static JSONObject buildSdkParams(String domainName) {
        JSONObject sdkParams = new JSONObject();
        try {
            sdkParams.put("domainUrl", domainName);
            sdkParams.put("sdk_type", 1);
            sdkParams.put("sdk_version", "v2.2.0_preload-and");
            String networkTypeForStats = AppConfig.getInstance().getNetworkName();
            Logger2.debug("SDKParam", "networkType = " + networkTypeForStats);
            // Maps the network name to a numeric code by exact content: "WIFI" gives 1, "2G" 2,
            // "3G" 3 and "4G" 4. Any other name, such as "5G" or a lowercase "wifi", sends 0.
            if (networkTypeForStats.contentEquals("WIFI")) {
                sdkParams.put("network", 1);
            } else if (networkTypeForStats.contentEquals("2G")) {
                sdkParams.put("network", 2);
            } else if (networkTypeForStats.contentEquals("3G")) {
                sdkParams.put("network", 3);
            } else if (networkTypeForStats.contentEquals("4G")) {
                sdkParams.put("network", 4);
            } else {
                sdkParams.put("network", 0);
            }
            // platform is always the fixed code 2 and sys_version is the numeric API level.
            // device_id carries the model string from Build.MODEL.
            sdkParams.put("platform", 2);
            sdkParams.put("sys_version", Build.VERSION.SDK_INT);
            sdkParams.put("device_id", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sdkParams;
    }

    /**
     * Returns null unless the response has code 200, a "ret" object, and a "rules" value that is
     * neither empty nor the literal text "null". A malformed rules string makes the JSONObject
     * constructor throw JSONException out to the caller.
     */
    public static LiveConfig parseRules(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        } else if (jsonObject.optInt("code") != 200) {
            return null;
        } else {
            JSONObject retJson = jsonObject.optJSONObject("ret");
            if (retJson == null) {
                return null;
            } else {
                // rules holds a JSON document embedded as a string, so it is parsed a second time
                // here rather than read as a nested object.
                String rules = retJson.optString("rules");
                if (rules != null && rules.length() != 0 && !rules.equals("null")) {
                    JSONObject rulesJson = new JSONObject(rules);
                    LiveConfig config = new LiveConfig();
                    // optInt gives 0 for a missing or non-numeric key, so rules absent from the
                    // response leave their fields at 0 instead of failing the parse.
                    config.launchDelay = rulesJson.optInt("launch_delay");
                    config.bufferTime = rulesJson.optInt("buffer_time");
                    config.jitterBufferSize = rulesJson.optInt("jitter_buffer_size");
                    config.jitterBufferMin = rulesJson.optInt("jitter_buffer_min");
                    config.jitterBufferMax = rulesJson.optInt("jitter_buffer_max");
                    config.jitterBufferUpDuration = rulesJson.optInt("jitter_buffer_up_duration");
                    config.jitterBufferDownDuration = rulesJson.optInt("jitter_buffer_down_duration");
                    config.jitterBufferUpH = rulesJson.optInt("jitter_buffer_up_h");
                    config.jitterBufferUpL = rulesJson.optInt("jitter_buffer_up_l");
                    config.jitterBufferDown = rulesJson.optInt("jitter_buffer_down");
                    config.flushBufferSize = rulesJson.optInt("flush_buffer_size");
                    config.flushBufferDurationH = rulesJson.optInt("flush_buffer_duration_h");
                    config.flushBufferDurationM = rulesJson.optInt("flush_buffer_duration_m");
                    config.flushBufferDurationL = rulesJson.optInt("flush_buffer_duration_l");
                    // The a-prefixed keys repeat the same set of buffer settings as a second
                    // group, read into the matching a-prefixed fields.
                    config.aBufferTime = rulesJson.optInt("a_buffer_time");
                    config.aJitterBufferSize = rulesJson.optInt("a_jitter_buffer_size");
                    config.aJitterBufferMin = rulesJson.optInt("a_jitter_buffer_min");
                    config.aJitterBufferMax = rulesJson.optInt("a_jitter_buffer_max");
                    config.aJitterBufferUpDuration = rulesJson.optInt("a_jitter_buffer_up_duration");
                    config.aJitterBufferDownDuration = rulesJson.optInt("a_jitter_buffer_down_duration");
                    config.aJitterBufferUpH = rulesJson.optInt("a_jitter_buffer_up_h");
                    config.aJitterBufferUpL = rulesJson.optInt("a_jitter_buffer_up_l");
                    config.aJitterBufferDown = rulesJson.optInt("a_jitter_buffer_down");
                    config.aFlushBufferSize = rulesJson.optInt("a_flush_buffer_size");
                    config.aFlushBufferDurationH = rulesJson.optInt("a_flush_buffer_duration_h");
                    config.aFlushBufferDurationM = rulesJson.optInt("a_flush_buffer_duration_m");
                    config.aFlushBufferDurationL = rulesJson.optInt("a_flush_buffer_duration_l");
                    // Each upload flag becomes true for any nonzero number, such as 1 or 2, and
                    // false for 0 or a missing key. The statistics key is read in all lowercase.
                    config.uploadLog = rulesJson.optInt("uploadLog") != 0;
                    config.uploadStatistics = rulesJson.optInt("uploadstatistics") != 0;
                    config.analyzeDuration = rulesJson.optInt("analyze_duration");
                    return config;
                } else {
                    return null;
                }
            }
        }
    }
}
