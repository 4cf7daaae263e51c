/*
 * Casts whatever getChat returns, so any session that is not a LiveChatSession makes the cast
 * throw.
 */
package com.netease.cloudmusic.live.demo.chat.session

import com.netease.live.im.manager.ISessionService

internal fun ISessionService.getChatSession(id: String): LiveChatSession {
    return this.getChat(id) as LiveChatSession
}
