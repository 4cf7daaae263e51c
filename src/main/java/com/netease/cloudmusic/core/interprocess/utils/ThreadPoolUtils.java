/*
 * Holds one static thread pool and one Handler bound to the main looper, shared by every caller in
 * the process. The execute, submit and invokeAll wrappers all delegate to that pool, and the post
 * methods hand work to the main thread through the handler.
 */
package com.netease.cloudmusic.core.interprocess.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CheckResult;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工具类
 */
public class ThreadPoolUtils {

    public static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * core为0，max为100，空闲线程保留60毫秒。
     * SynchronousQueue不缓存任务，提交的任务立即交给空闲线程，没有空闲线程且线程数未超过max则新开线程，
     * 超过max则执行拒绝策略，抛异常。
     */
    public static final ExecutorService FULL_TASK_EXECUTOR = new ThreadPoolExecutor(0, 100,
            60L, TimeUnit.MILLISECONDS,
            new SynchronousQueue<Runnable>());

    //使用线程池执行任务
    public static void executeTask(Runnable runnable) {
        // With no queue, a call made while all 100 threads are busy throws
        // RejectedExecutionException here from the default abort policy.
        FULL_TASK_EXECUTOR.execute(runnable);
    }

    //使用线程池提交任务自动执行
    //一般调用ThreadPoolExecutor的submit就会自动执行了，返回的Future是用作取消任务或者等待完成的
    @CheckResult(suggest = "调用submitTask方法时，产生的异常并不会主动抛出，请勿忽略返回的Future")
    public static Future submitTask(Runnable runnable) {
        return FULL_TASK_EXECUTOR.submit(runnable);
    }

    //使用线程池提交任务自动执行
    @CheckResult(suggest = "调用submitTask方法时，产生的异常并不会主动抛出，请勿忽略返回的Future")
    public static <T> Future<T> submitTask(Callable<T> task) {
        return FULL_TASK_EXECUTOR.submit(task);
    }

    //使用线程池提交多个任务自动执行，如果任务成功完成或者超时返回
    //返回的futures与传入的tasks顺序一致，每个task的result都可以通过futures取得
    public static <T> List<Future<T>> submitTasks(Collection<? extends Callable<T>> tasks, long timeout) throws InterruptedException {
        // invokeAll blocks the caller; tasks unfinished when the timeout in milliseconds expires
        // are cancelled, and their futures throw CancellationException on get.
        return FULL_TASK_EXECUTOR.invokeAll(tasks, timeout, TimeUnit.MILLISECONDS);
    }

    //使用线程池提交多个任务自动执行，直到所有任务完成
    //返回的futures与传入的tasks顺序一致，每个task的result都可以通过futures取得
    public static <T> List<Future<T>> submitTasks(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return FULL_TASK_EXECUTOR.invokeAll(tasks);
    }

    //发布到主线程执行
    public static void postonUI(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    //发布延时任务到主线程执行
    public static void postOnUIDelayed(Runnable runnable, long delayMillis) {
        // The delay counts from the moment of posting, on the main looper's uptime clock.
        sMainHandler.postDelayed(runnable, delayMillis);
    }
}
