/*
 * Abstract base for session loaders that keeps the session id and type, the message deserializer
 * and the per-message callback. Subclasses call nimService to pull history and use emptyMessage as
 * the default anchor when they have none.
 */
package com.netease.live.im.loader

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.inim.INimService
import com.netease.live.im.factory.MessageDeserializer
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

abstract class SessionLoader<T : AbsMessage>(
        val id: String,
        val type: SessionTypeEnum,
        protected val factory: MessageDeserializer,
        protected val callback: (T) -> Unit) : ILoader<T> {

    /**
     * Resolved through ServiceLocator on first access, so building a loader does not touch the
     * service.
     */
    protected val nimService: INimService by lazy { ServiceLocator.getService(INimService::class.java) }
    /**
     * Built anew on each read with the current time, so two reads give different anchors.
     */
    protected val emptyMessage: IMMessage
        get() = MessageBuilder.createEmptyMessage(id, type, System.currentTimeMillis())
}
