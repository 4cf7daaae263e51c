/*
 * Connects a page's image request to the native gallery and an S3 upload, then answers the
 * original call. ImageHandler.dispatch2 stores each request under its timestamp and opens the
 * gallery, cropping when a positive ratio is given, tagged with that same timestamp. The picker
 * result comes back to accept as "onFileImageResult", carrying a "seq" that must match the stored
 * key. accept uploads the chosen file, first downscaling it on a background thread when either
 * side exceeds 2000 pixels. ImageResultCallback then answers the stored request at most once
 * through respond, while the outer uploadCallback, cleared by release, is the shared route to the
 * companion's upload.
 */
package com.netease.lookabroad.appcommon.webview.handler.gmoyi

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.gallery.GalleryBundleBuilder
import com.netease.cloudmusic.core.iaws.AwsS3UploadConfig
import com.netease.cloudmusic.core.iaws.AwsSuccessKey
import com.netease.cloudmusic.core.iaws.IAwsS3UploadService
import com.netease.cloudmusic.core.iaws.UploadCallbackAdapter
import com.netease.cloudmusic.core.iaws.fullKey
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.StringPairCallback
import com.netease.cloudmusic.core.jsbridge.invoke.JsBridgeInvoker
import com.netease.cloudmusic.core.jsbridge.invoke.JsBridgeInvoker.JsInvokeCallback
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.core.jsbridge.message.JsonBuilder
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler
import com.netease.cloudmusic.image.browser.strategy.CropInfo
import com.netease.cloudmusic.image.browser.strategy.ShowImage
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.utils.FileUtils2
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.appcommon.image.BitmapHelper
import com.netease.lookabroad.appcommon.image.MediaUtils
import com.netease.lookabroad.appcommon.picker.GalleryLauncher
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.appcommon.storage.StorageConfig
import com.yalantis.ucrop.UCrop
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.LinkedHashMap

/**
 * JSBridge container handler for gmoyi "file" calls; registers [ImageHandler] for the "image" method
 * and as receiver of "onFileImageResult".
 */
class GmoyiFileHandler(dispatcher: JsBridgeDispatcher) : BaseContainerHandler(dispatcher) {
    /**
     * Only React Native and H5 containers get this handler; all other container types are
     * rejected.
     */
    override fun supports(webType: ContainerType): Boolean {
        return webType == ContainerType.RN || webType == ContainerType.H5
    }

    override fun registerHandlers() {
        // A JS call to method "image" is dispatched to an ImageHandler instance.
        handlerClasses["image"] = ImageHandler::class.java
    }

    override fun registerParamTypes() {
        // The picker's "onFileImageResult" event is routed to ImageHandler, whose accept receives
        // it.
        eventParamTypes["onFileImageResult"] = arrayOf<Class<ImageHandler>>(ImageHandler::class.java)
    }

    override fun release() {
        // After release, accept answers each new pick with "failed" and deliverImageResult skips
        // the upload, since both check uploadCallback for null.
        uploadCallback = null
    }

    /**
     * Wraps the companion's upload in a nullable invoker; the setter is private, so only this
     * class can clear it.
     */
    var uploadCallback: JsBridgeInvoker? =
        JsBridgeInvoker { context, uploadId, path, callback -> upload(context, uploadId, path, callback) }
        private set

