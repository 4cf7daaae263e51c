/*
 * Turns a share media URL into a local path for the share targets. Each media type has a default
 * suffix and a directory taken from ShareManager.config. An http or https URL is downloaded
 * through NetworkRequests into that directory, and the saved file's path goes to onSuccess. Any
 * other URL is handed back unchanged.
 */
package com.netease.cloudmusic.live.overseas

import android.net.Uri
import com.netease.cloudmusic.network.NetworkRequests
import com.netease.cloudmusic.network.callback.DownloadCallback
import com.netease.cloudmusic.network.download.DownloadRequest
import com.netease.cloudmusic.network.download.DownloadResult
import com.netease.cloudmusic.utils.AppUtils
import java.io.File
import okhttp3.Call
import okhttp3.Response

/**
 * Resolves a shareable local path: http(s) URLs are downloaded first, and any other URL is passed
 * to onSuccess as it is.
 */
internal fun download(url: String, type: MediaType, onSuccess: ((String) -> Unit)?, onError: (() -> Unit)?) {
    // This default extension is replaced below only when the URL path contains exactly one dot.
    var suffix = when (type) {
        MediaType.Image -> "png"
        MediaType.Video -> "mp4"
    }
    val dir = ShareManager.config.getValue(
        when (type) {
            MediaType.Image -> "Image"
            else -> "Video"
        }
    )
    // Without a directory, a debuggable build throws, and a release build returns without calling
    // onSuccess or onError.
    if (dir.isNullOrEmpty()) {
        if (AppUtils.isDebuggable()) {
            throw RuntimeException("must config image and video file location dir")
        } else {
            return
        }
    }
    try {
        val uri = Uri.parse(url)
        // A path of /a/cover.jpg splits into [/a/cover, jpg], so the suffix becomes jpg. A path of
        // /a.b/c.jpg splits into three parts and keeps the default.
        val fileSplit = uri.path?.split(".")

        if (fileSplit != null && fileSplit.size == 2) {
            suffix = fileSplit[1]
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // remote files are downloaded into the configured directory first
    if (Uri.parse(url).scheme?.startsWith("http") == true) {
        // Both names use one timestamp, so the .temp file and the final share_<millis>.<suffix>
        // file pair up in dir.
        val currentTime = System.currentTimeMillis()
        val srcName = "share_${currentTime}.temp"
        val targetFileName = "share_${currentTime}.${suffix}"
        val targetPath = "${dir}${File.separator}$srcName"
        val callback = object : DownloadCallback() {
            override fun onErrorResponse(call: Call?, response: Response?, e: Exception?) {
                (ShareManager.config as? ShareCallbacks)?.onShareCancel?.invoke()
                onError?.invoke()
            }

            // A null result counts as a failure and reaches onError instead of onSuccess.
            override fun onSuccess(result: DownloadResult?, call: Call?, response: Response?) {
                if (result != null) {
                    val file = result.file
                    (ShareManager.config as? ShareCallbacks)?.onShareError?.invoke()
                    onSuccess?.invoke(file.path)
                } else {
                    (ShareManager.config as? ShareCallbacks)?.onShareCancel?.invoke()
                    onError?.invoke()
                }
            }
        }
        val request = DownloadRequest.builder()
            .setTempFile(File(targetPath))
            .setDestFileDir(dir)
            .setDestFileName(targetFileName)
            .setUrl(url)
            .build()
        (ShareManager.config as? ShareCallbacks)?.onShareSuccess?.invoke()
        // The download is asynchronous, so onSuccess or onError fires from the callback after this
        // function has returned.
        NetworkRequests.createDownloadTask(request, callback).enqueue()
    } else {
        // Non-http URLs, including file or content URIs, are returned unchanged and synchronously.
        onSuccess?.invoke(url)
    }
}
