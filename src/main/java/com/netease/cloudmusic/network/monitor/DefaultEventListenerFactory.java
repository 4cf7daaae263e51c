/*
 * Provides one shared factory that picks a scoring listener from the request tag and the inherited
 * tracing flags. Every listener it builds writes into the same inherited ScoreStore. An installed
 * interceptor may wrap or replace the result before create sees it.
 */
package com.netease.cloudmusic.network.monitor;

import com.netease.cloudmusic.network.monitor.listener.ScoreEventListener;
import com.netease.cloudmusic.network.monitor.listener.SocketClosedScoreEventListener;
import com.netease.cloudmusic.network.monitor.listener.SpeedScoreEventListener;
import com.netease.cloudmusic.network.request.EapiRequest;
import com.netease.cloudmusic.network.request.GetRequest;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Request;

public class DefaultEventListenerFactory extends CallMonitorFactory {
    private static DefaultEventListenerFactory instance = new DefaultEventListenerFactory();

    public static DefaultEventListenerFactory getInstance() {
        return instance;
    }

    @Override
    protected EventListener createListener(long callId, Call call) {
        Request request = call.request();
        Object tag = request.tag();
        ScoreEventListener listener = null;
        // The player check runs first, so a tag that matches both branches gets a
        // SpeedScoreEventListener. Any other tag, or a disabled flag, leaves listener null.
        if (this.playerTracingEnabled && tag instanceof EapiRequest) {
            SpeedScoreEventListener listener1 = new SpeedScoreEventListener(callId, scoreStore);
            listener = listener1;
        } else if (this.downloadTracingEnabled && tag instanceof GetRequest) {
            SocketClosedScoreEventListener listener1 = new SocketClosedScoreEventListener(callId, scoreStore);
            listener = listener1;
        }
        EventListener eventListener = listener;
        EventListenerInterceptor interceptor = this.interceptor;
        if (interceptor != null) {
            // The interceptor is called even when listener is null, so its wrap must accept null.
            eventListener = interceptor.wrap(listener);
        }
        return eventListener;
    }
}
