// Stand-in for the performance agent's uploader: one request of a data type (collected records,
// product info, client-ip queries) to the APM domain of the network layer, sent with the app's
// OkHttpClient (UserHttpClient).
package com.netease.mam.agent.net;

import androidx.annotation.Nullable;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest2 {
    private final int type;
    private final Map<String, String> headers;
    @Nullable
    private final byte[] data;

    public HttpRequest2(int type, Map<String, String> headers, @Nullable byte[] data) {
        this.type = type;
        this.headers = headers == null ? new HashMap<String, String>() : headers;
        this.data = data;
    }

    /** Headers every upload carries: who sends it. */
    public static Map<String, String> getCommonHeaders() {
        Map<String, String> headers = new HashMap<>();
        MamAgent agent = MamAgent.get();
        if (agent != null) {
            AgentConfig config = agent.getConfig();
            headers.put("X-NAPM-ProductKey", String.valueOf(config.getProductKey()));
            headers.put("X-NAPM-DeviceId", String.valueOf(config.getDeviceId()));
            headers.put("X-NAPM-SdkVersion", AgentConfig.getSdkVersion());
        }
        return headers;
    }

    public static Map<String, String> getDefaultParams() {
        return getCommonHeaders();
    }

    /** The APM domain the app's network layer names (its domain config follows the debug domain setting). */
    private String url() throws IOException {
        try {
            Object facade = Class.forName("com.netease.cloudmusic.network.NetworkFacade").getMethod("getInstance").invoke(null);
            Object domainConfig = facade.getClass().getMethod("getDomainConfig").invoke(facade);
            Object domain = domainConfig.getClass().getMethod("getApmLogApiDomain").invoke(domainConfig);
            return "https://" + domain + "/api/napm/" + type;
        } catch (Exception e) {
            throw new IOException("no APM domain", e);
        }
    }

    /** Sends the request and returns the response body (null on failure). */
    public String execute() throws IOException {
        MamAgent agent = MamAgent.get();
        Object client = agent == null || agent.getConfig().getUserHttpClient() == null ? null
                : agent.getConfig().getUserHttpClient().getHttpClient();
        OkHttpClient okHttpClient = client instanceof OkHttpClient ? (OkHttpClient) client : new OkHttpClient();
        Request.Builder builder = new Request.Builder().url(url());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (data != null) {
            builder.post(RequestBody.create(MediaType.parse("application/octet-stream"), data));
        }
        try (Response response = okHttpClient.newCall(builder.build()).execute()) {
            return response.body() == null ? null : response.body().string();
        }
    }

    public String getResponse() {
        try {
            return execute();
        } catch (IOException e) {
            return null;
        }
    }
}
