/*
 * Sets up statistic reporting and keeps the IStatistic that events are routed to. init must run
 * first. It builds stubs for configs 2000, 2001 and 2002, plus stubs for 3001 and 3003 in
 * debuggable builds only, wraps them in EncryptedStatisticStub and BiStatisticStub, and hands them
 * to StatisticRouter and StatisticReporter. It then stores the IStatistic from ServiceLocator2 in
 * the shared field. The "statistic" dispatcher and the BiLog callbacks read that field on every
 * event. The directory getters build paths under the app's files directory and create the
 * directories when needed.
 */
package com.netease.lookabroad.appcommon.statistic

import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.bilog.BiLog
import com.netease.cloudmusic.bilog.BiSessionInfo
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.core.statistic.IStatisticStubService
import com.netease.cloudmusic.core.statistic.StatisticModule
import com.netease.cloudmusic.core.statistic.StatisticRouter
import com.netease.cloudmusic.core.statistic.StatisticStub
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.pageview.PageViewManager
import com.netease.cloudmusic.service.callback.Dispatcher
import com.netease.cloudmusic.utils.AppUtils
import com.netease.lookabroad.appcommon.datareport.StatisticReporter
import com.netease.lookabroad.appcommon.statistic.api.BiStatisticStub
import com.netease.lookabroad.appcommon.statistic.api.EncryptedStatisticStub
import com.netease.lookabroad.appcommon.statistic.config.StatisticConfigBuilder
import com.netease.lookabroad.appcommon.statistic.config.StatisticConfigFactory
import java.io.File

class StatisticManager {

    companion object StatisticHelper {

        /**
         * Stays null until setStatisticInstance is called, which init does. While it is null,
         * events from the dispatcher and the BiLog callbacks are dropped.
         */
        private var statistic: IStatistic? = null

        /**
         * A non-directory at path is deleted first so that mkdirs can create a directory there. An
         * existing directory returns true without calling mkdirs.
         */
        fun ensureDirectory(path: String): Boolean {
            val pathFile = File(path)
            if (!pathFile.isDirectory) {
                pathFile.delete()
            }

            return if (pathFile.exists()) {
                true
            } else {
                val result = pathFile.mkdirs()
                result
            }
        }

        /**
         * 注册 BI 日志回调，转交给 IStatistic
         */
        fun scheduleUpload() {
            BiLog.init(object : BiSessionInfo {
                override fun log(action: String, json: JSONObject, realtime: Boolean) {
                    // If init has not stored an instance yet, the event is logged as an error and
                    // dropped, not queued.
                    getStatistic().let {
                        if (it == null) {
                            Logger2.e("StatisticUtils", "null iStatistic, waiting permission ?")
                        } else {
                            it.logJSON(action, json)
                        }
                    }
                }
            }, true)
        }

        /**
         * 立即上传日志
         */
        fun forceUpload() {
            // Looks up IStatistic in ServiceLocator2 on each call instead of reading the stored
            // field, and does nothing when the lookup returns null.
            val statistic = ServiceLocator2.getService(IStatistic::class.java)
            statistic?.forceUpload()
        }

        /**
         * Like the other directory getters, this returns the path whatever ensureDirectory
         * reports.
         */
        fun getMamStatisticDir(): String {
            val file = AppContext.getContext().filesDir.absolutePath

            val mamStat = file + File.separator + "MAMStatistic"
            return mamStat.also { ensureDirectory(it) }
        }


        fun getStatistic(): IStatistic? {
            return statistic
        }

        fun getStatMonitorDir(): String {
            //应用目录
            val file = AppContext.getContext().filesDir.absolutePath
            //本地监控文件夹
            val monitor = file + File.separator + "statMonitor"
            return monitor.also { ensureDirectory(it) }
        }

        fun getStatisticDir(): String {
            //应用文件夹
            val file = AppContext.getContext().filesDir.absolutePath
            val stat = file + File.separator + "Statistic"
            return stat.also { ensureDirectory(it) }
        }

        fun init() {
            StatisticModule.init()

            val statService: IStatisticStubService = ServiceLocator2.getService(IStatisticStubService::class.java)
            val mBiStat = statService.newStatisticStub(StatisticConfigBuilder.buildConfig(2000)) // bi 上报服务
            val mErrorStat = statService.newStatisticStub(StatisticConfigBuilder.buildConfig(2002))
            val mStatEncrypt = statService.newStatisticStub(StatisticConfigBuilder.buildConfig(2001)) // apm 上报服务

            // In release builds both monitor stubs are null, and the wrapper classes skip them
            // through null-safe calls.
            val statMonitor3001: StatisticStub?
            statMonitor3001 = if (AppUtils.isDebuggable()) statService.newStatisticStub(StatisticConfigFactory.createConfig(3001)) else null

            val statMonitor3003: StatisticStub?
            statMonitor3003 = if (AppUtils.isDebuggable()) statService.newStatisticStub(StatisticConfigFactory.createConfig(3003)) else null

            // Calls go from BiStatisticStub to EncryptedStatisticStub and then to the 2000 stub.
            // The 3001 stub gets BiStatisticStub's debug copies, and the 3003 stub only receives
            // logJsonToAll calls.
            val encryptedStatisticStub = EncryptedStatisticStub(mBiStat, statMonitor3003)
            val statisticStub = BiStatisticStub(encryptedStatisticStub, statMonitor3001)
            // StatisticReporter gets the encrypted stub directly, so its events never reach the
            // 3001 copy.
            StatisticReporter.instance.setDelegate(encryptedStatisticStub)
            StatisticRouter.setup(statisticStub, mStatEncrypt, mErrorStat, mainStub = statisticStub)

            // Stored before the dispatcher and the BiLog callback below are registered, so the
            // events they handle find the field set.
            setStatisticInstance(ServiceLocator2.getService(IStatistic::class.java))
            ServiceLocator2.register("statistic", object : Dispatcher {
                override fun dispatch(event: String?, vararg values: Any?) {
                    // A null event name is sent as an empty string.
                    getStatistic()?.log(event ?: "", *values)
                }
            })

            BiLog.init(object : BiSessionInfo {

                override fun log(action: String, json: JSONObject, realtime: Boolean) {

                    // Page-view extras are copied into each event's JSON and overwrite keys of the
                    // same name.
                    val extras = PageViewManager.getInstance().extraLogInfo

                    for (entry in extras.entries) {
                        json[entry.key] = entry.value
                    }

                    if (realtime) {
                        // A missing or non-string mspm value becomes an empty string.
                        val spm = json.get("mspm") as? String ?: ""
                        // A realtime event is logged and then flushed at once by forceUpload.
                        getStatistic()?.logJSONRealTime(action, spm, json) //有实时上传
                        getStatistic()?.forceUpload()
                    } else {
                        getStatistic()?.logJSON(action, json)
                    }

                }
            }, AppUtils.isDebuggable())
        }

        /**
         * Passing null makes the dispatcher and the BiLog callbacks drop events from then on.
         */
        fun setStatisticInstance(statistic: IStatistic?) {
            this.statistic = statistic
        }
    }
}
