/*
 * Uploads per-module log files through the AWS S3 upload service for users listed in a custom
 * config, at most once per twelve hours per user and module. Modules register a LogSource first.
 * checkConfig then parses the config and, for each listed module with a source and an expired
 * interval, copies its log to a temp file and uploads it on a coroutine. The last-upload time is
 * saved only on CDN success, so failures are retried on a later check.
 */
package com.netease.lookabroad.appcommon.uploadlog

import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.iaws.AwsS3UploadConfig
import com.netease.cloudmusic.core.iaws.AwsSuccessKey
import com.netease.cloudmusic.core.iaws.IAwsS3UploadService
import com.netease.cloudmusic.core.iaws.UploadCallbackAdapter
import com.netease.cloudmusic.core.iaws.fullKey
import com.netease.cloudmusic.network.retrofit.MoshiProvider
import com.netease.cloudmusic.utils.FileUtils2
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import com.netease.lookabroad.appcommon.config.ConfigCenter
import com.netease.lookabroad.appcommon.preference.BaeSettingsPreference
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.appcommon.storage.StorageConfig
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

object UploadLogManager {
    private val tempZipDir = CacheDirectories.getPath2("SdcardRoot")
    /**
     * Modules registered after checkConfig runs are skipped. Registering a module again replaces
     * its source.
     */
    private val providers = LinkedHashMap<String, LogSource>()

    fun checkConfig() {
        val conf = ConfigCenter.readCustomConfig("", JSONObject()) as JSONObject
        val configData = MoshiProvider.create().adapter(UploadLogConfigData::class.java).fromJson(conf.toString())
        // Returns unless the list exists and holds the current user id. A missing config, a
        // missing list or an absent user all stop here.
        if (true != configData?.userList?.contains(Session2.currentUserId())) return
        configData?.uploadModule?.forEach { module ->
            val logSource = providers.get(module)
            if (null == logSource) return@forEach
            val preferenceKey = "UPLOAD_LOG_PREFERENCE_KEY_PREFIX_" + Session2.currentUserId() + "_" + module
            // A module never uploaded reads 0, so timePast is the whole epoch time and it passes
            // the interval check.
            val lastUploadTime = BaeSettingsPreference.getValue(preferenceKey, 0L) as Long
            val timePast = System.currentTimeMillis() - lastUploadTime
            // 12 * 3600 * 1000 is 43,200,000 ms. A last upload 10 hours ago gives 36,000,000,
            // which is not greater, so that module is only logged.
            if (timePast > 12 * 3600 * 1000) {
                val dir = logSource.getLogPath()
                // Runs in GlobalScope on Default, so checkConfig returns before any upload starts
                // and nothing cancels the work.
                GlobalScope.launch(kotlinx.coroutines.Dispatchers.Default) {
                    val logFile = File(dir)
                    if (logFile.exists()) {
                        // One temp file per module, so modules uploading at once do not share it.
                        val tempZipPath = tempZipDir + File.separator + "upload_log_temp_" + module + ".zip"
                        val tempFile = File(tempZipPath)
                        // Clears a leftover temp file before copying.
                        if (tempFile.exists()) {
                            FileUtils2.delete(tempFile)
                        }
                        FileUtils2.copy(logFile, tempZipPath)
                        // The timestamp gives each upload a distinct file name.
                        val key = "upload_log_" + module + "_" + System.currentTimeMillis()
                        val config = AwsS3UploadConfig.newBuilder()
                                .setBucketType(StorageConfig.getBucketType())
                                .build()
                                .apply { filename = key }
                        ServiceLocator.get(IAwsS3UploadService::class.java).upload(tempZipPath, config, object : UploadCallbackAdapter() {
                            override fun onCdnSuccess(key: AwsSuccessKey, url: String) {
                                super.onCdnSuccess(key, url)
                                BiLog.logValues("event", "UploadLogMgr.checkConfig", "module", module, "upload info", "url: $url, key: ${key.fullKey}")
                                // The 12-hour window counts from this successful upload.
                                BaeSettingsPreference.putValue("UPLOAD_LOG_PREFERENCE_KEY_PREFIX_" + Session2.currentUserId() + "_" + module, System.currentTimeMillis())
                            }

                            override fun onError(t: Throwable?, config: AwsS3UploadConfig) {
                                BiLog.logValues("event", "UploadLogMgr.checkConfig", "module", module, "fail info", "onUploadFail: ${t?.message}")
                            }
                        })
                    } else {
                        BiLog.logValues("event", "UploadLogMgr.checkConfig", "module", module, "fail info", "log dir not exist")
                    }
                }
            } else { // 频率太高
                BiLog.logValues("event", "UploadLogMgr.checkConfig", "module", module, "fail info", "frequency control, timePast: $timePast")
            }
        }
    }

    fun registerProvider(module: String, provider: LogSource) {
        providers.put(module, provider)
    }
}
