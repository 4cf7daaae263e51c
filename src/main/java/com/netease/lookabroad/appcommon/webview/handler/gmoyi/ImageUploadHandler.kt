/*
 * Uploads a list of local images one at a time through IAwsS3UploadService and reports every
 * file's outcome to the page in a single reply. dispatch2 resets state, fills pendingItems and
 * calls uploadNext. Each upload callback moves currentItem into succeededItems or failedItems and
 * calls uploadNext again. Once pendingItems is empty, respondWithResults answers. currentItem ties
 * a callback to its upload: a callback whose upload id doesn't match its tag is ignored.
 */
package com.netease.lookabroad.appcommon.webview.handler.gmoyi

import android.text.TextUtils
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.iaws.AwsS3UploadConfig
import com.netease.cloudmusic.core.iaws.AwsSuccessKey
import com.netease.cloudmusic.core.iaws.IAwsS3UploadService
import com.netease.cloudmusic.core.iaws.UploadCallbackAdapter
import com.netease.cloudmusic.core.iaws.fullKey
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.AbstractHandler
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.lookabroad.appcommon.storage.StorageConfig
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class ImageUploadHandler(bridge: JsBridgeDispatcher) : AbstractHandler(bridge) {

    /**
     * Items not yet started, taken from the front in the order the page listed them.
     */
    private val pendingItems = ArrayList<UploadItem>()
    private val succeededItems = ArrayList<UploadItem>()
    private val failedItems = ArrayList<UploadItem>()

    private var rpcMessage: JsMessage? = null

    // 是否任意一个失败就直接结束上传
    private var abortOnAnyFail: Boolean = false

    /**
     * The one item in flight; it is null between uploads, which makes matchesCurrentId reject any
     * callback.
     */
    private var currentItem: UploadItem? = null

    private val uploadCallback: UploadCallbackAdapter = object : UploadCallbackAdapter() {
        override fun onCdnSuccess(key: AwsSuccessKey, url: String) {
            val uploadId = key.config.uploadId
            // Code 0 marks success; the item keeps the returned url and key.fullKey.
            if (matchesCurrentId(uploadId)) {
                currentItem?.let {
                    it.code = 0
                    it.url = url
                    it.nosKey = key.fullKey
                    succeededItems.add(it)
                }
                currentItem = null
                uploadNext()
            }
        }

        override fun onError(e: Throwable?, config: AwsS3UploadConfig) {
            val uploadId = config.uploadId
            if (!matchesCurrentId(uploadId)) {
                return
            }
            currentItem?.let {
                // 代表失败
                it.code = -1
                it.message = e?.message ?: "unknow error"
                failedItems.add(it)
            }
            currentItem = null

            // With abortOnAnyFail, the first failure replies at once, and items left in
            // pendingItems are never uploaded.
            if (abortOnAnyFail) {
                respondWithResults()
            } else {
                uploadNext()
            }
        }
    }

    override fun supports(webType: ContainerType): Boolean {
        return webType === ContainerType.RN || webType === ContainerType.H5
    }

    /**
     * succ and fail count finished items, while all also counts items still pending, which after
     * an abort were never tried. imageList lists pending items first, then successes, then
     * failures, not in request order. Example: three files with abortOnAnyFail and the first one
     * failing give succ 0, fail 1, all 3, with the two pending items still at code 0.
     */
    private fun respondWithResults() {
        try {
            val root = JSONObject()
            root.put("succ", succeededItems.size)
            root.put("fail", failedItems.size)
            val imageArray = JSONArray()
            val allItems = ArrayList<UploadItem>()
            allItems.addAll(pendingItems)
            allItems.addAll(succeededItems)
            allItems.addAll(failedItems)
            root.put("all", allItems.size)
            for (item in allItems) {
                val itemObj = JSONObject()
                // 用id表示本地文件路径
                itemObj.put("id", item.filePath)
                itemObj.put("code", item.code)
                itemObj.put("nosKey", item.nosKey)
                itemObj.put("resId", item.resId)
                itemObj.put("msg", item.message)
                imageArray.put(itemObj)
            }
            root.put("imageList", imageArray)
            bridge.sendResponse(JsResponse.RpcResponses.okWithData(rpcMessage, root))
        } catch (e: JSONException) {
            e.printStackTrace()
            bridge.sendResponse(JsResponse.RpcResponses.failure(rpcMessage, 500))
        }
    }

    private fun uploadNext() {
        // 任务列表为空时，结束上传，返回结果
        if (pendingItems.isEmpty()) {
            respondWithResults()
            return
        }
        // The item is removed before its upload starts, so a later uploadNext moves on to the next
        // file.
        currentItem = pendingItems.removeAt(0)
        val item = currentItem
        if (null == item) {
            uploadNext()
            return
        }
        val path = item.filePath
        if (null == path) {
            return
        }
        val file = File(path)
        val config = AwsS3UploadConfig.builder()
            .file(file)
            .setBucketType(StorageConfig.getBucketType())
            .setUploadId(item.tag.orEmpty())
            .build()

        // 开始上传
        ServiceLocator.get(IAwsS3UploadService::class.java).upload(file, config, uploadCallback)
    }

    /**
     * Clearing the lists and currentItem first means a new request discards the results of an
     * earlier one, and callbacks still arriving for it no longer match.
     */
    override fun dispatch2(rpcMessage: JsMessage) {
        super.dispatch2(rpcMessage)
        this.rpcMessage = rpcMessage

        pendingItems.clear()
        failedItems.clear()
        succeededItems.clear()
        currentItem = null

        val payload = rpcMessage.payload
        // A missing payload or flag means uploads continue past failures.
        abortOnAnyFail = payload?.optBoolean("abortOnAnyFail") ?: false
        val imageArray = payload?.optJSONArray("imageList")
        if (null == imageArray || imageArray.length() <= 0) {
            bridge.sendResponse(JsResponse.RpcResponses.failure(rpcMessage, 500))
            return
        } else {
            for (i in 0 until imageArray.length()) {
                val obj = imageArray.optJSONObject(i)
                // Entries that aren't objects, lack id, or have an empty id are skipped; if none
                // remain, the request fails with 500.
                if (obj == null || obj.isNull("id")) {
                    continue
                }
                val filePath = obj.optString("id")
                if (TextUtils.isEmpty(filePath)) {
                    continue
                }

                val item = UploadItem()
                item.filePath = filePath
                item.tag = "MoyiUploadImage_" + System.currentTimeMillis()
                pendingItems.add(item)
            }
        }

        if (pendingItems.isEmpty()) {
            bridge.sendResponse(JsResponse.RpcResponses.failure(rpcMessage, 500))
            return
        }
        uploadNext()
    }

    private fun matchesCurrentId(uploadTag: String?): Boolean {
        // Copied into a local val so the null check and the tag read use the same value.
        val currentItem = currentItem
        return currentItem != null && TextUtils.equals(currentItem.tag, uploadTag)
    }

    /**
     * code stays 0 until a failure sets it to -1; message then holds the error text or the
     * fallback string.
     */
    inner class UploadItem {
        var filePath: String? = null
        var resId: String? = null
        var nosKey: String? = null
        var tag: String? = null
        var code: Int = 0
        var url: String? = null
        var message: String? = null
    }
}
