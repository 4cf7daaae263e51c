/*
 * Lets an object expose the IEventObserver it uses for Long values.
 */
package com.netease.lookabroad.observer;

import com.netease.cloudmusic.eventcenter.IEventObserver;

public interface LongObserverProvider {

    public IEventObserver<Long> getLongObserver();

}
