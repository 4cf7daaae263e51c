/*
 * Runs doWork on TaskExecutor's pool and posts its result or thrown error to the main thread,
 * where onSuccess or onError runs. The volatile cancelled flag is checked at delivery, so cancel
 * stops callbacks that have not yet run on the main thread even when the work itself already
 * finished.
 */
package com.netease.cloudmusic.async;

import android.content.Context;

import com.netease.cloudmusic.common.TaskExecutor;

import java.util.concurrent.Future;

/**
 * A background task tied to a screen's context: doWork runs on the shared pool, then onSuccess or
 * onError runs on the main thread unless the task was cancelled first.
 */
public abstract class DialogAsyncTask<Params, Progress, Result> {
    protected final Context context;
    /**
     * Volatile because cancel may be called on one thread while the posted callbacks read it on
     * the main thread.
     */
    private volatile boolean cancelled;
    private Future<?> future;

    public DialogAsyncTask(Context context) {
        this.context = context;
    }

    /** Runs a plain runnable on the shared background pool. */
    public static Future<?> submit(Runnable runnable) {
        return TaskExecutor.execute(runnable);
    }

    protected abstract Result doWork(Params... params);

    protected void onSuccess(Result result) {
    }

    protected void onError(Throwable error) {
    }

    @SafeVarargs
    public final DialogAsyncTask<Params, Progress, Result> execute(final Params... params) {
        future = TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any Throwable from doWork, errors included, is routed to onError instead of
                    // the pool.
                    final Result result = doWork(params);
                    TaskExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the posted runnable runs, not when doWork ends, so a
                            // cancel in between still suppresses onSuccess.
                            if (!cancelled) {
                                onSuccess(result);
                            }
                        }
                    });
                } catch (final Throwable e) {
                    TaskExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled) {
                                onError(e);
                            }
                        }
                    });
                }
            }
        });
        return this;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set first so callbacks stay suppressed even when future.cancel returns false
        // because the work is done.
        cancelled = true;
        // Returns false if execute was never called.
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
