/*
 * Event channels with String payloads, for nickname, signature and general profile updates.
 */
package com.netease.lookabroad.appcommon.profile;

import com.netease.cloudmusic.eventcenter.IEventObserver;

public interface ProfileStringEvents {

    IEventObserver<String> nicknameChange();

    IEventObserver<String> signatureChange();

    IEventObserver<String> update();
}
