/*
 * Declares one method returning an event-center observer of Object for profile refresh.
 */
package com.netease.lookabroad.user.vm;

import com.netease.cloudmusic.eventcenter.IEventObserver;

public interface ProfileRefreshEvent {
    IEventObserver<Object> refresh();
}
