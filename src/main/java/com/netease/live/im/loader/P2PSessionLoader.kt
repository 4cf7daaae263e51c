package com.netease.live.im.loader

import com.netease.cloudmusic.common.framework2.meta.KtListWallWrapper
import com.netease.cloudmusic.common.framework2.meta.RspPageMeta
import com.netease.cloudmusic.common.list.change.LoadResult
import com.netease.cloudmusic.core.datasource.WallPageResult
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.live.im.factory.MessageDeserializer
import com.netease.live.im.message.P2PMessage
import com.netease.live.im.session.runUI
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.play.nim.aidl.NimTransObj

/**
 * Loads P2P history pages from the service and keeps every page loaded since the last refresh in
 * cache; the next page is anchored on the oldest message pulled from the service.
 */
open class P2PSessionLoader<T : P2PMessage>(id: String,
                                            factory: MessageDeserializer,
                                            private val clazz: Class<T>,
                                            callback: (T) -> Unit,
                                            private val validMessage: (T) -> Boolean) : SessionLoader<T>(id, SessionTypeEnum.P2P, factory, callback) {


    val cache = ArrayList<T>()

    private var lastPulled: IMMessage? = null

    private var loadAnchor: IMMessage? = null

    // 从服务拉取历史消息，只保留类型匹配且有效的消息
    private fun loadFromService(anchor: IMMessage, num: Int = 60): KtListWallWrapper<T> {

        // The anchor travels as the single entry of the message list and the page size as the
        // "limit" extension; the call below fills obj.messages with the result.
        val obj = NimTransObj().apply {
            setMessages(arrayListOf(anchor))
            putExtension("limit", num)
        }

        nimService.pullMessageListBlocked(obj)

        val message = obj.messages
        val page = RspPageMeta()
        val ret = KtListWallWrapper<T>().apply {
            this.page = page
        }

        // An empty or null reply is the only case that ends paging; any non-empty reply sets more
        // to true, even if every message is filtered out below.
        if (message.isNullOrEmpty()) {
            ret.records = ArrayList()
            page.more = false
            return ret
        }

        page.more = true
        lastPulled = message.last()
        val result = ArrayList<T>()
        for (raw in message) {
            val msg = factory.create(raw)
            // Messages the factory turns into another type, or that validMessage rejects, are
            // dropped, so a page of 60 raw messages can yield fewer records.
            if (clazz.isInstance(msg)) {
                val typedMsg = msg as T
                if (validMessage(typedMsg)) {
                    result += typedMsg
                }
            }
        }

        ret.records = result
        return ret
    }

    override fun get(num: Int, anchor: IMMessage?): LoadResult<T> {

        // With no anchor, an empty message stamped with the current time is used, so the page
        // starts from the newest history.
        val ret = loadFromService(anchor
                ?: emptyMessage, num)
        return WallPageResult(ApiResult.success(ret))
    }

    override fun load(refresh: Boolean): LoadResult<T> {

        // A refresh drops all cached pages so paging restarts from now rather than from the old
        // last message.
        if (refresh) {
            cache.clear()
            loadAnchor = null
        }

        val ret = loadFromService(anchor = if (refresh) {
            emptyMessage
        } else if (loadAnchor != null) {
            // The last raw message of the previous page is taken as the anchor, which assumes pages arrive
            // oldest-last so the next call continues further back.
            loadAnchor ?: emptyMessage
        } else {
            emptyMessage
        })
        if (ret.page?.more == true) {
            loadAnchor = lastPulled
        }
        if (ret.isNotEmpty()) {
            // A copy is handed to the UI thread so later changes to ret or cache cannot alter what
            // the callback sees.
            val data = ret.toList()
            runUI {
                for (it in data) {
                    callback(it)
                }
            }
        }

        // Filtered results are appended even when empty; the anchor still moves to the last raw
        // message pulled.
        cache += ret
        return WallPageResult(ApiResult.success(ret))
    }

}
