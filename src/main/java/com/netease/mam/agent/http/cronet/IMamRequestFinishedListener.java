package com.netease.mam.agent.http.cronet;

import org.chromium.net.RequestFinishedInfo;

/**
 * IMamRequestFinishedListener
 * used for callback when result finished
 */
public interface IMamRequestFinishedListener {
    /**
     * Invoked when all metrics have been gathered for the request.
     */
    void onRequestFinished(RequestFinishedInfo requestInfo);
}
