/*
 * Keeps the latest value for one event key in a LifeLiveData and also sends broadcast values out
 * as an app-scoped system broadcast. post only updates local observers. broadcast does that same
 * local post first, then builds an Intent carrying the key, a process tag and the encoded value.
 * Every observe and remove call works on the same LifeLiveData, either sticky or non-sticky, and
 * either tied to a lifecycle owner or forever.
 */
package com.netease.cloudmusic.eventcenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifeLiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.netease.cloudmusic.INoProguard;
import com.netease.cloudmusic.eventcenter.intent.IpcEventEncoder;
import com.netease.cloudmusic.eventcenter.log.EventLogger;
import com.netease.cloudmusic.eventcenter.log.ProcessorInfo;

public class EventObserverImpl<T> implements IEventObserver<T>, INoProguard {

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private IpcEventEncoder ipcEventEncode = new IpcEventEncoder();
    private String key;

    @Override
    public void broadcast(T value) {
        EventLogger.LogPrinter.log("【broadcast】:key:" + key + "   value:" + value + "   mainThread:" + ProcessorInfo.MainThreadChecker.isMainThread());
        // Local observers get the value through post first; the system broadcast is then always
        // sent from the main thread, reached through mainHandler when the caller is on another
        // thread.
        post(value);
        if (ProcessorInfo.MainThreadChecker.isMainThread()) {
            sendBroadCast(value);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendBroadCast(value);
                }
            });
        }

    }

    private void sendBroadCast(T value) {
        Intent intent = new Intent();
        // The action comes from EventCenterActions for the shared context, and setPackage limits
        // delivery to this app's own package.
        intent.setAction(EventCenterActions.Companion.getActionName(EventCenterCore.mContext));
        intent.setPackage(EventCenterCore.mContext.getPackageName());
        intent.putExtra("event_center_key", key);
        // Tags the intent with the hash code of EventCenterCore.INSTANCE, next to the event key.
        intent.putExtra("event_center_process", EventCenterCore.INSTANCE.hashCode());
        ipcEventEncode.putValue(intent, value);
        EventCenterCore.mContext.getApplicationContext().sendBroadcast(intent);
    }


    private LifeLiveData<T> lifeLiveData = new LifeLiveData<>();

    public EventObserverImpl(String key) {
        this.key = key;
    }


    @Override
    public void post(T value) {
        EventLogger.LogPrinter.log("【post】:key:" + key + "   value:" + value + "   mainThread:" + ProcessorInfo.MainThreadChecker.isMainThread());
        // On the main thread, setValue updates observers at once; calls from other threads use
        // postValue instead.
        if (ProcessorInfo.MainThreadChecker.isMainThread()) {
            lifeLiveData.setValue(value);
        } else {
            lifeLiveData.postValue(value);
        }
    }

    @Override
    public void observeSticky(LifecycleOwner owner, Observer<T> observer) {
        lifeLiveData.observe(owner, observer);
    }

    @Override
    public void observeStickyForever(Observer<T> observer) {
        lifeLiveData.observeForever(observer);
    }

    @Override
    public void observeNoSticky(LifecycleOwner owner, Observer<T> observer) {
        lifeLiveData.observeWithNoStick(owner, observer);
    }

    @Override
    public void observeNoStickyForever(Observer<T> observer) {
        lifeLiveData.observeForeverWithNoStick(observer);
    }

    @Override
    public void removeObserver(Observer<T> observer) {
        lifeLiveData.removeObserver(observer);
    }

    @Override
    public T getValue() {
        return lifeLiveData.getValue();
    }
}
