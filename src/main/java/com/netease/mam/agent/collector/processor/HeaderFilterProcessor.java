/*
 * Removes headers in place from a transaction's request and response maps before reporting. Every
 * transaction first loses the header names listed in the agent config. When the error code is 0 or
 * the status is below 300, each remaining header that is not on the built-in system list must also
 * pass the config's per-URL filter, or it is removed. The same steps repeat for each state down
 * the redirection chain.
 */
package com.netease.mam.agent.collector.processor;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.tracer.TransactionState;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 请求头过滤处理器
 */

public class HeaderFilterProcessor implements TransactionProcessor {

    /**
     * These names are kept by filterHeadersByUrl whatever the URL filter says. Matching uses
     * equals, so it is case-sensitive and "Host" would not match "host".
     */
    private static final String[] systemHeader = {"cdn-user-ip","cdn-ip","cdn-source","X-From-Src","X-NAPM-RETRY","host"};
    private AgentConfig config;
    {
        // The config object is captured once, in an instance initializer, so MamAgent.get() must
        // already return an agent when the processor is constructed.
        config = MamAgent.get().getConfig();
    }

    /**
     * 移除配置中屏蔽的header
     */
    private void removeConfiguredHeaders(Map<String, String> headers) {
        List<String> needFilterHeaders = config.getShouldFilterHeaderList();
        // Nothing happens when either the filter list or the map is null or empty. Removal goes
        // through the iterator so the map can be edited while it is walked.
        if(needFilterHeaders != null && !needFilterHeaders.isEmpty() && (headers != null && !headers.isEmpty())) {
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                String headerKey = iterator.next().getKey();
                if(needFilterHeaders.contains(headerKey)) {
                    iterator.remove();
                }
            }
        }
    }

    private boolean isSystemHeader(String header){
        for(String sysHeader : systemHeader){
            if(header != null && header.equals(sysHeader)){
                return true;
            }
        }
        return false;
    }

    /**
     * 过滤一个请求的request & response头
     */
    private void filterHeaders(TransactionState state) {

        removeConfiguredHeaders(state.getRequestHeaders());
        removeConfiguredHeaders(state.getResponseHeaders());
        // Because this is an OR, URL filtering is skipped only when the error code is nonzero and
        // the status is at least 300. For example, error code 5 with status 200 is still filtered.
        if(state.getErrorCode() == 0 || state.getStatusCode() < 300) {
            filterHeadersByUrl(state.getUrl(), state.getRequestHeaders());
            filterHeadersByUrl(state.getUrl(), state.getResponseHeaders());
        }
        if(state.getRedirectionState() != null) {
            filterHeaders(state.getRedirectionState());
        }
    }

    @Override
    public TransactionState process(TransactionState state) {
        filterHeaders(state);
        return state;
    }

    /**
     * 按url配置过滤header，系统header保留
     */
    private void filterHeadersByUrl(String url, Map<String, String> headers) {
        // Unlike removeConfiguredHeaders, this method does not check for null, so headers must not
        // be null here.
        Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
        while(iterator.hasNext()) {
            String headerKey = iterator.next().getKey();
            // A header is dropped only when both tests fail: it is not a system header, and
            // config.passFilter(url, key) returns false.
            if(!isSystemHeader(headerKey) && !config.passFilter(url, headerKey)) {
                iterator.remove();
            }
        }
    }
}
