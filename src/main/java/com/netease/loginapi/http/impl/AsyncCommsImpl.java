/*
 * Wraps each request in a Runnable, run on a shared serial executor or, when the builder is
 * parallel, on the shared thread pool. The Runnable runs the builder's pretasks in order and feeds
 * their results into the param. It then resolves the URL, reads the result through the synchronous
 * HttpComms, and turns any exception into a URSException. deliver posts success or error to the
 * main thread, delayed so it arrives no sooner than the builder's minimum interval after the
 * request started.
 */
package com.netease.loginapi.http.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.HttpComms;
import com.netease.loginapi.http.HttpParamsProvider;
import com.netease.loginapi.http.Pretask;
import com.netease.loginapi.http.URLBuilder;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.util.BackgroundTask;
import com.netease.urs.android.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 异步执行请求: 先依次执行前置任务(结果交给 {@link HttpParamsProvider} 参数), 再读取请求结果,
 * 在主线程回调; 设置了最短间隔时, 结果至少在请求开始后该毫秒数才回调
 */
public class AsyncCommsImpl implements AsyncHttpComms {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Shared by every instance, so all non-parallel requests from any builder go through this one
     * executor.
     */
    private static final Executor SERIAL = new BackgroundTask.SerialExecutor();

    private final HttpComms comms;
    private final URSHttp.AsyncCommsBuilder builder;

    public AsyncCommsImpl(HttpComms comms, URSHttp.AsyncCommsBuilder builder) {
        this.comms = comms;
        this.builder = builder;
    }

    @Override
    public void post(String url, Object param) {
        request(HttpMethod.POST, url, param);
    }

    @Override
    public void get(String url, Object param) {
        request(HttpMethod.GET, url, param);
    }

    @Override
    public void request(final HttpMethod method, final String url, final Object param) {
        // Taken on the calling thread before queuing, so time spent waiting in the executor counts
        // toward the minimum interval.
        final long start = SystemClock.uptimeMillis();
        Runnable work = new Runnable() {
            @Override
            public void run() {
                Object result = null;
                URSException error = null;
                try {
                    List<Pretask> pretasks;
                    // The loop works on a copy taken under the builder's lock, so the builder's
                    // list can change while pretasks run without affecting this request.
                    synchronized (builder) {
                        pretasks = new ArrayList<Pretask>(builder.getPretasks());
                    }
                    for (Pretask pretask : pretasks) {
                        // isNeeded is checked when the work runs, not when it is queued. If
                        // execute throws, the remaining pretasks and the request itself are
                        // skipped and the error is delivered instead.
                        if (pretask.isNeeded()) {
                            Object taskResult = pretask.execute();
                            // Params that do not implement HttpParamsProvider never see pretask
                            // results.
                            if (param instanceof HttpParamsProvider) {
                                ((HttpParamsProvider) param).applyTaskResult(pretask.getAPI(), taskResult);
                            }
                        }
                    }
                    result = comms.read(method, resolve(url), param);
                } catch (Exception e) {
                    // A null error means success, even when the result itself is null.
                    error = URSException.from(e);
                }
                // Reached on both success and failure, so the callback is always scheduled when
                // one is set.
                deliver(result, error, start);
            }
        };
        if (builder.isParallel()) {
            BackgroundTask.THREAD_POOL_EXECUTOR.execute(work);
        } else {
            SERIAL.execute(work);
        }
    }

    /**
     * Uses the builder's URLBuilder when set; otherwise a new UrlProvider builds the address with
     * the builder's protocol.
     */
    private String resolve(String url) {
        URLBuilder urlBuilder = builder.getURLBuilder();
        if (urlBuilder != null) {
            return urlBuilder.build(builder.getHttpProtocal(), url);
        }
        return new UrlProvider().build(builder.getHttpProtocal(), url);
    }

    private void deliver(final Object result, final URSException error, long start) {
        final AsyncCommsCallback callback = builder.getCallback();
        // With no callback the outcome is dropped and nothing is posted.
        if (callback == null) {
            return;
        }
        // Example: minInterval 500, start 1000, now 1200 gives delay 300. If now is 1700, max(0,
        // -200) gives 0 and the callback runs immediately.
        long delay = Math.max(0, start + builder.getMinInterval() - SystemClock.uptimeMillis());
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    // The builder's getFrom value is passed as the callback's id.
                    callback.onError(error, builder, builder.getFrom(), builder.getTag());
                } else {
                    callback.onSuccess(result, builder, builder.getFrom(), builder.getTag());
                }
            }
        }, delay);
    }
}
