/*
 * Defines field names for metric records and a table that shortens long field names into compact
 * codes. The string constants name aggregated statistics, error stage keys, HTTP client library
 * identifiers and the DNS error debug key. KEY_MAPPING is filled once, in the static initializer
 * when the class loads, and mapKey looks names up in it. A name without an entry passes through
 * unchanged, so calling mapKey on an unknown name returns the name itself.
 */
package com.netease.mam.agent.util;

import java.util.HashMap;
import java.util.Map;

public class MetricKeys {
    /**
     * These statistic names also appear as literal keys in KEY_MAPPING, so each maps to a short
     * code; for example, mapKey(SAMPLING_COUNT_KEY) returns "sc" and mapKey(TLS_VERSION_KEY)
     * returns "bi".
     */
    public static final String SAMPLING_COUNT_KEY = "samplingCount";
    public static final String SAMPLING_PERIOD_KEY = "samplingPeriod";

    public static final String TOTAL_RRT_TIME_KEY = "totalRrtTime";

    public static final String TOTAL_REQUEST_TIME_KEY = "totalRequestTime";

    public static final String TOTAL_DNS_TIME_KEY = "totalDnsTime";

    public static final String VALID_TOTAL_COUNT_KEY = "validTotalCount";

    public static final String TLS_VERSION_KEY = "tlsVersion";

    public static final String DIAGNOSE_TARGET_KEY = "diagnoseTarget";

    public static final String TOTAL_TRAFFIC_KEY = "totalTraffic";
    public static final String MAX_TRAFFIC_KEY = "maxTraffic";
    public static final String MIN_TRAFFIC_KEY = "minTraffic";
    public static final String TOTAL_OF_ALL_COUNT_KEY = "totalOfAllCount";
    public static final String TOTAL_DNS_OF_EXCLUSIVE_ZERO_KEY = "totalDnsOfExclusiveZero";
    public static final String NETWORK_STATUS_KEY = "networkStatus";
    public static final String NETWORK_STATUS_DETECTION_PATH_KEY = "networkStatusDetectionPath";
    /**
     * The error stage keys and GET_DNS_SERVER_ERROR have no KEY_MAPPING entry, so mapKey returns
     * them unchanged; DnsServerResolver uses GET_DNS_SERVER_ERROR as the debug data key for failed
     * DNS lookups.
     */
    public static final String ERROR_REQUEST_END = "error_request_end";
    public static final String ERROR_FIRST_PACKAGE = "error_first_package";
    public static final String ERROR_RESPONSE_START = "error_response_start";
    public static final String ERROR_RESPONSE_END = "error_response_end";
    public static final String ERROR_READ_END = "error_read_end";
    public static final String ERROR_DNS_TIME = "error_dns_time";
    public static final String GET_DNS_SERVER_ERROR = "get_dns_server_error";

    /**
     * Lowercase identifiers for HTTP client libraries; none of them is a key in KEY_MAPPING, so
     * mapKey leaves them as they are.
     */
    public static final String HTTP_LIB_APACHE = "apache";
    public static final String HTTP_LIB_HTTP_URL_CONNECTION = "httpurlconnection";
    public static final String HTTP_LIB_OKHTTP2 = "okhttp2";
    public static final String HTTP_LIB_OKHTTP3 = "okhttp3";
    public static final String HTTP_LIB_CRONET = "cronet";

    /**
     * Maps to "wa" in KEY_MAPPING.
     */
    public static final String SERVER_IP_DNS_TYPE_KEY = "serverIpDnsType";

    /**
     * Public and mutable, so an entry added or changed elsewhere alters what mapKey returns for
     * every caller; each name is put once, and the codes in the current table are all distinct.
     */
    public final static Map<String, String> KEY_MAPPING = new HashMap<>();

