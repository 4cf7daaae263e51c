/*
 * Adds the latest network detection result to each transaction. The status code is set on every
 * call as an uppercase hex string. The detection paths, wrapped as {"strategy": paths}, are added
 * only for error requests that have paths.
 */
package com.netease.mam.agent.collector.processor;

import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.LogUtil;

import app.triton.TritonInstances;
import detection.worker.NetworkDetectionStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加网络拨测信息到transactionState， 并且当前请求是error类型，才采集paths
 */

public class TritonProcessor implements TransactionProcessor {

    private static final String STRATEGY = "strategy";

    @Override
    public TransactionState process(TransactionState state) {

        //增加拨测结果
        NetworkDetectionStatus networkDetectionStatus = TritonInstances.getInstance().load(1000);
        int networkStatusCode = networkDetectionStatus.getNetworkStatus().getCode();
        LogUtil.logInfo("[TritonProcessor]process, networkStatusCode : " + networkStatusCode);
        // For example, code 255 becomes "FF". A negative code gives eight hex digits, because
        // Integer.toHexString treats the value as unsigned.
        String networkStatusCodeHexString = Integer.toHexString(networkStatusCode).toUpperCase();
        LogUtil.logInfo("[TritonProcessor]handleTritonStatus, networkStatusCode HexString: " + networkStatusCodeHexString);
        state.setNetworkStatus(networkStatusCodeHexString);
        JSONArray paths = networkDetectionStatus.getDetectionPaths();
        // If put throws a JSONException, it is logged and the detection path stays unset, while
        // the status string set above remains.
        if (state.isErrorRequest() && paths != null) {
            JSONObject tritonJson = new JSONObject();
            try {
                tritonJson.put(STRATEGY, paths);
                state.setNetworkStatusDetectionPath(tritonJson.toString());
                LogUtil.logInfo("[TritonProcessor]process, paths : " + tritonJson.toString());
            } catch (JSONException e) {
                LogUtil.logInfo("[TritonProcessor]process error : " + e.getMessage());
            }
        }

        return state;
    }
}
