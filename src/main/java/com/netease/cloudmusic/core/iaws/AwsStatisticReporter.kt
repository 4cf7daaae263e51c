/*
 * Sends upload outcome events to the statistics service as flat name/value pairs. Success and
 * failure events carry the upload config as JSON, narrowed to AwsReportConfig; success events also
 * carry the response metadata, with token and secret key set to null. The JSON comes from the
 * network service's Moshi instance, which is looked up once when the object initializes. A
 * serialization exception is logged and leaves that field as an empty string, so the event is
 * still sent.
 */
package com.netease.cloudmusic.core.iaws

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.network.INetworkService

internal object AwsStatisticReporter {
    private val moshi = ServiceLocator.getService(INetworkService::class.java).moshi

    private fun responseMetaToJson(meta: AwsUploadResponseMeta): String {
        try {
            // Credentials are left out of the statistics payload
            return moshi.adapter(AwsUploadResponseMeta::class.java)
                .toJson(meta.copy(token = null, secretAccessKey = null))
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.e("AwsLogger", "moshi decode exception $e")
        }
        return ""
    }

    private fun reportConfigToJson(config: AwsS3UploadConfig): String {
        val reportConfig = AwsReportConfig(
            config.filename,
            config.type,
            config.bucket,
            config.bizKey,
            config.antiTag,
            config.uploadId
        )
        try {
            return moshi.adapter(AwsReportConfig::class.java).toJson(reportConfig)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.e("AwsLogger", "moshi decode exception $e")
        }
        return ""
    }

    /**
     * Values alternate name and value, for example "url", url, and are spread into logDevBI
     * unchanged.
     */
    fun logBI(mspm: String?, vararg values: Any?) {
        ServiceLocator2.getService(IStatistic::class.java).logDevBI(mspm, *values)
    }

    /**
     * A null throwable is reported with a placeholder text in both cause fields rather than
     * leaving them out.
     */
    fun reportUploadFailure(e: Throwable?, config: AwsS3UploadConfig) {
        logBI(
            "aws_fail_upload",
            "config",
            reportConfigToJson(config),
            "cause",
            e?.toString() ?: "unknow exception",
            "causeMsg",
            e?.message ?: "unknow exception"
        )
    }

    fun reportCdnSuccess(url: String) {
        logBI("aws_success_cdn", "url", url)
    }

    fun reportUploadSuccess(key: AwsSuccessKey) {
        logBI(
            "aws_success_upload",
            "config",
            reportConfigToJson(key.config),
            "responseMeta",
            responseMetaToJson(key.uploadMeta)
        )
    }
}
