/*
 * Lets a web or React Native page pick images from the gallery and returns their paths and pixel
 * sizes. dispatch2 records the request and launches the gallery with this handler as the callback.
 * The selection arrives in accept, which builds ImageItem entries and hands them to
 * processImagesAsync. That method measures each image and, unless the page asked for originals,
 * downsizes large ones on a background thread. It then posts back to the main thread, where
 * respondWithImages sends the reply. requestId, imageItems and rpcMessage are shared across these
 * steps, and each new request overwrites them.
 */
package com.netease.lookabroad.appcommon.webview.handler.gmoyi

import android.text.TextUtils
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.gallery.GalleryBundleBuilder
import com.netease.cloudmusic.core.gallery.IGallery
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.AbstractHandler
import com.netease.cloudmusic.core.jsbridge.handler.StringPairCallback
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.utils.FileUtils2
import com.netease.cloudmusic.utils.BitmapUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class ImagePickHandler(bridge: JsBridgeDispatcher) : AbstractHandler(bridge),
    StringPairCallback {
    /**
     * Set per request from the payload; when true, resizeImages keeps every image at its original
     * path and size.
     */
    private var needOriginImage = false

    /**
     * Timestamp of the latest request; processImagesAsync compares it with the id it captured so
     * it can drop results from a superseded pick.
     */
    private var requestId = 0L

    private val imageItems = ArrayList<ImageItem>()

    private var rpcMessage: JsMessage? = null

    override fun supports(webType: ContainerType): Boolean {
        return webType == ContainerType.H5 || webType == ContainerType.RN
    }

    override fun dispatch2(rpcMessage: JsMessage) {
        super.dispatch2(rpcMessage)
        this.rpcMessage = rpcMessage
        this.requestId = rpcMessage.timestamp

        val payload = rpcMessage.payload
        val maxImageCount = payload.optInt("maxImageCount", 9)
        needOriginImage = payload.optBoolean("needOriginImage")

        val builder = GalleryBundleBuilder.ofImage()
        builder.setRequestTag(rpcMessage.timestamp.toString())
        builder.bundle.putInt("max_count", maxImageCount)
        // Passes this handler as the callback, so the picked paths come back through accept; 4 is
        // the request code handed to the gallery.
        ServiceLocator.get(IGallery::class.java)
            .launch(this, builder, 4)
    }

    /**
     * Expects JSON with an imagePathList array. Null or empty entries are skipped, and each kept
     * path becomes both originalPath and the initial id. A missing or empty list, a list with no
     * usable path, or any parse error ends the request with failure 500.
     */
    override fun accept(tag: String, result: String) {
        imageItems.clear()
        try {
            val jsonObject = JSONObject(result)
            val pathList = jsonObject.optJSONArray("imagePathList")
            if (null == pathList || pathList.length() <= 0) {
                bridge.sendResponse(JsResponse.RpcResponses.failure(rpcMessage, 500))
                return
            } else {
                for (i in 0 until pathList.length()) {
                    if (!pathList.isNull(i)) {
                        val item = ImageItem()
                        var path = pathList.getString(i) as String?
                        if (null == path) {
                            path = ""
                        }
                        if (path.isNotEmpty()) {
                            item.originalPath = path
                            item.id = path
                            imageItems.add(item)
                        }
                    }
                }
            }
            if (imageItems.isEmpty()) {
                bridge.sendResponse(JsResponse.RpcResponses.failure(rpcMessage, 500))
                return
            }
            // Only the list is copied; the ImageItem objects are shared with imageItems, so the
            // ids and sizes that resizeImages writes are also seen through imageItems.
            processImagesAsync(ArrayList(imageItems), requestId)
        } catch (e: Exception) {
            e.printStackTrace()
            bridge.sendResponse(JsResponse.RpcResponses.failure(rpcMessage, 500))
        }
    }

    /**
     * Runs resizeImages off the main thread and replies on the main handler. For example, if a
     * pick with timestamp 100 is still resizing when a request with timestamp 200 arrives,
     * requestId becomes 200 and the result for 100 is dropped with no reply.
     */
    private fun processImagesAsync(images: List<ImageItem>, id: Long) {
        TaskExecutor.execute {
            val processed = resizeImages(images)
            TaskExecutor.getMainHandler().post(Runnable {
                // Drop the result if a newer request has started meanwhile
                if (this.requestId != id) {
                    return@Runnable
                }
                respondWithImages(processed)
            })
        }
    }

    /**
     * Fills in width and height for each item and returns the same list, changed in place. Images
     * over 2000 pixels wide or tall are decoded to fit within 2000 by 2000 and written into the
     * imagePicker folder under the cache directory, named after the source plus .small.jpg. The
     * item's id then points at that copy, while originalPath stays unchanged.
     */
    private fun resizeImages(items: List<ImageItem>): List<ImageItem> {
        val cacheDir = AppContext.get().applicationContext.cacheDir
        val dirPath = cacheDir.absolutePath + File.separator + "imagePicker"
        val dir = File(dirPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        for (item in items) {
            val info = BitmapUtil.decodeDimensions(item.originalPath)
            item.width = info.first
            item.height = info.second
            // Example: a 4000 by 3000 photo exceeds the limit and is scaled, while an 1800 by 1200
            // one is left as is; with needOriginImage set, nothing is scaled.
            if (!needOriginImage && (item.width > maxSize || item.height > maxSize)) {
                val bitmap =
                    BitmapUtil.decodeBitmap(item.originalPath, maxSize, maxSize, false, true)
                        ?: continue
                val imgName = FileUtils2.getFileName(item.originalPath)
                val output = dir.absolutePath + File.separator + imgName + ".small.jpg"
                val resizedFile = FileUtils2.saveBitmap(bitmap, 80, output)
                // The id is replaced only when the saved file exists; if decoding or saving fails,
                // the item keeps its original id and measured size.
                if (resizedFile != null && resizedFile.exists()) {
                    item.id = resizedFile.absolutePath
                    item.width = bitmap.width
                    item.height = bitmap.height
                }
            }
        }
        return items
    }

    /**
     * Builds one object per item with id, original, width and height, and wraps the array under
     * imageList in a success reply. Items with neither a path nor an id are left out, and an empty
     * result is reported as failure 500.
     */
    private fun respondWithImages(imagesList: List<ImageItem>) {
        if (imagesList.isEmpty()) {
            bridge.sendResponse(JsResponse.RpcResponses.failure(rpcMessage, 500))
            return
        }
        try {
            val jsonArray = JSONArray()
            for (imageItem in imageItems) {
                if (!TextUtils.isEmpty(imageItem.originalPath) || !TextUtils.isEmpty(imageItem.id)) {
                    val jsonObject = JSONObject()
                    jsonObject.put("id", imageItem.id)
                    jsonObject.put("original", imageItem.originalPath)
                    jsonObject.put("width", imageItem.width)
                    jsonObject.put("height", imageItem.height)
                    jsonArray.put(jsonObject)
                }
            }
            if (jsonArray.length() > 0) {
                val dataJson = JSONObject()
                dataJson.put("imageList", jsonArray)
                bridge.sendResponse(JsResponse.RpcResponses.okWithData(rpcMessage, dataJson))
            } else {
                bridge.sendResponse(JsResponse.RpcResponses.failure(rpcMessage, 500))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            bridge.sendResponse(JsResponse.RpcResponses.failure(rpcMessage, 500))
        }
    }

    inner class ImageItem {
        var id: String? = null
        var originalPath: String? = null
        var width: Int = 0
        var height: Int = 0
    }

    companion object {
        /**
         * Longest allowed side, in pixels, before an image is downsized.
         */
        private const val maxSize = 2000
    }
}
