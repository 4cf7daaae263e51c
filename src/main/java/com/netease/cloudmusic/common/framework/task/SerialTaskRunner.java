/*
 * Runs background work on a shared thread pool and reports start, success and failure states. A
 * call with a ResultCallback reports to it on the main thread; a call without one reports through
 * an ObservableTaskData. Each call with a callback gets its own Worker, registered in workers
 * under the callback's hash code. Calls without a callback share currentWorker: while it runs, new
 * parameters are queued and its run loop drains them, so those tasks execute one at a time in
 * submission order. Subclasses supply doInBackground, isValid and onResult, all of which run on
 * the worker thread.
 */
package com.netease.cloudmusic.common.framework.task;

import android.util.SparseArray;

import androidx.annotation.WorkerThread;

import com.netease.cloudmusic.common.TaskExecutor;
import com.netease.cloudmusic.common.framework.callback.ResultCallback;
import com.netease.cloudmusic.common.framework.viewmodel.ObservableTaskData;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class SerialTaskRunner<PARAM, RESULT, MESSAGE> {
    /**
     * Shared by every runner and holds at most 2000 threads. Because a SynchronousQueue holds no
     * tasks, a submit while all threads are busy is rejected. Idle threads beyond four end after
     * 60 milliseconds.
     */
    public static final ExecutorService executor = new ThreadPoolExecutor(4, 2000,
            60L, TimeUnit.MILLISECONDS,
            new SynchronousQueue<Runnable>());

    // state: 1 = success, 2 = failure, 3 = started
    public static <P, T, M> void dispatchToCallback(ResultCallback<P, T, M> callback, int state, P param, T result,
                                                    M message, Throwable throwable) {
        // Each known state reaches the callback only while isActive() returns true; any other
        // state, such as 0 after reset, is dropped.
        switch (state) {
            case 2: {
                if (callback.isActive()) {
                    callback.onError(param, result, message, throwable);
                }
                break;
            }
            case 1: {
                if (callback.isActive()) {
                    callback.onSuccess(param, result, message);
                }
                break;
            }
            case 3: {
                if (callback.isActive()) {
                    callback.onStart(param, result, message);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Carries one parameter at a time through start, execution and dispatch. state holds 3 while
     * working, then 1 or 2. running tells submitInternal whether a new parameter must be queued.
     */
    public class Worker implements Runnable {
        private MESSAGE message;
        private PARAM param;
        private ResultCallback<PARAM, RESULT, MESSAGE> callback;
        private Throwable error;
        private int state;
        private volatile boolean running = false;
        private volatile boolean cancelled = false;

        /**
         * SparseArray.put replaces an existing entry, so a second call with the same callback
         * overwrites the earlier worker's registration.
         */
        private Worker(PARAM param, ResultCallback<PARAM, RESULT, MESSAGE> callback) {
            this.callback = callback;
            this.param = param;
            if (callback != null) {
                SerialTaskRunner.this.workers.put(callback.hashCode(), this);
            }
        }

        /**
         * A run succeeds only when doInBackground returns and isValid accepts the result; onResult
         * then runs with state already at 1. If anything throws, the throwable is kept in error
         * and state becomes 2. The return value is null if doInBackground threw, or the rejected
         * result if isValid refused it.
         */
        private RESULT execute(PARAM param) {
            RESULT result = null;
            try {
                result = doInBackground(param);
                if (isValid(result)) {
                    // state 4 is kept as it is
                    if (state != 4) {
                        state = 1;
                    }
                    onResult(result);
                    if (this.running) {
                        SerialTaskRunner.this.alive = false;
                    }
                    return result;
                }
            } catch (Throwable e) {
                error = e;
            }
            if (state != 4) {
                state = 2;
            }
            return result;
        }

        private void dispatch(final RESULT result, final int state, final MESSAGE message, final PARAM param,
                              final Throwable error) {
            // state 4 is never dispatched
            if (state == 4 || cancelled) {
                return;
            }
            if (callback != null) {
                // The values arrive as final parameters, so the main-thread runnable sees this
                // run's values even after reset clears the worker's fields.
                TaskExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dispatchToCallback(callback, state, param, result, message, error);
                    }
                });
            } else {
                observable.postResult(result, state, message, param, error);
            }
        }

        /**
         * Clears per-task fields so a reused worker starts its next parameter with no leftover
         * message, error or state.
         */
        private void reset() {
            running = false;
            param = null;
            message = null;
            error = null;
            state = 0;
        }

        @Override
        public void run() {
            while (!cancelled) {
                running = true;
                // State 3 is dispatched before the work starts, which gives callers onStart.
                state = 3;
                if (notifyEnabled) {
                    dispatch(null, state, message, param, error);
                }

                final RESULT result = execute(param);
                if (running && !cancelled) {
                    if (notifyEnabled) {
                        dispatch(result, state, message, param, error);
                    }
                    // Only the shared currentWorker drains the queue. A callback worker runs once,
                    // unregisters itself and stops.
                    if (this != currentWorker) {
                        if (callback != null) {
                            workers.remove(callback.hashCode());
                        }
                        running = false;
                        break;
                    }
                    PARAM nextParam = null;
                    boolean hasNext = false;
                    // submitInternal checks running under the same lock. A parameter added while
                    // running is true is polled by this loop, and one added after running is
                    // cleared starts a new submit. If A runs while B and C are submitted, B and C
                    // run next, in that order.
                    synchronized (queue) {
                        if (queue.size() > 0) {
                            nextParam = queue.poll();
                            hasNext = true;
                        } else {
                            running = false;
                        }
                    }
                    if (!hasNext) {
                        break;
                    }
                    reset();
                    param = nextParam;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Created by the first submit without a callback and reused for each later one.
     */
    private Worker currentWorker;

    /**
     * When false, no state is dispatched.
     */
    private boolean notifyEnabled = true;
    private volatile boolean alive = true;

    /**
     * Keyed by callback hash code; a callback worker removes its entry after its run is
     * dispatched.
     */
    private SparseArray<Worker> workers = new SparseArray<>();

    protected ObservableTaskData<PARAM, RESULT, MESSAGE> observable = new ObservableTaskData<>();

    /**
     * Pending parameters for currentWorker, guarded by locking on the queue itself.
     */
    private final Queue<PARAM> queue = new LinkedList<>();

    private void submitInternal(PARAM param, ResultCallback<PARAM, RESULT, MESSAGE> callback) {
        if (callback != null) {
            submitWorker(new Worker(param, callback));
        } else {
            if (currentWorker == null) {
                currentWorker = new Worker(param, null);
            }
            synchronized (queue) {
                if (currentWorker.running) {
                    queue.offer(param);
                } else {
                    // Resetting and setting running inside the lock means a second submit that
                    // arrives before the thread starts goes into the queue rather than starting a
                    // second run.
                    currentWorker.reset();
                    currentWorker.running = true;
                    currentWorker.param = param;
                    submitWorker(currentWorker);
                }
            }
        }
    }

    public void execute(PARAM param, ResultCallback<PARAM, RESULT, MESSAGE> callback) {
        submitInternal(param, callback);
    }

    /**
     * Overridable; the default sends every worker to the shared static executor.
     */
    protected void submitWorker(Worker worker) {
        executor.submit(worker);
    }

    @WorkerThread
    protected abstract RESULT doInBackground(PARAM param) throws Throwable;

    @WorkerThread
    protected abstract boolean isValid(RESULT result);

    @WorkerThread
    protected abstract void onResult(RESULT result);
}
