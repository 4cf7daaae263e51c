/*
 * Lets callers wrap or swap the listener a factory built for a call.
 */
package com.netease.cloudmusic.network.monitor;

import okhttp3.EventListener;

public interface EventListenerInterceptor {

    EventListener wrap(EventListener eventListener);

}
