/*
 * Event channels for profile lifecycle changes, carrying a Profile, a String or a
 * ProfileChangeMeta as payload.
 */
package com.netease.lookabroad.appcommon.profile;

import com.netease.cloudmusic.eventcenter.IEventObserver;

public interface ProfileChangeEvents {
    IEventObserver<Profile> login();

    IEventObserver<String> logout();

    IEventObserver<Profile> update();

    IEventObserver<ProfileChangeMeta> profileChange();
}
