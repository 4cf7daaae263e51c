/*
 * Tracks one bridge request whose payloads arrive as chunks. The constructor reads the expected
 * payload descriptors. write routes each chunk to a storage for its id, created on first use, and
 * returns a state code. Callers then report each finished payload through onChunkComplete, which
 * runs the handler's request once every payload has succeeded.
 */
package com.netease.cloudmusic.core.jsbridge.transfer

import com.netease.cloudmusic.core.jsbridge.handler.AbstractHandler
import org.json.JSONArray
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

class TransferSession(private val handler: AbstractHandler, private val params: JSONObject?, private val requestId: Long, private val callbackName: String?, dataInfoArray: JSONArray) {
    // LinkedHashMap保证有序
    private val infoMap = LinkedHashMap<String, DataInfo>()

    val pendingInfos: Map<String, DataInfo> = infoMap

    // 每个id只对应唯一的一个Storage
    private val storages = ConcurrentHashMap<String, BridgeCallback>()

    // 已成功完成的数据包数量
    private var finishedCount: Int = 0

    /**
     * Each descriptor must have identifier, contentLength and encodeType, or getString and getLong
     * throw JSONException; a repeated identifier replaces the earlier entry, so the map size
     * counts distinct ids.
     */
    init {
        for (index in 0 until dataInfoArray.length()) {
            val dataInfoJson = dataInfoArray.getJSONObject(index)
            val identifier = dataInfoJson.getString("identifier")
            val contentLength = dataInfoJson.getLong("contentLength")
            val encodeType = dataInfoJson.getString("encodeType")
            val json = dataInfoJson.toString()
            val dataInfo = DataInfo(identifier, contentLength, encodeType, json)
            infoMap[dataInfo.id] = dataInfo
        }
    }

    fun putStorage(id: String, callback: BridgeCallback) {
        storages[id] = callback
    }

    fun getData(id: String): Any? = storages[id]?.getData()

    fun closeStorage(id: String) = storages[id]?.close()

    fun closeAll() {
        storages.entries.forEach {
            it.value.close()
        }
    }

    /**
     * 写入数据片元
     * 返回-1：id未知或写入失败；1：写入成功但未结束；2：写入结束且长度一致；-2：写入结束但长度不一致
     */
    fun write(data: Data): Int {
        val info = pendingInfos[data.id] ?: return -1
        // Payloads declared shorter than MAX_STRING_SIZE are kept as strings and the rest go to a
        // file; the new storage is registered so later chunks with the same id reuse it.
        val storage: BridgeCallback = storages[data.id] ?: if (info.length < MAX_STRING_SIZE) {
            StringStorage()
        } else {
            // 较大的数据写入文件
            FileStorage(FileStorage.createTransferFile())
        }.apply { storages[data.id] = this }

        val result = storage.dispatch(data)
        val state: Int = if (!result) -1
        else if (!data.end) 1
        else {
            // For example, a declared length of 10 with 10 stored units gives 2, and with 9 units
            // gives -2.
            if (storage.cancelCallback(info.length)) 2 else -2
        }
        return state
    }

    /**
     * 一个数据包处理结束后调用，全部数据包成功完成后执行请求并移除
     */
    fun onChunkComplete(id: String, success: Boolean) {
        handler.onResult(id, this)
        // Only successes raise finishedCount; the request runs when that count equals the number
        // of distinct ids, for example 3 of 3.
        if (success) {
            finishedCount++
            if (finishedCount == pendingInfos.size) {
                handler.execute2(params, requestId, callbackName)
                handler.removeRequest(requestId)
            }
        }
    }

    companion object {
        // 不小于该长度的数据写入文件
        private const val MAX_STRING_SIZE = 5242880L
    }
}
