/*
 * Downloads new config content in the background and keeps one current task per app key.
 * scheduleUpdate starts a task unless the existing one for that key targets the same or a higher
 * version and has not finished in failure. A higher version marks the old task stopped so it won't
 * save. Each task fetches the URL and checksums the body. It saves body and version through the
 * key's app config only when the checksum matches and the task is not stopped. Every outcome is
 * logged as a dev event.
 */
package com.netease.cloudmusic.core.customconfig

import android.util.Log
import base.common.android.util.checksum.ChecksumUtils
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.network.INetworkService
import java.util.concurrent.atomic.AtomicBoolean

object CustomConfigUpdater {
    class UpdateTask(private val url: String, private val checkSum: String, private val appKey: String, val version: Int) : Runnable {
        val succeeded = AtomicBoolean(false)
        /**
         * Set by scheduleUpdate to cancel a superseded task, and always by the finally block when
         * run ends; stopped with succeeded still false means the task ended without saving.
         */
        val stopped = AtomicBoolean(false)
        override fun run() {
            try {
                ServiceLocator2.getService(IStatistic::class.java).logDevBI("test_sdk_customconfig",
                        "action", "updateTaskStart",
                        "version", version,
                        "appKey", appKey,
                        "url", url,
                        "checkSum", checkSum
                )
                val activeNetworkSession = ServiceLocator2.getService(INetworkService::class.java)
                val response = activeNetworkSession[url]
                // A null response or body yields an empty string, which is still checksummed and
                // compared.
                val body = response?.body?.string() ?: ""
                val actualCheckSum = ChecksumUtils.checksum(body.toByteArray())
                if (actualCheckSum == checkSum) {
                    // Checked after the download, so a superseded task still fetches the content
                    // but skips the save.
                    if (!stopped.get()) {
                        AppConfigRegistry.getAppConfig(appKey)?.saveConfig(body, version)
                        ServiceLocator2.getService(IStatistic::class.java).logDevBI("test_sdk_customconfig",
                                "action", "updateSuccess",
                                "version", version,
                                "appKey", appKey,
                                "url", url,
                                "checkSum", checkSum
                        )
                        succeeded.set(true)
                    } else {
                        ServiceLocator2.getService(IStatistic::class.java).logDevBI("test_sdk_customconfig",
                                "action", "taskCancel",
                                "version", version,
                                "appKey", appKey,
                                "url", url,
                                "checkSum", checkSum
                        )
                    }
                } else {
                    ServiceLocator2.getService(IStatistic::class.java).logDevBI("test_sdk_customconfig",
                            "action", "checkSumError",
                            "version", version,
                            "appKey", appKey,
                            "url", url,
                            "checkSum", checkSum
                    )
                }
            } catch (e: Exception) {
                ServiceLocator2.getService(IStatistic::class.java).logDevBI("test_sdk_customconfig",
                        "action", "taskError",
                        "version", version,
                        "appKey", appKey,
                        "url", url,
                        "checkSum", checkSum,
                        "message", e.message ?: ""
                )
                Log.i("CustomConfigFetcher", e.message ?: "")
            } finally {
                // Runs after success, mismatch or exception alike, so scheduleUpdate can tell the
                // task is no longer running.
                stopped.set(true)
            }
        }
    }

    /**
     * Tasks are replaced but never removed, so each key keeps its latest task; access goes through
     * the synchronized scheduleUpdate.
     */
    private val tasks = mutableMapOf<String, UpdateTask>()

    @Synchronized
    fun scheduleUpdate(url: String, checkSum: String, appKey: String, version: Int) {
        val oldTask = tasks[appKey]
        // With a version 5 task running, another 5 is ignored and a 6 replaces it. A version 5
        // task that ended in a checksum error or exception is retried even for the same version 5.
        if (oldTask == null || oldTask.version < version || (oldTask.stopped.get() && !oldTask.succeeded.get())) {
            oldTask?.stopped?.set(true)
            val task = UpdateTask(url, checkSum, appKey, version)
            tasks[appKey] = task
            TaskExecutor.execute(task)
        }
    }
}
