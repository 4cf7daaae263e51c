/*
 * Serializes background tasks: runInBackground queues each on a single-thread pool, so they run
 * one at a time in submission order. A Handler and an Executor bound to the main looper are also
 * kept.
 */
package com.netease.cloudmusic.core.load;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Dispatcher {
    private final Handler mainHandler;
    private final Executor mainExecutor;
    private final ThreadPoolExecutor workerPool;

    Dispatcher() {
        mainHandler = new Handler(Looper.getMainLooper());
        mainExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        };
        workerPool = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // The lone thread ends after 30 idle seconds and is recreated when the next task arrives.
        workerPool.allowCoreThreadTimeOut(true);
    }

    void runInBackground(Runnable runnable) {
        workerPool.execute(runnable);
    }
}
