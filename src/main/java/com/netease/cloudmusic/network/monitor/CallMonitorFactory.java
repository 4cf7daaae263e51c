/*
 * Hands OkHttp one event listener per call. create numbers each call from a counter that starts at
 * 1 and asks the subclass for a listener. When mamEnabled is set it wraps that listener for the
 * MAM agent, and a null result is replaced by EventListener.NONE. The score store and the
 * interceptor live here so that every listener a subclass builds can share them.
 */
package com.netease.cloudmusic.network.monitor;

import com.netease.cloudmusic.network.utils.CloudLogger;
import com.netease.mam.agent.http.okhttp3.MamSingleEventListener;

import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.EventListener;

public abstract class CallMonitorFactory implements EventListener.Factory {
    public boolean mamEnabled;
    public boolean playerTracingEnabled;
    public boolean downloadTracingEnabled;
    protected EventListenerInterceptor interceptor;
    protected final ScoreStore scoreStore = new ScoreStore();
    /**
     * Shared across threads, so getAndIncrement gives each call its own id even when OkHttp
     * creates listeners concurrently.
     */
    protected final AtomicLong callIdCounter = new AtomicLong(1);

    private EventListener wrapListener(long callId, EventListener delegate) {
        return mamEnabled ? MamSingleEventListener.createMamEventListener(delegate) :  delegate;
    }

    protected void logDebug(String message) {
        CloudLogger.logDebugTagged("CallMonitorFactory", message);
    }

    @Override
    public EventListener create(Call call) {
        long callId = callIdCounter.getAndIncrement();
        EventListener listener = this.wrapListener(callId, createListener(callId, call));
        logDebug("create EventListener:" + listener + " callId:" + callId);
        return (listener == null) ? EventListener.NONE : listener;
    }

    protected abstract EventListener createListener(long callId, Call call);
}
