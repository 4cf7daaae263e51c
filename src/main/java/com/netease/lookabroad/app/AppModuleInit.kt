/*
 * Runs the app's module setup in four stages, split by main versus sub-process and by whether the
 * launch permission step has passed. BaeApplication calls a without-permissions method from
 * onCreate and the matching with-permissions method from initWithPermissions. Each stage calls
 * CommonModuleInit first, then ModuleInitializer for the same stage, then adds its own setup. The
 * main process with permissions also starts FCM push, registers a red-dot listener and schedules
 * the nim log check. The listener turns each unread notification into a FansEvent broadcast.
 */
package com.netease.lookabroad.app

import android.app.Application
import android.content.Intent
import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.aws.AwsServiceInitializer
import com.netease.cloudmusic.core.fcm.FcmInitializer
import com.netease.cloudmusic.core.interprocess.utils.ThreadPoolUtils
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.push.IPushService
import com.netease.cloudmusic.push.PushConfig
import com.netease.lookabroad.app.handler.ErrorDialogHandler
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.appcommon.bi.setup.BiLogSetup
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import com.netease.lookabroad.appcommon.router.PushRedirectHandler
import com.netease.lookabroad.appcommon.init.CommonModuleInit
import com.netease.lookabroad.appcommon.uploadlog.LogSource
import com.netease.lookabroad.appcommon.uploadlog.UploadLogManager
import com.netease.lookabroad.appservice.ModuleInitializer
import com.netease.lookabroad.logger.AdLoggerSetup
import com.netease.lookabroad.main.PreloadService
import com.netease.lookabroad.privateMsg.fans.reddot.RedDotObserverRegistry
import com.netease.lookabroad.privateMsg.fans.reddot.UnreadNotificationListener
import com.netease.lookabroad.privateMsg.fans.reddot.BizUnreadNotificationData
import com.netease.lookabroad.privateMsg.session.structure.FansEvent

@StabilityInferred(parameters = 0)
class AppModuleInit private constructor() {
    companion object {
        /**
         * Single shared instance; the private constructor means callers can only reach the class
         * through it.
         */
        val instance = AppModuleInit()

        private fun flushUploadLogs() {
            // Runs on the UI thread once the delay set in initNimLogUpload has passed.
            UploadLogManager.checkConfig()
        }
    }

    private fun initRedDotListener() {
        // The registry is initialised before any listener is added to it.
        RedDotObserverRegistry.init()
        // Notifications under the "notice_followed" key are delivered to a new RedDotListener.
        RedDotObserverRegistry.addListener("notice_followed", RedDotListener())
    }

    private fun initNimLogUpload() {
        // The provider is registered first, so it is already in place when the delayed checkConfig
        // runs.
        UploadLogManager.registerProvider("nim", NimUserIdProvider())
        // The delay is 5000 ms, so the check runs later on the UI thread and not inside this call.
        ThreadPoolUtils.postOnUIDelayed(
            { flushUploadLogs() },
            5000L
        )
    }

    fun initAllProcessWithPermissions(context: Application) {
        Log.d("AppModuleInit", "allProcessWithPermissions")
        // In every stage method of this class, the common layer runs before the module layer.
        CommonModuleInit.initAllProcess(context)
        ModuleInitializer.initAllProcessWithPermissions(context)
        // BI logging setup comes last in this stage, after both module layers.
        BiLogSetup.init(context)
    }

    fun initAllProcessWithoutPermissions(application: Application) {
        Log.d("AppModuleInit", "allProcessWithoutPermissions")
        CommonModuleInit.initAllProcessWithoutPermissions(application)
        ModuleInitializer.initAllProcessWithoutPermissions(application)
        // The ErrorDialogHandler is registered with ServiceLocator2 under the name "compatInvoke".
        ServiceLocator2.registerServiceByName("compatInvoke", ErrorDialogHandler())
        AwsServiceInitializer.init(application)
    }

    fun initMainProcessWithPermissions(context: Application) {
        Log.d("AppModuleInit", "mainProcessWithPermissions")
        CommonModuleInit.initMainProcess(context)
        ModuleInitializer.initMainProcessWithPermissions(context)
        // FCM is started with a push config whose listener is a PushRedirectHandler bound to the
        // application.
        FcmInitializer.initialize(
            context,
            PushConfig.Builder().setListener(PushRedirectHandler(context)).build()
        )
        // The push service is looked up only after FCM is initialised, and it registers for push
        // straight away.
        val service = ServiceLocator.getService(IPushService::class.java)
        service.setUserAccount("")
        service.registerPush()

        initRedDotListener()

        initNimLogUpload() // 初始化nim日志上传
    }

    fun initMainProcessWithoutPermissions(application: Application) {
        Log.d("AppModuleInit", "mainProcessWithoutPermissions")
        CommonModuleInit.initMainProcessWithoutPermissions(application)
        ModuleInitializer.initMainProcessWithoutPermissions(application)
        AdLoggerSetup.register()
        // PreloadService is started only here, in the main process stage without permissions.
        AppContext.getInstance().startService(Intent(AppContext.getInstance(), PreloadService::class.java))
    }

    fun initSubProcessWithPermissions(context: Application, process: Int) {
        Log.d("AppModuleInit", "subProcessWithPermissions, process = " + process)
        CommonModuleInit.initSubProcess(context, process)
        // Sub-process stages pass the process number from AppContext down to both module layers.
        ModuleInitializer.initSubProcessWithPermissions(context, process)
    }

    fun initSubProcessWithoutPermissions(context: Application, process: Int) {
        Log.d("AppModuleInit", "subProcessWithoutPermissions, process = " + process)
        CommonModuleInit.initSubProcessWithoutPermissions(context, process)
        ModuleInitializer.initSubProcessWithoutPermissions(context, process)
    }

    /**
     * LogSource for the "nim" uploads; it returns the "nim" cache directory path, which may be
     * null.
     */
    class NimUserIdProvider: LogSource {
        override fun getLogPath(): String? {
            return CacheDirectories.getDirPath("nim")
        }
    }

    class RedDotListener: UnreadNotificationListener {
        /**
         * Each unread notification is written to the BI log as JSON first. Its total and
         * incremental counts are then broadcast as a FansEvent on the event center's
         * "FANS_EVENT_KEY" channel.
         */
        override fun onUnreadNotification(notification: BizUnreadNotificationData) {
            BiLog.logValues("event", "onRedDotNotificationReceive", "data", JSON.toJSONString(notification))
            ServiceLocator.getService(
                IEventCenter::class.java
            )
                .get("FANS_EVENT_KEY")
                .broadcast(
                    FansEvent(
                        notification.totalCount,
                        notification.incrementalCount
                    )
                )
        }
    }
}
