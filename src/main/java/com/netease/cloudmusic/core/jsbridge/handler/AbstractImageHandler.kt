/*
 * Saves a base64 image sent by a web or RN page to a file and asks the media scanner to index it.
 * The outer handler maps the "saveToPhotosAlbum" method to SaveToAlbumHandler. That handler takes
 * the payload either inline from the JSON or through a pending transfer session, then decodes and
 * writes it on the IO dispatcher. It replies with a status code once the work ends. Subclasses
 * choose only where the bytes go, through getSavePath.
 */
package com.netease.cloudmusic.core.jsbridge.handler

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.util.Base64
import androidx.lifecycle.lifecycleScope
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.transfer.StringStorage
import com.netease.cloudmusic.core.jsbridge.transfer.TransferSession
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

abstract class AbstractImageHandler(dispatcher: JsBridgeDispatcher) : RnEnabledHandler(dispatcher) {
    override fun registerHandlers() {
        handlerClasses["saveToPhotosAlbum"] = SaveToAlbumHandler::class.java
    }

    /**
     * Returns the file path for the decoded image; it is called on Dispatchers.IO with the decoded
     * bytes, so it may block.
     */
    abstract fun getSavePath(bytes: ByteArray): String

    /**
     * Declared inner so that execute2 can call the outer getSavePath.
     */
    inner class SaveToAlbumHandler(dispatcher: JsBridgeDispatcher) : AbstractHandler(dispatcher) {

        override fun requiredPermissions() = arrayListOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        /**
         * Replies 400 when "data" is absent (getString throws), 500 when no usable payload is
         * found or decoding or writing fails, and 200 after the file is written and the scan
         * broadcast is sent.
         */
        override fun execute2(json: JSONObject?, requestId: Long, callbackName: String?) {
            var data: String? = null
            try {
                val jsData = json?.getString("data")
                if (jsData != null) {
                    val receiver = pendingRequests?.get(requestId)
                    // With a pending transfer for this request, the "data" text is resolved
                    // through that session and used only if the result is a String; otherwise the
                    // inline text itself is the base64 payload.
                    data = if (receiver != null) receiver.getData(jsData) as? String else jsData
                }
                if (data != null) {
                    // Tied to the fragment's view lifecycle: if the view is destroyed first, the
                    // coroutine is cancelled and no callback is sent.
                    bridge.fragment.viewLifecycleOwner.lifecycleScope.launch {
                        val saved = withContext(Dispatchers.IO + CoroutineName("jsbridge_save_image")) {
                            var saved = false
                            try {
                                // Base64.decode throws IllegalArgumentException on malformed
                                // input; the catch below turns that into a 500 reply.
                                val byteArray = Base64.decode(data, Base64.DEFAULT)
                                val file = File(getSavePath(byteArray))
                                FileOutputStream(file).use {
                                    it.write(byteArray)
                                }
                                // Let the media scanner pick up the saved image
                                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                val uri = Uri.fromFile(file)
                                intent.data = uri
                                AppContext.getApplication().sendBroadcast(intent)
                                saved = true
                            } catch (e: IOException) {
                                e.printStackTrace()
                            } catch (e: IllegalArgumentException) {
                                e.printStackTrace()
                            }
                            saved
                        }
                        if (saved) {
                            bridge.sendCodeCallback(200, requestId, callbackName)
                        } else {
                            bridge.sendErrorCode(500, requestId, callbackName)
                        }
                    }
                } else {
                    bridge.sendErrorCode(500, requestId, callbackName)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                bridge.sendErrorCode(400, requestId, callbackName)
            }
        }

        /**
         * Gives each pending transfer entry a StringStorage, so the value later read in execute2
         * comes back as a String.
         */
        override fun onStarted(dataReceiver: TransferSession) {
            for ((key) in dataReceiver.pendingInfos) {
                dataReceiver.putStorage(key, StringStorage())
            }
        }
    }
}
