/*
 * Exposes an event observer for Boolean events, supplied by implementers.
 */
package com.netease.cloudmusic.live.demo.end;

import com.netease.cloudmusic.eventcenter.IEventObserver;

public interface BooleanObserverProvider {
    IEventObserver<Boolean> getBooleanObserver();
}
