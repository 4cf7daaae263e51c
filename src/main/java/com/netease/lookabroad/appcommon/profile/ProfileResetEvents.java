/*
 * A single event channel that signals a profile reset, with a Void payload that carries no data.
 */
package com.netease.lookabroad.appcommon.profile;

import com.netease.cloudmusic.eventcenter.IEventObserver;

public interface ProfileResetEvents {
    IEventObserver<Void> reset();
}
