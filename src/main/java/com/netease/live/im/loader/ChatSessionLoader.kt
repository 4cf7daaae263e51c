/*
 * Loads chat room history from the IM SDK page by page, turning its asynchronous callback into a
 * blocking call. loadFromService asks for messages older than an anchor and waits on the list's
 * monitor until a callback sets done. It then deserializes them, keeping only those of the
 * requested class that pass validMessage. load and get wrap that result for the list framework,
 * and load also hands each loaded message to the callback through runUI. anchorTime moves after
 * each successful non-empty pull, so loads without refresh continue from where the last pull
 * ended.
 */
package com.netease.live.im.loader

import com.netease.cloudmusic.common.framework2.meta.KtListWallWrapper
import com.netease.cloudmusic.common.framework2.meta.RspPageMeta
import com.netease.cloudmusic.common.list.change.LoadResult
import com.netease.cloudmusic.core.datasource.WallPageResult
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.cloudmusic.nim.NimLog
import com.netease.live.im.factory.MessageDeserializer
import com.netease.live.im.message.ChatMessage
import com.netease.live.im.session.runUI
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum

class ChatSessionLoader<T : ChatMessage>(
    id: String,
    factory: MessageDeserializer,
    private val clazz: Class<T>,
    private val limitTime: Long,
    callback: (T) -> Unit,
    private val validMessage: (T) -> Boolean
) : SessionLoader<T>(id, SessionTypeEnum.ChatRoom, factory, callback) {

    /**
     * Starts at construction time, is set to the first returned message's time after a non-empty
     * pull, and is reset on refresh.
     */
    var anchorTime = System.currentTimeMillis()

    private fun loadFromService(anchor: Long, num: Int = 60): KtListWallWrapper<T> {
        // Anchors more than limitTime ms before now yield an empty wrapper without any request;
        // with limitTime 3600000, an anchor two hours old returns nothing.
        if (System.currentTimeMillis() - anchor > limitTime) {
            return KtListWallWrapper()

        }
        val msgs = mutableListOf<IMMessage>()
        var done = false
        val callback = object : RequestCallback<List<ChatRoomMessage>> {
            override fun onSuccess(param: List<ChatRoomMessage>) {
                NimLog.logger.log("enterHistory, onSuccess roomId = $id")
                // 历史消息包含text和自定义类型
                for (index in (param.size - 1) downTo 0) {
                    val msg = param[index]
                    if (msg.msgType == MsgTypeEnum.text || msg.msgType == MsgTypeEnum.custom) {
                        msgs.add(msg)
                    }
                }
                if (!param.isEmpty()) {
                    anchorTime = param.first().time
                }
                // done is set under the same monitor the waiting thread holds, so the notify
                // cannot slip in between that thread's check of done and its wait.
                synchronized(msgs) {
                    done = true
                    (msgs as Object).notify()
                }
            }

            override fun onException(exception: Throwable) {
                NimLog.logger.logLogin(
                    "enterHistory, onException, roomId = $id"
                ) { exception }
                synchronized(msgs) {
                    done = true
                    (msgs as Object).notify()
                }
            }

            override fun onFailed(code: Int) {
                NimLog.logger.log("enterHistory, onFailed, roomId = $id code = $code")
                synchronized(msgs) {
                    done = true
                    (msgs as Object).notify()
                }
            }
        }
        NIMClient.getService(ChatRoomService::class.java)
            .pullMessageHistoryEx(id, anchor, num, QueryDirectionEnum.QUERY_OLD)
            .setCallback(callback)
        // block until one of the callbacks above wakes this thread
        synchronized(msgs) {
            // Waits until a callback has completed; an interrupt keeps the thread's interrupt
            // status and returns with whatever was collected.
            while (!done) {
                try {
                    (msgs as Object).wait()
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                    break
                }
            }
        }
        val rsp = RspPageMeta()
        val wrapper = KtListWallWrapper<T>()
        wrapper.page = rsp
        // An empty pull, including a failed one, reports no more pages; a non-empty pull reports
        // more even if every message is later filtered out.
        if (msgs.isEmpty()) {
            wrapper.records = arrayListOf()
            rsp.more = false
        } else {
            rsp.more = true
            val list = arrayListOf<T>()
            msgs.forEach {
                val msg = factory.create(it)
                if (clazz.isInstance(msg)) {
                    val typedMsg = msg as T
                    if (validMessage.invoke(typedMsg)) {
                        list.add(typedMsg)
                    }
                }
            }
            wrapper.records = list
        }
        return wrapper
    }

    override fun get(num: Int, anchor: IMMessage?): LoadResult<T> {
        // Without an anchor message the time of emptyMessage is used as the anchor.
        return WallPageResult(ApiResult.success(loadFromService(anchor?.time ?: emptyMessage.time, num)))
    }

    override fun load(refresh: Boolean): LoadResult<T> {
        if (refresh) {
            anchorTime = System.currentTimeMillis()
        }
        // A refresh starts from now; otherwise paging continues from anchorTime as set by the
        // previous pull.
        val startTime  = if(refresh) System.currentTimeMillis() else anchorTime
        val wrapper = loadFromService(startTime)
        if(!wrapper.isEmpty()){
            val messages = wrapper.toList()
            // The records are copied to a list before runUI, and the callback receives them in
            // that list's order.
            runUI {
                for (message in messages) {
                    callback(message)
                }
            }
        }
        return WallPageResult(ApiResult.success(wrapper))
    }

}