    static {
        // The most basic request fields get single letters and the rest get two-letter codes;
        // dnsStartTime and dnsEndTime extend dnsTime's "o" as "os" and "oe".
        KEY_MAPPING.put("url", "a");
        KEY_MAPPING.put("ips", "b");
        KEY_MAPPING.put("statusCode", "c");
        KEY_MAPPING.put("errorCode", "d");
        KEY_MAPPING.put("errorMsg", "e");
        KEY_MAPPING.put("network", "f");
        KEY_MAPPING.put("operator", "g");
        KEY_MAPPING.put("fetchStartTime", "h");
        KEY_MAPPING.put("requestEndTime", "i");
        KEY_MAPPING.put("responseStartTime", "j");
        KEY_MAPPING.put("responseEndTime", "k");
        KEY_MAPPING.put("firstPackageTime", "l");
        KEY_MAPPING.put("finishHeadersTime", "m");
        KEY_MAPPING.put("readEndTime", "n");
        KEY_MAPPING.put("dnsTime", "o");
        KEY_MAPPING.put("dnsStartTime", "os");
        KEY_MAPPING.put("dnsEndTime", "oe");
        KEY_MAPPING.put("dnsNumber", "p");
        KEY_MAPPING.put("dnsFailNumber", "q");
        KEY_MAPPING.put("sendBytes", "r");
        KEY_MAPPING.put("receivedBytes", "s");
        KEY_MAPPING.put("redirectUrls", "t");
        KEY_MAPPING.put("requestHeaders", "u");
        KEY_MAPPING.put("responseHeaders", "v");
        KEY_MAPPING.put("useHttpDns", "w");
        KEY_MAPPING.put("dnsServer", "x");
        KEY_MAPPING.put("serverIP", "y");
        KEY_MAPPING.put("redirection", "z");
        KEY_MAPPING.put("sslHandShakeBegin", "sb");
        KEY_MAPPING.put("sslHandShakeEnd", "se");
        KEY_MAPPING.put("tcpConnectTime", "tc");
        KEY_MAPPING.put("useProxy", "aa");
        KEY_MAPPING.put("unknownNetwork", "ab");
        KEY_MAPPING.put("dnsServerIps", "ac");
        KEY_MAPPING.put("errorIndex", "ad");
        KEY_MAPPING.put("processId", "ae");
        KEY_MAPPING.put("ssid", "af");
        KEY_MAPPING.put("bssid", "ag");
        KEY_MAPPING.put("useVPN", "ai");
        KEY_MAPPING.put("errorTime", "aj");
        KEY_MAPPING.put("protocolVersion", "ak");
        KEY_MAPPING.put("networkIndex", "al");
        KEY_MAPPING.put("connectStart", "am");
        KEY_MAPPING.put("connectEnd", "an");
        KEY_MAPPING.put("requestStartTime", "ao");
        KEY_MAPPING.put("clientIp", "ap");
        KEY_MAPPING.put("tencentClientIp", "aq");
        KEY_MAPPING.put("samplingRate", "ar");
        KEY_MAPPING.put("httpdnsType", "as");
        KEY_MAPPING.put("cname", "at");
        KEY_MAPPING.put("vendor", "au");
        KEY_MAPPING.put("httpdnsClientIp", "av");
        KEY_MAPPING.put("httpdnsClientLine", "aw");
        KEY_MAPPING.put("httpLibrary", "ax");
        KEY_MAPPING.put("errorCallStack", "ay");
        KEY_MAPPING.put("connected", "az");
        KEY_MAPPING.put("isConnectionReuse", "cr");
        KEY_MAPPING.put("signalStrength", "ba");
        KEY_MAPPING.put("serverIpDnsType", "wa");
        KEY_MAPPING.put("samplingCount", "sc");
        KEY_MAPPING.put("samplingPeriod", "sp");
        KEY_MAPPING.put("totalRrtTime", "bc");
        KEY_MAPPING.put("totalRequestTime", "bd");
        KEY_MAPPING.put("totalDnsTime", "be");
        KEY_MAPPING.put("validTotalCount", "bf");
        KEY_MAPPING.put("totalOfAllCount", "bg");
        KEY_MAPPING.put("totalDnsOfExclusiveZero", "bh");
        KEY_MAPPING.put("tlsVersion", "bi");
        KEY_MAPPING.put("diagnoseTarget", "bj");
        KEY_MAPPING.put("totalTraffic", "bk");
        KEY_MAPPING.put("maxTraffic", "bl");
        KEY_MAPPING.put("minTraffic", "bm");
        KEY_MAPPING.put("networkStatus", "bn");
        KEY_MAPPING.put("networkStatusDetectionPath", "bo");
    }

    /**
     * Returns the short code for a known name or the input otherwise: mapKey("url") gives "a",
     * while mapKey("error_read_end") gives "error_read_end". A null key returns null, because
     * HashMap allows null lookups.
     */
    public static String mapKey(String key) {
        String value = KEY_MAPPING.get(key);
        if(value != null) {
            return value;
        }
        return key;
    }
}
