/*
 * Repository for one session that loads chat resources through a ChatSendDataSource built on the
 * given coroutine scope, and exposes a single LifeLiveData of ChatItem rows as the session's
 * stream.
 */
package com.netease.live.im.chat

import androidx.lifecycle.LifeLiveData
import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.im.factory.MessageDeserializer
import com.netease.live.im.vm.ChatSendDataSource
import com.netease.live.im.processor.MessageProcessor
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

open class SessionRepository(
    id: String,
    type: SessionTypeEnum,
    factory: MessageDeserializer,
    sender: MessageProcessor,
    private val scope: CoroutineScope,
) : BaseRepository<MessageResource>(id, type, factory, sender) {

    /**
     * Lazy, so the data source is created on the first load and reused by every later one.
     */
    private val bridge: Lazy<ChatSendDataSource> = lazy { ChatSendDataSource(scope) }
    private val livedata = LifeLiveData<ChatItem>()

    /**
     * Returns the same instance on each call, so all observers share one stream.
     */
    override fun observeSession(): LifeLiveData<ChatItem> {
        return livedata
    }

    override fun load(resource: MessageResource): LiveData<StatusResult<MessageResource, JSONObject>> {
        return bridge().send(sessionId, resource)
    }

    private fun bridge() = bridge.value
}
