/*
 * Drives a FetchTask through its chain of fetchers and hands the outcome to the request's
 * callback. proceed asks each fetcher for a synchronous result; when none is ready, it moves to
 * the thread the fetcher asks for and calls runFetch to start the asynchronous fetch. Two maps
 * guarded by this object merge duplicate work. pendingTasks parks tasks that share a task id until
 * the first one finishes. waitingCallbacks parks fetches that share a cache key until the running
 * fetch reports. Every outcome ends in dispatchResult, which wakes the parked tasks and then
 * delivers to the callback.
 */
package com.netease.cloudmusic.image.loader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.image.loader.timeout.TimeoutWatchdog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class ImageDispatcher {

    private final ExecutorConfig executors;
    private final Handler mainHandler;
    /**
     * Maps a task id to the tasks waiting on the first task with that id. An immutable empty list
     * marks an id that is running with no waiters yet.
     */
    @GuardedBy("this")
    private final Map<String, List<ImageFetcher.FetchTask>> pendingTasks = new HashMap<>();
    /**
     * Maps a cache key to the fetches waiting on the in-flight fetch for that key, using the same
     * empty-list marker.
     */
    @GuardedBy("this")
    private final Map<String, List<WaitingCallback>> waitingCallbacks = new HashMap<>();

    public ImageDispatcher(ExecutorConfig executorConfig) {
        mainHandler = new Handler(Looper.getMainLooper());
        executors = executorConfig;
    }

    /**
     * Parked tasks are woken first, so they get the result even when this request has no callback.
     * Loop requests are delivered on the current thread. All others are delivered on the main
     * thread, directly if the caller is already there.
     */
    private void dispatchResult(final ImageFetcher.FetchTask task, final ImageResult2 result) {
        notifyPending(task, result);
        final ImageRequest2 request = task.request();
        final ImageCallback callback = request.getCallback();
        if (callback == null) {
            return;
        }
        if (request.isLoop()) {
            deliverResult(task, result);
        } else {
            if (mainHandler.getLooper().getThread() == Thread.currentThread()) {
                deliverResult(task, result);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliverResult(task, result);
                    }
                });
            }
        }
    }

    private void deliverResult(final ImageFetcher.FetchTask task, final ImageResult2 result) {
        final ImageRequest2 request = task.request();
        final ImageCallback callback = request.getCallback();
        // The request is marked finished before the attachment and cancel checks, so it counts as
        // finished even when the result is then dropped.
        request.markFinished();
        if (callback == null || !callback.isAttached() || request.isCanceled()) {
            return;
        }
        try {
            if (result.isSuccess()) {
                callback.onSuccess2(request, result.getDrawable());
            } else {
                callback.onFailure(request, result.getError());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                callback.onFailure(request, e);
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Runs one fetcher asynchronously, after dropping detached or canceled requests and merging
     * fetches that share a cache key. With no cache key there is no merging, and callbacks stays
     * null.
     */
    private void runFetch(ImageFetcher.FetchTask task, final ImageFetcher fetcher) {
        String cacheKey = fetcher.getCacheKey(task);
        ImageRequest2 request = task.request();
        ImageCallback callback = request.getCallback();
        if ((callback != null && !callback.isAttached()) || request.isCanceled()) {
            // Passing null makes the tasks parked on this id restart their own chains rather than
            // share this abandoned one.
            notifyPending(task, null);
            return;
        }
        final List<WaitingCallback> callbacks;
        final ImageFetcher.FetchTask finalTask = task;
        if (TextUtils.isEmpty(cacheKey)) {
            callbacks = null;
        } else {
            synchronized (this) {
                List<WaitingCallback> list = waitingCallbacks.get(cacheKey);
                // Any entry, even the empty marker, means an owner is still fetching this key.
                if (list != null) {
                    // 相同cacheKey的请求等待正在进行的加载结果
                    if (list.size() == 0) {
                        // The marker is Collections.emptyList, which cannot be added to, so the
                        // first waiter swaps in a mutable list.
                        list = new ArrayList<>();
                        waitingCallbacks.put(cacheKey, list);
                    }
                    list.add(new WaitingCallback() {
                        @Override
                        public void onResult(ImageResult2 result) {
                            handleResult(finalTask, result);
                        }
                    });
                    return;
                } else {
                    // A non-null callbacks marks this task as owner of the key. Only the owner
                    // removes the entry, so until it does, later fetches with this key just queue.
                    callbacks = Collections.emptyList();
                    waitingCallbacks.put(cacheKey, callbacks);
                }
            }
        }
        final String finalCacheKey = cacheKey;
        try {
            fetcher.fetchAsync(task, new ImageFetcher.FetchCallback() {
                @Override
                public void onResult(ImageResult2 result) {
                    if (callbacks != null) {
                        List<WaitingCallback> waiting;
                        // The entry is removed under the lock before the waiters run, so a fetch
                        // that arrives afterwards starts fresh instead of joining a list that was
                        // already served.
                        synchronized (ImageDispatcher.this) {
                            waiting = waitingCallbacks.remove(finalCacheKey);
                        }
                        if (waiting != null) {
                            for (WaitingCallback callback : waiting) {
                                // Each waiter handles the shared result for its own task. A null
                                // result sends each waiter on to its own next fetcher.
                                callback.onResult(result);
                            }
                        }
                    }
                    handleResult(finalTask, result);
                }
            });
        } catch (Throwable e) {
            // A synchronous throw from fetchAsync becomes an error result and reaches the waiters
            // just as an asynchronous result would. This task's own error goes straight to
            // dispatchResult.
            ImageResult2 result = ImageResult2.ofError(e);
            if (callbacks != null) {
                List<WaitingCallback> waiting;
                synchronized (this) {
                    waiting = waitingCallbacks.remove(cacheKey);
                }
                if (waiting != null) {
                    for (WaitingCallback wc : waiting) {
                        wc.onResult(result);
                    }
                }
            }
            dispatchResult(finalTask, result);
        }
    }

    /**
     * A null result means this fetcher found nothing, so the chain moves on without checking
     * pending ids again.
     */
    private void handleResult(ImageFetcher.FetchTask task, @Nullable ImageResult2 result) {
        if (result == null) {
            proceed(task, false);
        } else {
            dispatchResult(task, result);
        }
    }

    /**
     * Removing the id's entry ensures each parked task is handled once. With a null result, the
     * parked tasks re-enter proceed with checkPending set, so the first becomes the new runner and
     * the rest park again.
     */
    private void notifyPending(final ImageFetcher.FetchTask task, @Nullable final ImageResult2 result) {
        String requestId = task.getId();
        if (TextUtils.isEmpty(requestId)) {
            return;
        }
        List<ImageFetcher.FetchTask> tasks;
        synchronized (this) {
            tasks = pendingTasks.remove(requestId);
        }
        if (tasks == null) {
            return;
        }
        for (final ImageFetcher.FetchTask pending : tasks) {
            if (result == null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        proceed(pending, true);
                    }
                });
            } else {
                dispatchResult(pending, result);
            }
        }
    }

    /**
     * Returns true when the task is parked behind a running task with the same id. Example: the
     * first task with id A stores the marker and returns false, so it runs. A second task with id
     * A replaces the marker with a list holding itself and returns true.
     */
    private boolean addPending(ImageFetcher.FetchTask task) {
        String requestId = task.getId();
        if (TextUtils.isEmpty(requestId)) {
            return false;
        }
        synchronized (this) {
            List<ImageFetcher.FetchTask> tasks = pendingTasks.get(requestId);
            if (tasks == null) {
                pendingTasks.put(requestId, Collections.<ImageFetcher.FetchTask>emptyList());
                return false;
            }
            if (tasks.size() == 0) {
                tasks = new ArrayList<>();
                pendingTasks.put(requestId, tasks);
            }
            tasks.add(task);
            return true;
        }
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * checkPending is true when a task enters from ImageLoader2 or is restarted by notifyPending.
     * Moving on to the next fetcher passes false, so the task neither re-registers with the
     * watchdog nor parks behind its own id.
     */
    public void proceed(ImageFetcher.FetchTask task, boolean checkPending) {
        final ImageRequest2 request = task.request();
        if (checkPending) {
            TimeoutWatchdog.watch(request, mainHandler);
        }
        if (checkPending && addPending(task)) {
            return;
        }
        final ImageFetcher.FetchTask finalTask = task;
        // next advances the task's cursor, so each call moves one fetcher forward.
        final ImageFetcher fetcher = task.next();
        // 没有更多fetcher，按成功结束
        if (fetcher == null) {
            // This success carries no drawable, so onSuccess2 receives null.
            dispatchResult(task, ImageResult2.ofSuccess(true));
            return;
        }
        ImageResult2 result = fetcher.fetchSync(task);
        // 同步未取到结果，切换到对应线程异步加载
        if (result == null) {
            // The cast requires a RealFetchTask, because that is where the current pool id is
            // kept.
            final RealFetchTask realFetchTask = (RealFetchTask) task;
            int currentPoolType = realFetchTask.getExecutorType();
            int poolType;
            if (request.isFadeIn()) {
                poolType = 5;
            } else {
                poolType = fetcher.getExecutorId();
            }
            // The fetch runs inline when the request loops, when the task is already on the wanted
            // pool, or when the fetcher asks for the current thread (3). Example: a task created
            // on the main thread has pool 0, so a fetcher returning 0 runs inline, while one
            // returning 2 moves to the network executor.
            if (request.isLoop() || (currentPoolType == poolType || poolType == 3)) {
                runFetch(task, fetcher);
            } else {
                if (poolType == 0 && Thread.currentThread() != mainHandler.getLooper().getThread()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            runFetch(finalTask, fetcher);
                        }
                    });
                } else {
                    // The pool is recorded before execute, so a later fetcher that asks for the
                    // same pool runs inline.
                    realFetchTask.setExecutorType(poolType);
                    Executor executor = executors.getExecutor(poolType);
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            runFetch(finalTask, fetcher);
                        }
                    });
                }
            }
        } else {
            if (result.isSuccess()) {
                // A synchronous success without a drawable counts as nothing found and moves to
                // the next fetcher, while a failure ends the chain.
                handleResult(task, result.getDrawable() == null ? null : result);
            } else {
                dispatchResult(task, result);
            }
        }
    }

    public interface WaitingCallback {

        void onResult(ImageResult2 result);
    }
}
