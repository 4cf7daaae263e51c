/*
 * Holds the session id and type, fixed at construction, for the message-building processors.
 */
package com.netease.live.im.processor

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

abstract class AbstractMessageComposer(id: String, type: SessionTypeEnum) : MessageProcessor {
    protected val sessionId: String
    protected val sessionType: SessionTypeEnum

    init {
        sessionId = id
        sessionType = type
    }
}
