/*
 * Refreshes the gallery for one file: scanFile stores the path and connects a
 * MediaScannerConnection, whose client scans that path as image/jpeg once connected and
 * disconnects when the scan completes.
 */
package com.netease.lookabroad.appcommon.image2

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri

/**
 * 系统相册刷新
 */
class MediaScanner{
    var path:String? = null
        private set
    var connection: MediaScannerConnection? = null
        private set

    /**
     * 扫描文件
     * @param localPath 文件保存本地路径
     * @param context 上下文
     */
    fun scanFile(localPath:String, context: Context){
        this.path = localPath
        // connection is assigned before connect() because the client's callbacks read it.
        connection = MediaScannerConnection(context,ScannerClient())
        connection?.connect()
    }

    inner class ScannerClient : MediaScannerConnection.MediaScannerConnectionClient {

        override fun onMediaScannerConnected() {
            connection?.let {
                path?.let { path ->
                    it.scanFile(path, "image/jpeg")
                }
            }
        }

        override fun onScanCompleted(path: String?, uri: Uri?) {
            connection?.let { it.disconnect() }
        }
    }
}