    inner class ImageHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher),
        StringPairCallback, JsInvokeCallback {
        val bridgeDispatcher: JsBridgeDispatcher = dispatcher
        /**
         * Requests waiting for a picker result, keyed by the message timestamp as text; entries
         * are removed only in respond.
         */
        private val pendingMessages: MutableMap<String, JsMessage> = LinkedHashMap()

        override fun dispatch2(rpcMessage: JsMessage) {
            // The same timestamp string is passed as request tag and to the launcher, so the
            // picker's result "seq" can find this message again.
            pendingMessages[rpcMessage.timestamp.toString()] = rpcMessage
            BiLog.logValues("process", "GmoyiFileHandler ImageHandler handleInner")
            // A missing ratio becomes -1, which selects the plain single-image picker below
            // instead of cropping.
            val ratio = rpcMessage.payload.optDouble("ratio", -1.0).toFloat()
            val isFullScreen = rpcMessage.payload.optBoolean("isFullScreen")
            val isGifCrop = rpcMessage.payload.optBoolean("isGifCrop", true)
            Logger2.e("haoyu", "ratio:$ratio | isFullScreen:$isFullScreen")
            // Example: ratio 0.5 on a 1080-pixel-wide screen gives aspect 1:2 and a max result of
            // 1080x2160; isFullScreen ignores the ratio and uses the screen's height over width.
            if (ratio > 0) {
                val opt = UCrop.Options()
                val curWidth = ScreenUtils.getScreenWidth(bridge.activity).toFloat()
                val curHeight = ScreenUtils.getScreenHeight(bridge.activity).toFloat()
                if (isFullScreen) {
                    opt.withAspectRatio(1.0f, curHeight / curWidth)
                    opt.withMaxResultSize(curWidth.toInt(), curHeight.toInt())
                } else {
                    opt.withAspectRatio(1.0f, 1.0f / ratio)
                    opt.withMaxResultSize(curWidth.toInt(), (curWidth * 1.0f / ratio).toInt())
                }
                val builder = GalleryBundleBuilder.ofCrop(opt, isGifCrop).setRequestTag(rpcMessage.timestamp.toString())
                val showImage = ShowImage(4)
                val cropInfo = CropInfo()
                cropInfo.opt = opt
                cropInfo.optBundle = builder.bundle
                showImage.cropInfo = cropInfo
                val activity = bridge.activity
                // Without a FragmentActivity nothing is launched and the stored request gets no
                // answer from this method.
                if (activity != null && activity is FragmentActivity) {
                    val launcher = ServiceLocator.get(GalleryLauncher::class.java)
                    launcher.launch((activity as FragmentActivity), showImage, rpcMessage.timestamp.toString())
                }
            } else {
                // No UCrop options are set on this path; the bundle carries the request tag used
                // to match the result.
                val builder = GalleryBundleBuilder.ofImage().setSource(1).setRequestTag(rpcMessage.timestamp.toString())
                val showImage = ShowImage(3)
                val cropInfo = CropInfo()
                cropInfo.optBundle = builder.bundle
                showImage.cropInfo = cropInfo
                // Caps the selection at one image.
                showImage.limit = 1
                val activity = bridge.activity
                if (activity != null && activity is FragmentActivity) {
                    val launcher = ServiceLocator.get(GalleryLauncher::class.java)
                    launcher.launch((activity as FragmentActivity), showImage, rpcMessage.timestamp.toString())
                }
            }
        }

        @SuppressLint("CheckResult")
        override fun accept(data: String?, params: String?) {
            try {
                BiLog.logValues("process", "GmoyiFileHandler ImageHandler onEvent", "event", data, "params", params)
                // A malformed params body throws JSONException, which is caught below and answered
                // with "cancel".
                val jsonObject = JSONObject(params)
                // A missing or null "seq" becomes an empty key; a seq with no stored request
                // returns without responding, so results for other requests are ignored.
                val seq = if (jsonObject.isNull("seq")) "" else jsonObject.getString("seq")
                val pendingMessage = pendingMessages[seq] ?: return
                // A null imagePath is treated as the user cancelling.
                if (!jsonObject.isNull("imagePath")) {
                    //do some image scale and compress
                    val imagePath = Ref.ObjectRef<Any>()
                    // The path is held in a Ref so background scaling can replace it with the
                    // compressed file's URL before the upload reads it.
                    imagePath.element = jsonObject.getString("imagePath")
                    if (uploadCallback != null && !(imagePath.element as String).isBlank()) {
                        // The upload id is "image_" plus the current millis; it also names the
                        // scaled copy in the cache.
                        val id = "image_" + System.currentTimeMillis()
                        // When the original request set "fullSize" to true, the picked file is
                        // uploaded unchanged.
                        if (pendingMessage.payload.optBoolean("fullSize", false)) {
                            val callback = uploadCallback
                            callback?.invoke(bridgeDispatcher.activity, id, imagePath.element as String?, ImageResultCallback(seq))
                        } else {
                            // Only the bounds are decoded; example: a 3000x1500 image exceeds 2000
                            // in width and is scaled in the background, while 1800x1800 uploads
                            // directly.
                            val dimens = BitmapHelper.decodeBounds(imagePath.element as String)
                            if (dimens.first!! > 2000 || dimens.second!! > 2000) {
                                TaskExecutor.runOnBackground(Runnable { loadAndScaleImage(imagePath, id, seq) })
                            } else {
                                // Returns without responding if release has cleared the callback.
                                val callback = uploadCallback ?: return
                                callback.invoke(bridgeDispatcher.activity, id, imagePath.element as String?, ImageResultCallback(seq))
                            }
                        }
                    } else {
                        // Reached when uploadCallback is null or the path is blank.
                        respond(seq, "status", "failed")
                    }
                } else {
                    //user canceled
                    respond(seq, "status", "cancel")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                respond("", "status", "cancel")
            }
        }

        /**
         * Runs on the main thread after scaling; when the activity is gone or finishing the upload
         * is skipped and the request stays unanswered.
         */
        private fun deliverImageResult(imagePath: Ref.ObjectRef<Any>, uploadId: String, seq: String) {
            if (bridge.activity != null && !bridge.activity!!.isFinishing) {
                val callback = uploadCallback
                callback?.invoke(bridgeDispatcher.activity, uploadId, imagePath.element as String?, ImageResultCallback(seq))
            }
        }

        private fun loadAndScaleImage(imagePath: Ref.ObjectRef<Any>, uploadId: String, seq: String) {
            // Decodes with a limit of 2000; if decoding fails, the original path is kept and still
            // uploaded.
            val bitmap = BitmapHelper.decodeBitmap(imagePath.element as String, 2000)
            if (bitmap != null) {
                // Scaled copies go under "imagePicker" in the activity's cache dir, named by the
                // upload id and saved as JPEG at quality 80.
                val parent = bridge.activity!!.cacheDir.absolutePath + File.separator + "imagePicker"
                val folder = File(parent)
                if (!folder.exists()) {
                    folder.mkdirs()
                }
                val imgFile = parent + File.separator + uploadId + ".jpg"
                val file = FileUtils2.saveBitmap(bitmap, 80, imgFile)
                if (file != null && file.exists()) {
                    // Only a successful save switches the upload to a file URL of the copy.
                    imagePath.element = MediaUtils.toFileUrl(file.absolutePath)
                }
            }
            // The result is posted back to the main thread before the upload starts.
            TaskExecutor.getMainHandler()
                .post { deliverImageResult(imagePath, uploadId, seq) }
        }

        private fun respond(pendingId: String, vararg args: Any) {
            // Unknown or already answered ids are ignored, so each request gets at most one
            // response.
            val pendingMessage = pendingMessages[pendingId] ?: return
            pendingMessages.remove(pendingId)
            // The extra args are key/value pairs added to an ok response, e.g. "status",
            // "success", "url", url.
            bridgeDispatcher.sendResponse(JsResponse.RpcResponses.okWithValues(pendingMessage, *args))
        }

        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.RN || webType == ContainerType.H5
        }

        //upload callback imp
        override fun onMessage(
            uploadId: String, path: String, url: String, key: String,
            resourceId: String
        ) {
            // As a JsInvokeCallback, ImageHandler broadcasts upload results as "file" events
            // instead of answering a stored call; accept passes ImageResultCallback instead.
            bridge.sendEvent(
                JsMessage.create(
                    "file", "fileUploadSuccess",
                    JsonBuilder.toJsonString("uploadId", uploadId, "path", path, "url", url, "nosKey", key, "resourceId", resourceId)
                )
            )
        }

        /**
         * Failure counterpart that sends "fileUploadFailure" with the error message.
         */
        override fun onError(uploadId: String, path: String, message: String) {
            bridge.sendEvent(
                JsMessage.create(
                    "file", "fileUploadFailure",
                    JsonBuilder.toJsonString("uploadId", uploadId, "path", path, "message", message)
                )
            )
        }

        //image callback, native -> js
        inner class ImageResultCallback(private val seq: String) : JsInvokeCallback {

            /**
             * Called from upload's onCdnSuccess; answers the request stored under seq.
             */
            override fun onMessage(uploadId: String?, path: String?, url: String, key: String, resourceId: String?) {
                BiLog.logValues(
                    "process",
                    "GmoyiFileHandler onMessage",
                    "id",
                    uploadId,
                    "path",
                    path,
                    "url",
                    url,
                    "nosKey",
                    key,
                    "resourceId",
                    resourceId
                )
                // The page receives the CDN url and the key as "nosKey".
                this@ImageHandler.respond(this.seq, "status", "success", "url", url, "nosKey", key)
            }

            override fun onError(uploadId: String?, path: String?, message: String?) {
                BiLog.logValues("process", "GmoyiFileHandler onError", "id", uploadId, "path", path, "message", message)
                // Any upload error reaches the page only as "failed"; the message is logged, not
                // sent.
                this@ImageHandler.respond(this.seq, "status", "failed")
            }
        }
    }

    companion object {
        private fun upload(
            context: Context?,
            uploadId: String,
            path: String,
            callback: JsInvokeCallback
        ) {
            // Bucket type comes from StorageConfig, and the upload id lets callbacks report which
            // upload they belong to.
            val config = AwsS3UploadConfig.builder()
                .setBucketType(StorageConfig.getBucketType())
                .setUploadId(uploadId).build()
            val service = ServiceLocator.get(IAwsS3UploadService::class.java)
            service.upload(path, config, object : UploadCallbackAdapter() {
                // Success is reported here with the key's full key and the upload's resource id as
                // text.
                override fun onCdnSuccess(key: AwsSuccessKey, url: String) {
                    callback.onMessage(
                        key.config.uploadId,
                        path,
                        url,
                        key.fullKey,
                        key.uploadMeta.resourceId.toString()
                    )
                }

                override fun onError(e: Throwable?, config: AwsS3UploadConfig) {
                    // A null throwable gives a null message.
                    callback.onError(config.uploadId, path, e?.message)
                }
            })
        }
    }
}
