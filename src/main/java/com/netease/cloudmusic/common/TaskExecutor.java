package com.netease.cloudmusic.common;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    /**
     * The SynchronousQueue holds no tasks, so a submission is handed straight to a thread or
     * rejected, and the pool size caps concurrency. The 60 ms keep-alive lets idle threads beyond
     * the core of 4 end quickly.
     */
    public static final ExecutorService executor = new BoundedExecutor(4, 2000, 60L, TimeUnit.MILLISECONDS,
            new SynchronousQueue<>());
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable r) {
        executor.execute(r);
    }

    @NonNull
    public static Handler getMainHandler() {
        return mainHandler;
    }


    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Exceptions from the task are kept in the returned Future and are not thrown, so the Future
     * must be checked.
     */
    @Deprecated
    @CheckResult(suggest = "调用submitTask方法时，产生的异常并不会主动抛出，请勿忽略返回的Future")
    public static Future submitRunnable(Runnable runnable) {
        return executor.submit(runnable);
    }

    @CheckResult(suggest = "调用submitTask方法时，产生的异常并不会主动抛出，请勿忽略返回的Future")
    public static <T> Future<T> submitCallable(Callable<T> callable) {
        return executor.submit(callable);
    }

    /**
     * Runs on the main looper, so the runnable must not block.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
