/*
 * Saves a network image into the device gallery in two stages: saveImage builds a timestamped
 * cache path and enqueues a download whose result arrives in SaveImageCallback. On success the
 * callback picks a route by MediaUtils.isScopedStorageEnabled(). With scoped storage it copies the
 * file into a new MediaStore entry on an IO coroutine and then deletes the cache copy. Otherwise
 * it reports the downloaded file path and, when toasts are on, runs a media scan on it. Results
 * reach the caller through the optional callback and onFailed lambdas, and through toasts governed
 * by the toast flag.
 */
package com.netease.lookabroad.appcommon.image2

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.netease.cloudmusic.network.NetworkRequests
import com.netease.cloudmusic.network.callback.DownloadCallback
import com.netease.cloudmusic.network.download.DownloadRequest
import com.netease.cloudmusic.network.download.DownloadResult
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.lookabroad.appcommon.StringRes2
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import com.netease.lookabroad.appcommon.image.MediaUtils

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Response

/**
 *  保存图片至系统相册
 */
class ImageSaver {

    /**
     * 保存网络图片至系统相册
     *
     * __图片先下载至缓存目录，然后导入系统相册__
     *
     * @param host
     * @param url 网络图片地址
     * @param toast 是否显示Toast
     * @param callback 保存成功回调，参数为本地文件路径或[Uri]的字符串形式
     */
    fun saveImage(
        host: FragmentActivity,
        url: String,
        toast: Boolean = true,
        callback: ((String) -> Unit)? = null,
        onFailed: (() -> Unit)? = null
    ) {
        // Without scoped storage the file stays in the KayaLive directory as the final saved file;
        // with it, the file in Cache is only a temporary source for the MediaStore copy.
        val localPathDir = if (!MediaUtils.isScopedStorageEnabled()) "KayaLive" else "Cache"
        val cacheDir = CacheDirectories.getPath2(localPathDir)
        //通过Uri获取图片路径
        var ext = "png"
        try {
            val uri = Uri.parse(url)
            //获取图片后缀名
            val pathParts = uri.path?.split(".")
            pathParts?.let {
                // The extension is taken only when the path splits into exactly two parts:
                // "/img/a.jpg" gives ["/img/a", "jpg"] and ext "jpg", while "/v1.2/a.jpg" gives
                // three parts and keeps "png".
                if (it.size == 2) ext = pathParts[pathParts.size - 1]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //定义tmp文件名
        val tmpFileName = "profile_${System.currentTimeMillis()}.tmp"
        val saveFileName = "profile_${System.currentTimeMillis()}.$ext"
        val tmpFilePath = cacheDir + File.separator + tmpFileName
        // savedFileName is the full destination path reported in the non-scoped branch, while
        // saveFileName is the bare name used as the MediaStore display name.
        val savedFileName = cacheDir + File.separator + saveFileName

        val downloadRequest = DownloadRequest.builder()
            .setTempFile(File(tmpFilePath))
            .setDestFileDir(cacheDir)
            .setDestFileName(saveFileName)
            .setUrl(url)
            .build()

        try {
            val downloadCall = NetworkRequests.createDownloadTask(
                downloadRequest,
                SaveImageCallback(
                    host,
                    callback,
                    savedFileName,
                    toast,
                    this,
                    saveFileName,
                    onFailed,
                )
            )
            downloadCall.enqueue()
        } catch (e: IllegalArgumentException) {
            // Only IllegalArgumentException from creating or enqueuing the task is handled here,
            // and it calls onFailed without showing a toast.
            onFailed?.invoke()
        }
    }

    /**
     * 刷新相册
     *
     * @param localPath 本地路径
     * @param context
     */
    fun scanMediaFile(context: Context, localPath: String) {
        // Each call uses a new MediaScanner, which keeps its own path and connection.
        MediaScanner().scanFile(localPath, context)
    }

    /***
     * 通过 Scoped Storage 保存到相册
     */
    @RequiresApi(29)
    private fun saveToMediaStore(
        context: Context,
        localPath: String,
        saveFileName: String,
        toast: Boolean,
        callback: ((String) -> Unit)?,
        onFailed: (() -> Unit)?
    ) {
        // Inserts a MediaStore row under DCIM/KayaLive, then streams the local file into that
        // row's output stream.
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, saveFileName)
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/KayaLive")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG")

        // If insert returns null, os stays null, so nothing is copied and no toast, callback or
        // onFailed fires.
        val uri = context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
        )

        var fis: FileInputStream? = null
        var os: OutputStream? = null
        try {
            fis = FileInputStream(File(localPath))
            uri?.let {
                os = context.contentResolver.openOutputStream(it)
            }
            os?.let { op ->
                val buf = ByteArray(4096)
                var len: Int
                // Copies in 4096-byte chunks: a 10000-byte file is read as 4096, 4096 and 1808
                // bytes, then read returns -1.
                while (fis.read(buf).also { len = it } != -1) {
                    op.write(buf, 0, len)
                    op.flush()
                }
                if (toast) ToastUtils.show(StringRes2.saveImageSuccess)
                // On success the callback receives the MediaStore content Uri as a string, not a
                // file path.
                uri?.let { callback?.invoke(it.toString()) }
            }
        } catch (e: IOException) {
            // A missing local file surfaces here too, because FileNotFoundException is an
            // IOException.
            if (toast) ToastUtils.show(StringRes2.saveImageFailed)
            onFailed?.invoke()

        } finally {
            try {
                fis?.close()
                os?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    class SaveImageCallback(
        private val activity: FragmentActivity,
        private val callback: ((String) -> Unit)?,
        private val savedFileName: String,
        private val toast: Boolean,
        private val imageSaver: ImageSaver,
        private val saveFileName: String,
        private val onFailed: (() -> Unit)?,
    ) : DownloadCallback() {

        override fun onErrorResponse(call: Call?, response: Response?, e: Exception?) {
            if (toast) ToastUtils.show(StringRes2.saveImageFailed)
            onFailed?.invoke()
        }

        /**
         * A null result does nothing, so neither callback nor onFailed is called.
         */
        override fun onSuccess(result: DownloadResult?, call: Call?, response: Response?) {
            result?.apply {
                if (MediaUtils.isScopedStorageEnabled()) {
                    // The copy runs off the main thread inside the host activity's lifecycle
                    // scope.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        val localPath = this@apply.file.absolutePath
                        imageSaver.saveToMediaStore(
                            activity, localPath, saveFileName, toast, callback, onFailed,
                        )
                        //删除缓存文件
                        if (this@apply.file.exists()) {
                            // The cache file is removed after the import whether it succeeded or
                            // not; saveToMediaStore reports its own outcome.
                            this@apply.file.delete()
                        }
                    }
                } else {
                    callback?.invoke(savedFileName)
                    if (toast) {
                        ToastUtils.show(StringRes2.saveImageSuccess)
                        // The media scan sits inside the toast branch, so with toast=false only
                        // the callback runs.
                        imageSaver.scanMediaFile(activity, savedFileName)
                    }
                }
            }
        }


    }
}
