/*
 * Decides whether a transaction is kept for reporting: process returns the state when it is kept
 * and null when it is dropped. The rate is looked up per host of the URL. A whitelist config keeps
 * everything, and successful requests carrying an X-NAPM-RETRY header are always kept. Other
 * successes roll against the host rate, and failures roll against the error sample rate. Dropped
 * transactions are recorded in RequestCounter under their cache key instead.
 */
package com.netease.mam.agent.collector.processor;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.handler.CdnErrorReporter;
import com.netease.mam.agent.tracer.RequestCounter;
import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.DnsUtils;
import com.netease.mam.agent.util.LogUtil;

import java.util.Random;

/**
 * 采样处理器
 * 采样处理器有一定的过滤功能，有可能直接丢弃没有被采样的请求
 */

public class SamplingProcessor implements TransactionProcessor {

    private static final int HUNDRED_PERCENT = 100;

    private static Random sRandom = new Random(System.currentTimeMillis());

    private boolean shouldSample(int samplingRate, TransactionState transactionState) {
        boolean result = false;
        AgentConfig config = MamAgent.get().getConfig();

        // The whitelist is a config-wide flag checked before any roll, so it keeps every
        // transaction without setting its samplingRate.
        if (config.isWhiteList()) {
            LogUtil.logInfo("Sampling url = " + transactionState.getUrl() + " 在白名单");
            return true;
        }

        // Success here means error code 0 and status below 300. Anything else takes the error
        // branch.
        if (transactionState.getErrorCode() == 0 && transactionState.getStatusCode() < 300) {// 正常请求
            /* 如果有X-NAPM-RETRY请求头，则必采 */
            if (transactionState.getRequestHeaders().containsKey("X-NAPM-RETRY")) {
                transactionState.setSamplingRate(100);
                return true;
            }

            // The host rate is stored on the state before rolling. For example, rate 20 keeps
            // rolls 0–19; retried requests skip the roll and are stored with 100.
            transactionState.setSamplingRate(samplingRate);
            result = (sRandom.nextInt(HUNDRED_PERCENT) < samplingRate);
        } else {// 错误请求
            // The error rate is neither clamped nor stored on the state. A value of 0 or below
            // drops every failure, and 100 or above keeps every failure.
            int errorRate = config.getErrorSampleRate();
            result = (sRandom.nextInt(HUNDRED_PERCENT) < errorRate);
        }
        return result;
    }

    @Override
    public TransactionState process(TransactionState transactionState) {
        //获取任务采样的概率
        AgentConfig config = MamAgent.get().getConfig();
        String originUrl = transactionState.getReportUrl();
        int samplingRate = config.getSamplingRate(DnsUtils.getHost(transactionState.getUrl()));
        if (shouldSample(samplingRate, transactionState)) {
            LogUtil.logInfo("Sampling url = " + originUrl + " ,已被采集");
            return transactionState;
        } else {
            String key = transactionState.getCacheKey();
            LogUtil.logInfo("Sampling url = " + originUrl + " ,未被采集");
            LogUtil.logInfo("Sampling url = " + originUrl + " ,记录SC total");
            // The check must come before put, because it asks whether this key and error flag were
            // already recorded. CdnErrorReporter runs only when they were not.
            if (!RequestCounter.getInstance().contains(key, transactionState.isError())) {
                CdnErrorReporter.getInstance().execute();
            }
            RequestCounter.getInstance().put(key, transactionState);
        }

        // null marks the transaction as dropped.
        return null;
    }
}
