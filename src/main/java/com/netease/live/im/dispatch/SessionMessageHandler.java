/*
 * Accepts a message for sending to a session that is identified by its type and id, together with
 * the source of the message.
 */
package com.netease.live.im.dispatch;

import com.netease.cloudmusic.im.AbsMessage;
import com.netease.live.im.session.MessageSource;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 消息处理
 *
 */
public interface SessionMessageHandler {
    void send(SessionTypeEnum sessionType, String sessionId, AbsMessage message, MessageSource source);
}
