/*
 * Routes session messages to handlers keyed by session type and id, and is itself a handler so it
 * can be nested. A send walks handlers of the message's own type, then those under
 * SessionTypeEnum.None; in each, exact-id handlers run before empty-id ones. The maps are plain
 * HashMaps without locking.
 */
package com.netease.live.im.dispatch

import com.netease.cloudmusic.im.AbsMessage
import com.netease.live.im.session.MessageSource
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

/**
 * 按 sessionType 和 id 分发消息，SessionTypeEnum.None 与空 id 下的注册者会收到所有消息
 */
internal class MessageDispatcher: SessionMessageHandler {

    private val impressorsByType: HashMap<SessionTypeEnum, HashMap<String, ArrayList<SessionMessageHandler>?>?> = HashMap()

    private fun dispatchTo(map: HashMap<String, ArrayList<SessionMessageHandler>?>, type: SessionTypeEnum, id: String, message: AbsMessage, from: MessageSource) {
        map[id]?.forEach {
            it.send(type, id, message, from)
        }
        // Skips the wildcard pass when the id is itself empty, so empty-id handlers are not called
        // twice here.
        if (id != "") {
            map[""]?.forEach {
                it.send(type, id, message, from)
            }
        }
    }

    override fun send(type: SessionTypeEnum, id: String, message: AbsMessage, from: MessageSource) {
        impressorsByType[type]?.let {
            dispatchTo(it,
                type, id, message, from)
        }
        // A message sent with type None goes through this same map twice, once above and once
        // here.
        impressorsByType[SessionTypeEnum.None]?.let {
            dispatchTo(it,
                type, id, message, from)
        }
    }

    /**
     * 以 sessionType 和 id 来注册
     */
    fun register(type: SessionTypeEnum, id: String, impressor: SessionMessageHandler) {
        var map = impressorsByType[type]
        if (map == null) {
            map = HashMap()
            impressorsByType[type] = map
        }

        var list = map[id]
        if (list == null) {
            list = ArrayList()
            map[id] = list
        }

        // No duplicate check: a handler added twice is called twice, and unregister removes one
        // copy per call.
        list.add(impressor)
    }

    fun unregister(type: SessionTypeEnum, id: String, impressor: SessionMessageHandler) {
        impressorsByType[type]?.let {
            it[id]?.let { ids ->
                ids.remove(impressor)
                if (ids.isEmpty()) {
                    it.remove(id)
                }
            }
        }
    }
}
