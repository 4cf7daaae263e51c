/*
 * Builds the device and network block sent with a lookup and parses the server's matching block
 * into an SdkParam.
 */
package app.gslb2;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.cloudmusic.log.Logger2;

/**
 * sdkParam参数发送和解析
 */
public class SdkParamUtils {

    /**
     * network must be non-null: contentEquals is called on it, and the resulting
     * NullPointerException is not caught here.
     */
    public static JSONObject buildSdkParamRequest(String network, String domainUrl) {
        JSONObject json = new JSONObject();
        try {
            json.put("domainUrl", domainUrl);
            json.put("sdk_type", 0);
            // Strips dots and the letter v: "v2.2.0_preload-and" becomes "220_preload-and".
            json.put("sdk_version", "v2.2.0_preload-and".replace(".", "").replace("v", ""));
            // Matching is exact and case-sensitive; any other value, such as "wifi" or "5G", maps
            // to 0.
            if (network.contentEquals("WIFI")) {
                json.put("network", 1);
            } else if (network.contentEquals("2G")) {
                json.put("network", 2);
            } else if (network.contentEquals("3G")) {
                json.put("network", 3);
            } else if (network.contentEquals("4G")) {
                json.put("network", 4);
            } else {
                json.put("network", 0);
            }
            json.put("platform", 2);
            json.put("sys_version", Build.VERSION.SDK_INT);
            // Build.MODEL is the device model name, shared by every device of that model.
            json.put("device_id", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static SdkParam parseSdkParam(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        // optInt yields 0 for a missing code, so an absent code fails like any other non-200
        // value.
        int code = jsonObject.optInt("code");
        if (code != 200) {
            return null;
        }

        JSONObject retJson = jsonObject.optJSONObject("ret");
        if (retJson == null) {
            return null;
        }
        SdkParam sdkParam = new SdkParam();
        try {
            sdkParam.inBlackList = retJson.optBoolean("inBlackList");
            // getString throws when rules is missing, and the catch turns that into null; rules
            // holds a JSON object encoded as a string.
            String serverParam = retJson.getString("rules");
            // The text "null" counts as absent and makes the whole result null.
            if (serverParam != null && !"null".equals(serverParam)) {
                JSONObject rulesJson = new JSONObject(serverParam);
                sdkParam.uploadLog = rulesJson.optInt("uploadLog");
                sdkParam.speedTest = rulesJson.optBoolean("speedTest");
                // Only overwritten when the key exists; otherwise the false default stands.
                if (rulesJson.has("res_switch_v2_4_0")) {
                    sdkParam.resSwitch = rulesJson.optBoolean("res_switch_v2_4_0");
                }
                // qos_type defaults to 2 when missing.
                sdkParam.qosType = rulesJson.optInt("qos_type", 2);
                sdkParam.cmds = rulesJson.optString("cmds");
            } else {
                Logger2.e("SDKParam", "server rules json null");
                return null;
            }
        } catch (Exception e) {
            Logger2.error("SDKParam", "parse server sdk param json failed on gslb");
            return null;
        }
        return sdkParam;
    }
}
