/*
 * LiveData of ResultEvents that fans each event out to a list of wrapped ResultCallbacks. It does
 * this through one observer registered on itself with observeForever, so events flow whatever the
 * lifecycle state. postResult packs a runner's state into a ResultEvent and publishes it. Each
 * wrapper forwards an event only while it is active; otherwise it marks itself pending.
 */
package com.netease.cloudmusic.common.framework.viewmodel;

import android.os.Looper;

import androidx.annotation.UiThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.common.TaskExecutor;
import com.netease.cloudmusic.common.framework.callback.ResultCallback;
import com.netease.cloudmusic.common.framework.task.SerialTaskRunner;
import com.netease.cloudmusic.service.callback.Dispatcher;
import com.netease.cloudmusic.utils.IoUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObservableTaskData<P, T, M> extends LiveData<ResultEvent<P, T, M>> {
    /**
     * Copy-on-write iteration works on a snapshot, so wrappers added or removed during dispatch do
     * not disturb the loop.
     */
    private List<CallbackWrapper> callbacks = new CopyOnWriteArrayList<>();

    private Observer<ResultEvent<P, T, M>> observer = new Observer<ResultEvent<P, T, M>>() {
        @Override
        public void onChanged(ResultEvent<P, T, M> pair) {
            Iterator<CallbackWrapper> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                CallbackWrapper wrapper = iterator.next();
                wrapper.dispatch(pair);
            }

        }
    };

    private class CallbackWrapper {
        private long id;
        private boolean pending;
        private boolean active;
        private ResultCallback<P, T, M> callback;

        @UiThread
        void dispatch(ResultEvent<P, T, M> pair) {
            // A null event also marks the wrapper pending instead of dispatching.
            if (active && pair != null) {
                SerialTaskRunner.dispatchToCallback(callback, pair.code, pair.param, pair.result, pair.message, pair.error);
                pending = false;
            } else {
                pending = true;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof ObservableTaskData.CallbackWrapper) {
                CallbackWrapper wrapper = (CallbackWrapper) obj;
                // Wrappers are equal only for the same callback object and the same id. hashCode
                // uses the callback's hash, which agrees with this because equal wrappers share
                // the callback.
                return this.callback == wrapper.callback && this.id == wrapper.id;
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (callback != null) {
                return callback.hashCode();
            }
            return super.hashCode();
        }
    }

    public ObservableTaskData() {
        // LiveData requires observeForever on the main thread. Construction on another thread
        // therefore defers registration to the main thread and reports the constructing stack
        // trace to the statistic service when that service exists.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            TaskExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ObservableTaskData.this.observeForever(ObservableTaskData.this.observer);
                }
            });
            Dispatcher dispatcher = ServiceLocator2.getServiceByName("statistic", Dispatcher.class);
            if (dispatcher != null) {
                dispatcher.dispatch("ObservableData", "type", "onThread", "stackTrace", IoUtils.getStackTraceString(new Throwable()));
            }
        } else {
            observeForever(observer);
        }
    }

    public void postResult(T result, int status, M message, P param, Throwable throwable) {
        ResultEvent<P, T, M> pair = new ResultEvent<>(param, result, message, status, throwable);
        // postValue can coalesce events. If several posts arrive before the main thread runs, only
        // the last is delivered, so a start followed quickly by a success yields just the success.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            postValue(pair);
        } else {
            setValue(pair);
        }
    }

}
