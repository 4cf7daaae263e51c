/*
 * Appends chunk text to a file, opening the stream on the first chunk and closing it on the last
 * chunk or after a write failure. The file itself is the result, and close deletes it.
 */
package com.netease.cloudmusic.core.jsbridge.transfer

import android.app.Application
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.utils.IoUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 文件存储器，将数据片元写入文件
 */
class FileStorage(private val file: File) : BridgeCallback {

    /**
     * Stays null until the first dispatch creates the parent directories and opens the file.
     */
    private var fileOutputStream: FileOutputStream? = null

    override fun dispatch(data: Data): Boolean {
        var result = true
        try {
            if (fileOutputStream == null) {
                file.parentFile?.mkdirs()
                fileOutputStream = file.outputStream()
            }
            // The text is encoded with the default charset, so the file length checked later
            // counts bytes, not characters.
            fileOutputStream!!.write(data.data.toByteArray())
        } catch (e: IOException) {
            result = false
            e.printStackTrace()
        }

        // Releases the stream once the payload is complete or a write has failed.
        if (data.end || !result) {
            IoUtils.closeQuietly(fileOutputStream)
        }

        return result
    }

    override fun getData(): Any = file

    override fun close() {
        IoUtils.closeQuietly(fileOutputStream)
        file.delete()
    }

    /**
     * Compares the declared length with the file size on disk.
     */
    override fun cancelCallback(length: Long): Boolean = length == file.length()

    companion object {
        private val transferDirLazy = lazy {
            val context: Application = AppContext.getInstance()
            "${context.externalCacheDir}/jsbridge/transfer"
        }

        private val transferDir: String
            get() = transferDirLazy.value

        // Names the file after the current time in milliseconds, inside jsbridge/transfer under
        // the external cache directory.
        fun createTransferFile() = File(transferDir, "${System.currentTimeMillis()}")
    }
}
