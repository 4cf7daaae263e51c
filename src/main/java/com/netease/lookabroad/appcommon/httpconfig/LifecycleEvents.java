/*
 * Declares five getters, each returning an event observer of Boolean values; implementers decide
 * when each observer fires.
 */
package com.netease.lookabroad.appcommon.httpconfig;

import com.netease.cloudmusic.eventcenter.IEventObserver;

public interface LifecycleEvents {

    IEventObserver<Boolean> getForegroundEvent();

    IEventObserver<Boolean> getBackgroundEvent();

    IEventObserver<Boolean> quit();

    IEventObserver<Boolean> redirect();

    IEventObserver<Boolean> notModified();
}
