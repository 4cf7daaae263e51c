/*
 * Two Boolean event channels, one for a flag change and one for a phone-binding result.
 */
package com.netease.lookabroad.appcommon.live;

import com.netease.cloudmusic.eventcenter.IEventObserver;

public interface FlagEvents {

    IEventObserver<Boolean> flagChange();

    IEventObserver<Boolean> bindPhoneResult();

}
