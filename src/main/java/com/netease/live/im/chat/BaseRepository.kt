/*
 * Base for per-session message repositories, typed by the resource kind T they send and load. The
 * constructor arguments are copied into fields during init. Subclasses read the session id, the
 * deserializer and the processor through protected fields, while the session type stays private to
 * this class. SessionRepository extends it and overrides load to fetch resources for its session.
 */
package com.netease.live.im.chat

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.im.factory.MessageDeserializer
import com.netease.live.im.processor.MessageProcessor
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import org.json.JSONObject

abstract class BaseRepository<T : com.netease.live.im.processor.MessageResource>(
    id: String,
    type: SessionTypeEnum,
    factory: MessageDeserializer,
    sender: MessageProcessor,
) : MessageSendRepository<T> {

    protected val factory: MessageDeserializer
    protected val sender: MessageProcessor
    protected val sessionId: String
    private val sessionType: SessionTypeEnum


    /**
     * Runs before any subclass initializer, so sessionId and the other fields are already set when
     * a subclass such as SessionRepository reads them in load.
     */
    init {
        this.sessionId = id
        this.sessionType = type
        this.factory = factory
        this.sender = sender
    }

    override fun markRead(message: IMMessage) {
        TODO("Not yet implemented")
    }

    override fun recall(message: IMMessage) {
        TODO("Not yet implemented")
    }

    override fun attachExtension(message: IMMessage, content: String) {
        TODO("Not yet implemented")
    }

    override fun resend(message: IMMessage): LiveData<StatusResult<IMMessage, Void>> {
        TODO("Not yet implemented")
    }

    override fun sendMessage(message: IMMessage, resend: Boolean): LiveData<StatusResult<IMMessage, Void>> {
        TODO("Not yet implemented")
    }

    override fun sendCustom(resource: T): LiveData<StatusResult<IMMessage, Void>> {
        TODO("Not yet implemented")
    }

    /**
     * Open so a subclass can supply its own loading; SessionRepository routes it through its
     * lazily built send data source.
     */
    open fun load(resource: T): LiveData<StatusResult<T, JSONObject>> {
        TODO("Not yet implemented")
    }

    override fun toIMMessage(resource: T): IMMessage {
        TODO("Not yet implemented")
    }
}
