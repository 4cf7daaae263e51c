/*
 * Uploads statistic log text by zipping it into a single in-memory archive entry and handing the
 * bytes to the network service from a background task. It extends StatisticLogBuilder and reuses
 * its buildUploadUrl and formatLogLine. Its own formatLogLine adds a seconds timestamp and the
 * action in front of each line, with U+0001 control characters between the fields, and ends the
 * line with a newline.
 */
package com.netease.cloudmusic.core.statistic.upload

import android.annotation.SuppressLint
import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.core.statistic.router.StatisticLogBuilder
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.network.INetworkService
import com.netease.cloudmusic.network.domain.DomainConfig
import com.netease.cloudmusic.network.utils.CharsetUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class StatisticLogUploader(
    val mUploadApi: String,
    mSeqFile: String,
    mDomainConfig: DomainConfig
) :
    StatisticLogBuilder(mUploadApi, mSeqFile, mDomainConfig) {

    @SuppressLint("ForbidDeprecatedUsageError", "CheckResult")
    override fun uploadLog(action: String, logBody: String) {
        // Zipping and upload run off the caller's thread, and an IOException from zipping is
        // printed rather than thrown.
        TaskExecutor.submitRunnable(Runnable {
            try {
                val networkService = ServiceLocator2.getService(INetworkService::class.java)
                val url = CharsetUtils.formatUrl(buildUploadUrl(mUploadApi))
                Logger2.logDebug(
                    "PerfMonitor",
                    "url $url, logBody $logBody"
                )
                val params = zipEntry(logBody)
                // The upload is skipped when no INetworkService is found.
                params?.let { networkService?.uploadStatisticLog(url, it) }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        })
    }

    @Throws(IOException::class)
    private fun zipEntry(content: String): ByteArray? {
        // The ZipOutputStream is closed before baos is read, so the entry and the archive's
        // closing records are already written; reading baos earlier would give an incomplete
        // archive.
        ByteArrayOutputStream().use { baos ->
            ZipOutputStream(baos).use { zos ->
                zos.putNextEntry(ZipEntry(System.nanoTime().toString()))
                // Kotlin's toByteArray encodes the string as UTF-8.
                zos.write(content.toByteArray())
                zos.closeEntry()
            }
            return baos.toByteArray()
        }
    }

    override fun formatLogLine(
        action: String,
        json: JSONObject,
        otherAppendLogInfo: Map<String, Any>
    ): String {
        val res = super.formatLogLine(action, json, otherAppendLogInfo)
        // The timestamp is whole seconds, e.g. 12345 ms gives 12, so the line reads 12, U+0001,
        // action, U+0001, the builder's text, newline.
        return "${System.currentTimeMillis() / 1000}\u0001$action\u0001$res\n"
    }
}
