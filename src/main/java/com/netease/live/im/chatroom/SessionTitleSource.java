/*
 * Supplies an observable session title for a given session type.
 */
package com.netease.live.im.chatroom;

import androidx.lifecycle.LiveData;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface SessionTitleSource {
    LiveData<String> getTitle(SessionTypeEnum sessionType);
}
