/*
 * Gives the app two background pools and a main-thread Handler. execute, submitRunnable and submit
 * use DEFAULT_EXECUTOR, a fixed pool of at least two threads (two on a one-core device, eight on
 * an eight-core one) whose extra tasks wait in a queue. runOnBackground uses FULL_TASK_EXECUTOR, a
 * cached pool that starts threads as needed, so blocking work does not hold up the fixed pool.
 * post, postDelayed and runOnMainThread all go through the single handler.
 */
package com.netease.cloudmusic.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared background pools and main-thread handler.
 */
public class TaskExecutor {
    private static ThreadFactory factory(final String name) {
        // Each pool gets its own counter, so its threads are named TaskExecutor-1, TaskExecutor-2
        // and so on; daemon threads don't keep the JVM from exiting.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    /** Short background tasks. */
    public static final ExecutorService DEFAULT_EXECUTOR = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), factory("TaskExecutor"));
    /** Long or blocking tasks (page loads, downloads). */
    public static final ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool(factory("FullTaskExecutor"));

    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return handler;
    }

    public static Handler mainHandler() {
        return handler;
    }

    public static Future<?> execute(Runnable runnable) {
        // Exceptions thrown by the runnable are caught into the returned Future and are seen only
        // through Future.get.
        return DEFAULT_EXECUTOR.submit(runnable);
    }

    public static Future<?> submitRunnable(Runnable runnable) {
        return DEFAULT_EXECUTOR.submit(runnable);
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return DEFAULT_EXECUTOR.submit(callable);
    }

    public static Future<?> runOnBackground(Runnable runnable) {
        return FULL_TASK_EXECUTOR.submit(runnable);
    }

    /** Runs now when on the main thread, else posts to it. */
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously before this returns, unlike post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }
}
