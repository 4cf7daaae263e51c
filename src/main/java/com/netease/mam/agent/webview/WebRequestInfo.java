/*
 * Holds one web request's timing, size, status and network-context values and turns them into a
 * compact JSON string. Callers collect values on the nested Builder through chained setters.
 * build() then fills the client IP, DNS server, network type, operator and Wi-Fi details from the
 * device and passes the builder to the private constructor, which copies every field. After
 * construction only samplingCount can change. toJson keys each value through WebActionKeys.mapKey,
 * while toString gives a readable dump.
 */
package com.netease.mam.agent.webview;

import com.netease.mam.agent.clientip.AgentCore;
import com.netease.mam.agent.util.DnsServerResolver;
import com.netease.mam.agent.util.NetworkInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WebRequestInfo {

    private String url;
    /**
     * Kept and printed by toString, but toJson never writes it.
     */
    private long startTime;
    private long duration;
    private long fetchStart;
    private long domainLookupStart;
    private long domainLookupEnd;
    private long connectStart;
    private long connectEnd;
    private long secureConnectionStart;
    private long requestStart;
    private long responseStart;
    private long responseEnd;
    private long transferSize;
    private long encodedBodySize;
    private long decodedBodySize;
    private long timestamp;
    private int statusCode;
    private String dnsServer;
    private String network;
    private String operator;
    private String wifiBssid;
    private String wifiSsid;
    private String clientIp;
    /**
     * Written by toJson but left out of toString.
     */
    private String errorMsg;
    private int samplingCount;




    /**
     * Each value is stored under its short code from mapKey, for example url under "va" and
     * duration under "vb". In org.json, putting a null value removes that key, so any String field
     * left null is simply absent from the output. Numeric fields never set by the builder appear
     * as 0.
     */
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.URL), url);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.DURATION), duration);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_FETCH_START), fetchStart);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_DOMAIN_LOOKUP_START), domainLookupStart);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_DOMAIN_LOOKUP_END), domainLookupEnd);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_CONNECT_START), connectStart);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_CONNECT_END), connectEnd);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_SECURE_CONNECTION_START), secureConnectionStart);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_REQUEST_START), requestStart);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_RESPONSE_START), responseStart);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_RESPONSE_END), responseEnd);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_TRANSFER_SIZE), transferSize);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_ENCODED_BODY_SIZE), encodedBodySize);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_DECODED_BODY_SIZE), decodedBodySize);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_STATUS_CODE), statusCode);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_DNS_SERVER), dnsServer);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_NETWORK), network);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_OPERATOR), operator);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_WIFI_BSSID), wifiBssid);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_WIFI_SSID), wifiSsid);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_CLIENT_IP), clientIp);
        // The timestamp goes out under "t", not a "v"-prefixed code.
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_TIMESTAMP), timestamp);
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_ERROR_MSG), errorMsg);
        // This reflects any change made through setSamplingCount after build.
        jsonObject.put(WebActionKeys.mapKey(WebActionKeys.KEY_SAMPLING_COUNT), samplingCount);
        return jsonObject.toString();
    }

    public int getSamplingCount() {
        return samplingCount;
    }

    /**
     * Any status of 300 or more counts, so redirects are treated like 4xx and 5xx. Example: 302
     * gives true and 200 gives false. An unset status stays 0, which gives false.
     */
    public boolean isError() {
        return statusCode >= 300;
    }

    /**
     * The only setter on the built object; all other fields are fixed by the constructor.
     */
    public void setSamplingCount(int samplingCount) {
        this.samplingCount = samplingCount;
    }

    @Override
    public String toString() {
        // The label reads WebActionData, errorMsg is not included, and samplingCount is printed
        // inside quotes even though it is an int.
        return "WebActionData{" +
                "url='" + url + '\'' +
                ", startTime=" + startTime +
                ", duration=" + duration +
                ", fetchStart=" + fetchStart +
                ", domainLookupStart=" + domainLookupStart +
                ", domainLookupEnd=" + domainLookupEnd +
                ", connectStart=" + connectStart +
                ", connectEnd=" + connectEnd +
                ", secureConnectionStart=" + secureConnectionStart +
                ", requestStart=" + requestStart +
                ", responseStart=" + responseStart +
                ", responseEnd=" + responseEnd +
                ", transferSize=" + transferSize +
                ", encodedBodySize=" + encodedBodySize +
                ", decodedBodySize=" + decodedBodySize +
                ", timestamp=" + timestamp +
                ", statusCode=" + statusCode +
                ", dnsServer='" + dnsServer + '\'' +
                ", network='" + network + '\'' +
                ", operator='" + operator + '\'' +
                ", wifiBssid='" + wifiBssid + '\'' +
                ", wifiSsid='" + wifiSsid + '\'' +
                ", clientIp='" + clientIp + '\'' +
                ", samplingCount='" + samplingCount + '\'' +
                '}';
    }

    /**
     * Fields mirror the outer class. Any field a caller never sets keeps its Java default (0 or
     * null), and that default is carried into the built object.
     */
    public static final class Builder {
        private String url;
        private String dnsServer;
        private long startTime;
        private long duration;
        private long fetchStart;
        private long domainLookupStart;
        private long domainLookupEnd;
        private long connectStart;
        private long connectEnd;
        private long secureConnectionStart;
        private long requestStart;
        private long responseStart;
        private long responseEnd;
        private long transferSize;
        private long encodedBodySize;
        private long decodedBodySize;
        private long timestamp;
        private int statusCode;
        private String network;
        private String operator;
        private String wifiBssid;
        private String wifiSsid;
        private String clientIp;
        private String errorMsg;
        private int samplingCount;

        public Builder() {
        }


        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setDnsServer(String dnsServer) {
            this.dnsServer = dnsServer;
            return this;
        }

        public Builder setNetwork(String network) {
            this.network = network;
            return this;
        }

        public Builder setOperator(String operator) {
            this.operator = operator;
            return this;
        }

        public Builder setWifiBssid(String wifiBssid) {
            this.wifiBssid = wifiBssid;
            return this;
        }

        public Builder setWifiSsid(String wifiSsid) {
            this.wifiSsid = wifiSsid;
            return this;
        }

        public Builder setClientIp(String clientIp) {
            this.clientIp = clientIp;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        /**
         * These setters run inside build, so any client IP, DNS server, network, operator or Wi-Fi
         * value a caller set earlier is overwritten. The readings reflect the moment build is
         * called, not when the request happened. The network type is turned into text with
         * String.valueOf before it is stored.
         */
        public WebRequestInfo build() {
            // Fill in the current device and network details before building
            setClientIp(AgentCore.getInstance().getClientIpv4())
                    .setDnsServer(DnsServerResolver.getDnsServer())
                    .setNetwork(String.valueOf(NetworkInfoUtil.getNetworkType()))
                    .setOperator(NetworkInfoUtil.getOperator())
                    .setWifiBssid(NetworkInfoUtil.getWifiBssidSafe())
                    .setWifiSsid(NetworkInfoUtil.getWifiSsidSafe());
            // The constructor copies values out of the builder, so later setter calls on this
            // builder do not change the returned object.
            return new WebRequestInfo(this);
        }


        /**
         * Copied into the built object but not part of toJson output.
         */
        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setFetchStart(long fetchStart) {
            this.fetchStart = fetchStart;
            return this;
        }

        public Builder setDomainLookupStart(long domainLookupStart) {
            this.domainLookupStart = domainLookupStart;
            return this;
        }

        public Builder setDomainLookupEnd(long domainLookupEnd) {
            this.domainLookupEnd = domainLookupEnd;
            return this;
        }

        public Builder setConnectStart(long connectStart) {
            this.connectStart = connectStart;
            return this;
        }

        public Builder setConnectEnd(long connectEnd) {
            this.connectEnd = connectEnd;
            return this;
        }

        public Builder setSecureConnectionStart(long secureConnectionStart) {
            this.secureConnectionStart = secureConnectionStart;
            return this;
        }

        public Builder setRequestStart(long requestStart) {
            this.requestStart = requestStart;
            return this;
        }

        public Builder setResponseStart(long responseStart) {
            this.responseStart = responseStart;
            return this;
        }

        public Builder setResponseEnd(long responseEnd) {
            this.responseEnd = responseEnd;
            return this;
        }

        public Builder setTransferSize(long transferSize) {
            this.transferSize = transferSize;
            return this;
        }

        public Builder setEncodedBodySize(long encodedBodySize) {
            this.encodedBodySize = encodedBodySize;
            return this;
        }

        public Builder setDecodedBodySize(long decodedBodySize) {
            this.decodedBodySize = decodedBodySize;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * This value alone decides isError on the built object.
         */
        public Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder setSamplingCount(int samplingCount) {
            this.samplingCount = samplingCount;
            return this;
        }

    }

    /**
     * Private, so Builder.build is the only way to get an instance, and each instance has had the
     * device readings filled in.
     */
    private WebRequestInfo(Builder builder) {
        url = builder.url;
        startTime = builder.startTime;
        duration = builder.duration;
        fetchStart = builder.fetchStart;
        domainLookupStart = builder.domainLookupStart;
        domainLookupEnd = builder.domainLookupEnd;
        connectStart = builder.connectStart;
        connectEnd = builder.connectEnd;
        secureConnectionStart = builder.secureConnectionStart;
        requestStart = builder.requestStart;
        responseStart = builder.responseStart;
        responseEnd = builder.responseEnd;
        transferSize = builder.transferSize;
        encodedBodySize = builder.encodedBodySize;
        decodedBodySize = builder.decodedBodySize;
        timestamp = builder.timestamp;
        statusCode = builder.statusCode;
        dnsServer = builder.dnsServer;
        network = builder.network;
        operator = builder.operator;
        wifiBssid = builder.wifiBssid;
        wifiSsid = builder.wifiSsid;
        clientIp = builder.clientIp;
        errorMsg = builder.errorMsg;
        samplingCount = builder.samplingCount;

    }
}
