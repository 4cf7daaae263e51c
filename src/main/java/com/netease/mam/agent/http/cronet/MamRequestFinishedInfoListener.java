/*
 * Cronet finished listener that sends each RequestFinishedInfo to two receivers: first the MAM
 * hook, then the listener it replaced, if there is one. It reports the executor it was given, so
 * Cronet runs both receivers on that executor.
 */
package com.netease.mam.agent.http.cronet;

import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

import org.chromium.net.RequestFinishedInfo;

/**
 * acallBack for cronet request finished
 */
public class MamRequestFinishedInfoListener extends RequestFinishedInfo.Listener {
    @Nullable
    private final RequestFinishedInfo.Listener mWrappedListener;
    private final Executor executor;
    private IMamRequestFinishedListener mFinishedListener;

    public MamRequestFinishedInfoListener(Executor executor,
                                          @Nullable RequestFinishedInfo.Listener requestFinishedInfoListener,
                                          IMamRequestFinishedListener mamRequestFinishedInfoListener) {
        super(executor);
        this.executor = executor;
        this.mWrappedListener = requestFinishedInfoListener;
        this.mFinishedListener = mamRequestFinishedInfoListener;
    }

    @Override
    public Executor getExecutor() {
        return executor;
    }

    @Override
    public void onRequestFinished(RequestFinishedInfo requestInfo) {
        // An exception thrown by the hook would stop the wrapped listener from running. The hook
        // installed by MamCronetRequest catches its own errors.
        if (mFinishedListener != null) {
            mFinishedListener.onRequestFinished(requestInfo);
        }

        if (mWrappedListener != null) {
            mWrappedListener.onRequestFinished(requestInfo);
        }
    }
}
