/*
 * Lets an RN page pick or crop an image through the gallery service and then upload it. A request
 * reaches ImagePickHandler.dispatch2, which stores the message under its timestamp and opens the
 * gallery with that timestamp as the request tag. The gallery result later arrives as the
 * onFileImageResult event in accept, which looks the message up by its seq, answers it once with a
 * status and hands the file to the shared uploader. Upload outcomes come back through onError and
 * onMessage, which push file events tagged with the uploadId instead of answering the original
 * request.
 */
package com.netease.cloudmusic.core.jsbridge.handler

import android.annotation.SuppressLint
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.gallery.GalleryBundleBuilder
import com.netease.cloudmusic.core.gallery.IGallery
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.invoke.JsBridgeInvoker
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.core.jsbridge.message.JsonBuilder
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.utils.FileUtils2
import com.netease.cloudmusic.utils.BitmapUtil
import com.netease.cloudmusic.utils.ScreenUtils
import com.yalantis.ucrop.UCrop
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class ImageHandler(dispatcher: JsBridgeDispatcher) : BaseContainerHandler(dispatcher) {

    override fun supports(webType: ContainerType): Boolean {
        return webType == ContainerType.RN
    }

    override fun registerHandlers() {
        handlerClasses["image"] = ImagePickHandler::class.java
    }

    override fun registerParamTypes() {
        eventParamTypes["onFileImageResult"] = Array(1) { ImagePickHandler::class.java }
    }

    /**
     * One instance serves both directions: dispatch2 starts a pick, accept consumes its result,
     * and the invoke callbacks report the upload, with pendingMessages linking the first two.
     */
    inner class ImagePickHandler(val dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher),
        StringPairCallback, JsBridgeInvoker.JsInvokeCallback {

        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.RN
        }

        /**
         * Requests still waiting for a gallery result, keyed by the string form of their
         * timestamp. Entries leave only through dispatchStatus.
         */
        private val pendingMessages: MutableMap<String, JsMessage> = LinkedHashMap()

        /**
         * Handles the gallery result payload. Its seq must equal the request tag set in dispatch2;
         * otherwise no pending message matches and the result is dropped with no reply.
         */
        @SuppressLint("CheckResult")
        override fun accept(key: String?, payload: String?) {
            try {
                val result = JSONObject(payload)
                val seq: String = if (result.isNull("seq")) "" else result.getString("seq")
                val message = pendingMessages[seq] ?: return
                // A result without imagePath is answered as a cancel.
                if (!result.isNull("imagePath")) {
                    val imagePath = result.getString("imagePath")
                    val uploader = getUploader()
                    // A missing uploader or a blank path ends the request as failed before any
                    // upload id is made.
                    if (uploader == null || imagePath.isBlank()) {
                        dispatchStatus(seq, "status", "failed")
                        return
                    }
                    // The id is image_ followed by the current epoch milliseconds. It links the
                    // success reply to the later upload events.
                    val uploadId = "image_${System.currentTimeMillis()}"
                    // The request is answered with success before the upload starts.
                    // dispatchStatus removes the pending entry, so the upload outcome can reach JS
                    // only through the file events keyed by uploadId.
                    dispatchStatus(seq, "status", "success", "uploadId", uploadId, "path", imagePath)
                    // When fullSize is true the picked file is sent untouched; a false or missing
                    // value goes through the size check.
                    val isOriginal = message.payload.optBoolean("fullSize", false)
                    if (isOriginal) {
                        getUploader()!!.invoke(dispatcher.activity, uploadId, imagePath, this)
                    } else {
                        // Only the dimensions are read here, so pixels are decoded only when
                        // downscaling is needed. For example, a 4000x3000 photo is re-encoded,
                        // while a 2000x1500 one is uploaded as is.
                        val bounds = BitmapUtil.decodeDimensions(imagePath)
                        // Images larger than 2000px on a side are downscaled into the cache before upload
                        if (bounds.first > 2000 || bounds.second > 2000) {
                            TaskExecutor.execute {
                                // This starts at the original path, so a failure in decoding or
                                // saving still uploads the unscaled file.
                                var outputPath = imagePath
                                val bitmap = BitmapUtil.decodeBitmap(imagePath, 2000, 2000, false, true)
                                if (bitmap != null) {
                                    // Output goes to cache/imagePicker, which is created on
                                    // demand. Each file is named after its uploadId, so picks with
                                    // different ids write separate files.
                                    val outputFolder = File(bridge.activity.cacheDir.absolutePath + File.separator + "imagePicker")
                                    if (!outputFolder.exists()) {
                                        outputFolder.mkdirs()
                                    }
                                    // The image is saved as a JPEG at quality 80. The saved path
                                    // is used only if the file exists afterwards.
                                    val file = FileUtils2.saveBitmap(bitmap, 80, outputFolder.absolutePath + File.separator + uploadId + ".jpg")
                                    if (file != null && file.exists()) {
                                        outputPath = file.absolutePath
                                    }
                                }
                                // Decoding runs on the TaskExecutor thread, and the upload starts
                                // back on the main thread. If the activity is gone or finishing,
                                // the upload is skipped and no upload event follows.
                                TaskExecutor.mainHandler().post {
                                    if (bridge.activity != null && !bridge.activity.isFinishing) {
                                        getUploader()!!.invoke(dispatcher.activity, uploadId, outputPath, this@ImagePickHandler)
                                    }
                                }
                            }
                        } else {
                            getUploader()!!.invoke(dispatcher.activity, uploadId, imagePath, this)
                        }
                    }
                } else {
                    dispatchStatus(seq, "status", "cancel")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                dispatchStatus("", "status", "cancel")
            }
        }

        /**
         * Starts a pick. A positive ratio opens the cropper with request code 0; otherwise a plain
         * image picker opens with source 1 and request code 1. In both cases the timestamp string
         * is the tag the result must carry back.
         */
        override fun dispatch2(rpcMessage: JsMessage) {
            pendingMessages[rpcMessage.timestamp.toString()] = rpcMessage
            // A missing ratio reads as -1, which selects the plain picker.
            val aspect = rpcMessage.payload.optDouble("ratio", -1.0).toFloat()
            val isFullScreen = rpcMessage.payload.optBoolean("isFullScreen")
            // isGifCrop defaults to true when absent and is passed to the crop builder.
            val isGifCrop = rpcMessage.payload.optBoolean("isGifCrop", true)
            Logger2.e("devtag", "ratio:" + aspect + " | isFullScreen:" + isFullScreen)
            if (aspect > 0) {
                val options = UCrop.Options()
                val screenWidth = ScreenUtils.getScreenWidth(bridge.activity)
                val screenHeight = ScreenUtils.getScreenHeight(bridge.activity)
                // Full screen ignores ratio and crops to the screen shape. For example, a
                // 1080x2340 screen gives an aspect of 1 : 2.1667 and a result of at most
                // 1080x2340.
                if (isFullScreen) {
                    options.withAspectRatio(1.0f, screenHeight / screenWidth.toFloat())
                    options.withMaxResultSize(screenWidth, screenHeight)
                } else {
                    // ratio is width over height. With 0.5 on a 1080px-wide screen, the crop is 1
                    // : 2 and the result is at most 1080x2160.
                    options.withAspectRatio(1.0f, 1.0f / aspect)
                    options.withMaxResultSize(screenWidth, (screenWidth * 1.0f / aspect).toInt())
                }
                val builder = GalleryBundleBuilder.ofCrop(options, isGifCrop).setRequestTag(rpcMessage.timestamp.toString())
                ServiceLocator2.getService(IGallery::class.java)!!.launch(bridge.activity, builder, 0)
            } else {
                val builder = GalleryBundleBuilder.ofImage().setSource(1).setRequestTag(rpcMessage.timestamp.toString())
                ServiceLocator2.getService(IGallery::class.java)!!.launch(bridge.activity, builder, 1)
            }
        }

        /**
         * Upload failure is pushed as a fileUploadFailure event of the file module, carrying the
         * uploadId from the earlier success reply.
         */
        override fun onError(uploadId: String, path: String, message: String) {
            bridge.sendEvent(
                JsMessage.create(
                    "file",
                    "fileUploadFailure",
                    JsonBuilder.toJsonString("uploadId", uploadId, "path", path, "message", message)
                )
            )
        }

        /**
         * Upload success is pushed as fileUploadSuccess, with the remote url, nosKey and
         * resourceId alongside the uploadId and local path.
         */
        override fun onMessage(uploadId: String, path: String, url: String, nosKey: String, resourceId: String) {
            bridge.sendEvent(
                JsMessage.create(
                    "file",
                    "fileUploadSuccess",
                    JsonBuilder.toJsonString(
                        "uploadId", uploadId, "path", path, "url", url, "nosKey", nosKey, "resourceId", resourceId
                    )
                )
            )
        }

        /**
         * Answers a pending request at most once: the entry is removed before the response is
         * sent, and an unknown seq is ignored. os is a flat key/value list, such as status,
         * success, uploadId, <id>.
         */
        private fun dispatchStatus(seq: String, vararg os: Any?) {
            val message = pendingMessages[seq] ?: return
            pendingMessages.remove(seq)
            val response = JsResponse.RpcResponses.okWithValues(message, *os)
            dispatcher.sendResponse(response)
        }
    }

    companion object {
        /**
         * Shared by all instances through the companion. accept checks it for null before starting
         * an upload.
         */
        private var uploader: JsBridgeInvoker? = null
        fun getUploader(): JsBridgeInvoker? {
            return uploader
        }
    }
}
