/*
 * Defines the field names for web request timing records and maps them to short codes for
 * serialization. A static map is filled once, when the class loads, pairing each long name with a
 * short code. mapKey looks a name up in that map and falls back to the name itself.
 * WebRequestInfo.toJson runs every field name through mapKey, so its JSON carries the short codes.
 */
package com.netease.mam.agent.webview;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class WebActionKeys {

    public static final String URL = "url";
    public static final String DURATION = "duration";

    public static final String JS_BRIDGE_NAME = "nbsJsBridge";
    /**
     * KEY_START_TIME has no entry in KEY_MAP, so mapKey returns "startTime" unchanged for it.
     */
    public static final String KEY_START_TIME = "startTime";
    public static final String KEY_FETCH_START = "fetchStart";
    public static final String KEY_DOMAIN_LOOKUP_START = "domainLookupStart";
    public static final String KEY_DOMAIN_LOOKUP_END = "domainLookupEnd";
    public static final String KEY_CONNECT_START = "connectStart";
    public static final String KEY_CONNECT_END = "connectEnd";
    public static final String KEY_SECURE_CONNECTION_START = "secureConnectionStart";
    public static final String KEY_REQUEST_START = "requestStart";
    public static final String KEY_RESPONSE_START = "responseStart";
    public static final String KEY_RESPONSE_END = "responseEnd";
    public static final String KEY_TRANSFER_SIZE = "transferSize";
    public static final String KEY_ENCODED_BODY_SIZE = "encodedBodySize";
    public static final String KEY_DECODED_BODY_SIZE = "decodedBodySize";
    public static final String KEY_STATUS_CODE = "statusCode";
    public static final String KEY_DNS_SERVER = "dnsServer";
    public static final String KEY_NETWORK = "network";
    public static final String KEY_OPERATOR = "operator";
    public static final String KEY_WIFI_BSSID = "wifiBssid";
    public static final String KEY_WIFI_SSID = "wifiSsid";
    public static final String KEY_CLIENT_IP = "clientIp";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_ERROR_MSG = "errorMsg";
    public static final String KEY_SAMPLING_COUNT = "samplingCount";

    public static final int ACTION_CODE = 10001;
    /**
     * Written only in the static block below; after class initialization mapKey only reads it.
     */
    private static final Map<String, String> KEY_MAP = new HashMap<>();

    static {
        KEY_MAP.put(URL, "va");
        KEY_MAP.put(DURATION, "vb");
        KEY_MAP.put(KEY_FETCH_START, "vc");
        KEY_MAP.put(KEY_DOMAIN_LOOKUP_START, "vd");
        KEY_MAP.put(KEY_DOMAIN_LOOKUP_END, "ve");
        KEY_MAP.put(KEY_CONNECT_START, "vf");
        KEY_MAP.put(KEY_CONNECT_END, "vg");
        KEY_MAP.put(KEY_SECURE_CONNECTION_START, "vh");
        KEY_MAP.put(KEY_REQUEST_START, "vi");
        KEY_MAP.put(KEY_RESPONSE_START, "vj");
        KEY_MAP.put(KEY_RESPONSE_END, "vk");
        KEY_MAP.put(KEY_TRANSFER_SIZE, "vl");
        KEY_MAP.put(KEY_ENCODED_BODY_SIZE, "vm");
        KEY_MAP.put(KEY_DECODED_BODY_SIZE, "vn");
        KEY_MAP.put(KEY_STATUS_CODE, "vo");
        KEY_MAP.put(KEY_DNS_SERVER, "vp");
        KEY_MAP.put(KEY_NETWORK, "vq");
        KEY_MAP.put(KEY_OPERATOR, "vr");
        KEY_MAP.put(KEY_WIFI_BSSID, "vs");
        KEY_MAP.put(KEY_WIFI_SSID, "vt");
        KEY_MAP.put(KEY_CLIENT_IP, "vu");
        // The short codes must stay distinct: JSONObject.put with a repeated key overwrites the
        // earlier value, so a duplicate code would drop a field from toJson output.
        KEY_MAP.put(KEY_TIMESTAMP, "t");
        KEY_MAP.put(KEY_ERROR_MSG, "vv");
        KEY_MAP.put(KEY_SAMPLING_COUNT, "sc");
    }

    // Returns the short key for a field name, or the name itself when none is mapped
    public static String mapKey(String key) {
        // Example: mapKey("connectStart") finds "vf" and returns it; mapKey("startTime") gets
        // null, TextUtils.isEmpty(null) is true, so "startTime" is returned; a null key likewise
        // returns null.
        String newKey = KEY_MAP.get(key);
        return TextUtils.isEmpty(newKey) ? key : newKey;
    }
}
