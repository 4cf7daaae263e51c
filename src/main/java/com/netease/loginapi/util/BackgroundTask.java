/*
 * Runs doInBackground on a pool thread and posts the outcome to the main thread. There it calls
 * onPostExecute, or onCancelled if cancel was called in between. executeOnExecutor calls
 * onPreExecute on the caller's thread first. One shared cancel flag is checked before the work
 * starts, when progress is published and when the result is delivered. The Future is kept only
 * when the executor is an ExecutorService.
 */
package com.netease.loginapi.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 后台任务: doInBackground 在线程池中运行, 其余回调在主线程
 */
public abstract class BackgroundTask<Params, Progress, Result> {

    /** 并发执行 */
    public static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();

    /** 按提交顺序逐个执行, clear() 丢弃尚未开始的任务 */
    public static final SerialExecutor FIFO_EXECUTOR = new SerialExecutor();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private volatile Future<?> mFuture;

    public static class SerialExecutor implements Executor {
        /**
         * Holds the queued wrapped tasks. mActive is the task handed to the pool, and it is null
         * when the executor is idle.
         */
        private final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
        private Runnable mActive;

        @Override
        public synchronized void execute(final Runnable r) {
            // Each task is wrapped so that finishing it, normally or by an exception, starts the
            // next one; tasks therefore run one at a time in submission order.
            mTasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Only an idle executor starts work here; otherwise the finally block of the running
            // task does it.
            if (mActive == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            if ((mActive = mTasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }

        public synchronized void clear() {
            mTasks.clear();
        }
    }

    public void onPreExecute() {
    }

    public abstract Result doInBackground(Params... params);

    public void onPostExecute(Result result) {
    }

    public void onProgressUpdate(Progress... values) {
    }

    public void onCancelled() {
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled.set(true);
        Future<?> future = mFuture;
        // With FIFO_EXECUTOR, or before execution, there is no Future, so only the flag is set and
        // true is returned. A Future cancelled before its work starts never runs, and then no
        // callback is posted.
        return future == null || future.cancel(mayInterruptIfRunning);
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        if (!isCancelled()) {
            MAIN.post(new Runnable() {
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec, final Params... params) {
        onPreExecute();
        Runnable work = new Runnable() {
            public void run() {
                // A task cancelled before it starts skips doInBackground and gets a null result.
                final Result result = isCancelled() ? null : doInBackground(params);
                MAIN.post(new Runnable() {
                    public void run() {
                        if (isCancelled()) {
                            onCancelled();
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        };
        if (exec instanceof ExecutorService) {
            mFuture = ((ExecutorService) exec).submit(work);
        } else {
            exec.execute(work);
        }
        return this;
    }
}
