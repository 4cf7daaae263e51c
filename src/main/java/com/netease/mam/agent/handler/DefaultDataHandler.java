/*
 * Posts one upload over HTTP. It checks the network type, encodes the content as UTF-8, optionally
 * gzips it and signs the headers, then maps the data-type header to a numeric request type before
 * sending through HttpRequest2. Any failure is rethrown as a RuntimeException. A response whose
 * JSON code is not 200 is recorded as debug data (except for L) and returns normally.
 */
package com.netease.mam.agent.handler;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.collector.DataCollector;
import com.netease.mam.agent.debug.DebugData;
import com.netease.mam.agent.net.HttpRequest2;
import com.netease.mam.agent.util.DataEncoder;
import com.netease.mam.agent.util.LogUtil;
import com.netease.mam.agent.util.NetworkInfoUtil;
import com.netease.mam.agent.util.SignatureUtil;

import java.util.Map;

import org.json.JSONObject;

public class DefaultDataHandler implements DataHandler {
    private AgentConfig config;

    public DefaultDataHandler(AgentConfig config) {
        this.config = config;
    }

    @Override
    public void handle(Map<String, String> headers, String content) {
        try {
            // The current network type must be at least the configured upload network; lower
            // values are rejected.
            if (NetworkInfoUtil.getNetworkType() < config.getUploadNetwork()) {
                throw new Exception("Network Type not allowed!");
            }
            byte[] bytes = content.getBytes("utf-8");

            LogUtil.logDebug("before compress, data size=" + bytes.length);
            // The compression flag comes from the global agent config, not from this handler's
            // config.
            if (MamAgent.get().getConfig().isCompressed()) {
                bytes = DataEncoder.gzipCompress(bytes);
                LogUtil.logDebug("compressed data size=" + bytes.length);
                headers.put("X-MAM-Compressed", "true");
            }
            String dataType = headers.get("X-NAPM-DataType");
            // The type header is removed before signing, so it is neither signed nor sent. The
            // signature covers the uncompressed content string.
            headers.remove("X-NAPM-DataType");
            if (config.getSecret() != null) {
                String sign = SignatureUtil.buildSignature(headers,
                        config.getSecret(), content);
                if (sign != null) {
                    headers.put("X-Sign", sign);
                }
            }
            // map the data type header to the request type code
            int requestType = -1;
            if ("D".equals(dataType)) {
                requestType = 1;
            } else if ("H".equals(dataType)) {
                requestType = 0;
            } else if ("L".equals(dataType)) {
                requestType = 3;
            }else if ("A".equals(dataType)) {
                requestType = 7;
            }else if ("S".equals(dataType)) {
                requestType = 9;
            }else if ("W".equals(dataType)) {
                requestType = 10;
            }else if ("C".equals(dataType)) {
                requestType = 12;
            }

            HttpRequest2 httpRequest2 = new HttpRequest2(requestType, headers, bytes);
            LogUtil.logInfo("send data, data type: " + dataType);
            String response = httpRequest2.getResponse();
            LogUtil.logInfo("send data, response: " + response);
            if (response == null) {
                throw new Exception("get response error!");
            }
            JSONObject json = new JSONObject(response);
            // A response without a "code" field counts as success, and a response that is not JSON
            // throws.
            if (json.has("code") && json.getInt("code") != 200) {
                if (!"L".equals(dataType)) {
                    DebugData dd = new DebugData("Send failed", "data: \n" + content);
                    DataCollector.getInstance().addDebugData(dd);
                }
                return;
            }
            LogUtil.logDebug("Send successful");
        } catch (Exception e) {
            // Wrapping every failure means CdnErrorReporter.uploadAndDelete catches it and keeps
            // the records for a later run.
            throw new RuntimeException("Send failed :" + e.toString());
        }
    }
}
