/*
 * Forwards tasks that a ThreadPoolExecutor rejects to a wrapped handler.
 */
package com.netease.cloudmusic.common;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class DelegatingRejectedHandler implements RejectedExecutionHandler {
    private final RejectedExecutionHandler delegate;

    public DelegatingRejectedHandler(RejectedExecutionHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        RejectedExecutionHandler handler = this.delegate;
        // With a null delegate the rejected task is dropped with no exception, so the submitter
        // gets no sign that it never ran.
        if (handler != null) {
            handler.rejectedExecution(runnable, threadPoolExecutor);
        }
    }
}
