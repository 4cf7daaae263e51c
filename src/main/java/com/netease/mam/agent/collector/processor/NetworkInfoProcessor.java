/*
 * Stamps each transaction, and each state in its redirection chain, with the current network type,
 * unknown-network value, operator, Wi-Fi BSSID and SSID, and client IPv4 address.
 */
package com.netease.mam.agent.collector.processor;

import com.netease.mam.agent.clientip.AgentCore;
import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.NetworkInfoUtil;

/**
 * 采集网络信息
 */

public class NetworkInfoProcessor implements TransactionProcessor {

    private void fillNetworkInfo(TransactionState state) {
        state.setNetwork(NetworkInfoUtil.getNetworkType());
        state.setUnknownNetwork(NetworkInfoUtil.getUnknownNetwork());
        state.setOperator(NetworkInfoUtil.getOperator());
        state.setBssid(NetworkInfoUtil.getWifiBssidSafe());
        state.setSsid(NetworkInfoUtil.getWifiSsidSafe());
        String clientIp = AgentCore.getInstance().getClientIpv4();
        state.setClientIp(clientIp);
        // Redirect states receive the same values as the outer state, because every value is read
        // when process runs, not when each request was made.
        if (state.getRedirectionState() != null) {
            fillNetworkInfo(state.getRedirectionState());
        }
    }

    @Override
    public TransactionState process(TransactionState transactionState) {
        fillNetworkInfo(transactionState);
        return transactionState;
    }
}
