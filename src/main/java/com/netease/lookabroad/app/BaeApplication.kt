/*
 * Application class that works out which process it runs in and then drives startup in two phases.
 * attachBaseContext sets the static instance and the SDK config. onCreate sets up the event
 * center, language, inter-process support, the process type and a global handler thread, then runs
 * the without-permissions module init. The with-permissions init and the startup tasks then run,
 * either at the end of onCreate when no permission request is needed or later when the launcher
 * calls show(). The initialized flag keeps that second phase from running twice. The class also
 * acts as the LoadingView that LoadingActivity hands to the launcher.
 */
package com.netease.lookabroad.app

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.HandlerThread
import android.util.Log
import android.os.Process
import androidx.compose.runtime.internal.StabilityInferred
import com.netease.cloudmusic.appground.AppGroundListener
import com.netease.cloudmusic.appground.IAppGroundManager
import com.netease.cloudmusic.common.AppConfig
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.AppCore
import com.netease.cloudmusic.common.ProcessInfoProvider
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.framework2.loading.LoadingView
import com.netease.cloudmusic.common.framework2.loading.PermissionUtils
import com.netease.cloudmusic.core.interprocess.InterProcessMgr
import com.netease.cloudmusic.eventcenter.EventCenterInitializer
import com.netease.cloudmusic.log.tracker.TrackerConfig
import com.netease.cloudmusic.utils.AppUtils
import com.netease.cloudmusic.utils.AppUtils2
import com.netease.cloudmusic.utils.NetworkUtils
import com.netease.lookabroad.app.startup.StartupTaskRunner
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.multilanguagedetect.LanguageContextWrapper
import com.netease.lookabroad.appcommon.multilanguagedetect.MultiLanguageDetectUtils
import com.netease.nis.bugrpt.user.ReLinker
import kit.log.logger

@StabilityInferred(parameters = 0)
open class BaeApplication : Application(), LoadingView, AppGroundListener, ProcessInfoProvider, AppCore {

    companion object {
        /**
         * Set in attachBaseContext, so it is ready before onCreate and before LoadingActivity
         * reads it.
         */
        lateinit var instance: BaeApplication
    }

    /**
     * Defaults to 1, so isMainProcess reports true until onCreate stores the detected type.
     */
    private var processType = 1
    /**
     * Guards initWithPermissions, so module init and startup tasks are not repeated when both
     * onCreate and show() reach it.
     */
    private var initialized = false
    /**
     * Created in onCreate on its own HandlerThread and handed to StartupTaskRunner.
     */
    @Volatile private lateinit var globalHandler: LoggingHandler

    /**
     * The launcher's loading view: called once the privacy and permission steps are through.
     */
    override fun show() {
        initWithPermissions()
    }

    // Application's static getProcessName() (API 28) takes the default getter name.
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("getAppProcessName")
    override val processName: String
        get() = if (Build.VERSION.SDK_INT >= 28) getProcessName() else packageName

    /**
     * The core step of the startup tasks; module init has already run in initWithPermissions.
     */
    override fun initialize() {
        Log.d("BaeApplication", "core initialized in $processName")
    }

    fun initWithPermissions() {
        // Needs globalHandler, which onCreate creates before its own call to this method.
        if (initialized) return
        val appModuleInit = AppModuleInit.instance
        appModuleInit.initAllProcessWithPermissions(this@BaeApplication)
        // Branches on the process stored in AppContext, which onCreate set from getProcessType.
        if (AppContext.getInstance().isMainProcess()) {
            appModuleInit.initMainProcessWithPermissions(this@BaeApplication)
        } else {
            appModuleInit.initSubProcessWithPermissions(this@BaeApplication, AppContext.getInstance().getProcess())
        }

        // The startup tasks run only after module init. The flag is set only after they return, so
        // an exception thrown here leaves it false.
        StartupTaskRunner(this@BaeApplication, globalHandler).runAll()
        initialized = true
    }

    override fun isMainProcess(): Boolean {
        // Reads the field rather than AppContext; the two hold the same value once onCreate has
        // run.
        return processType == 1
    }

    override fun getProcessTag(): String {
        // For example, the main process gives "process1" and an unmatched sub-process gives
        // "process100".
        return "process$processType"
    }

    // 1 is the main process; sub-processes are told apart by the suffix after ':' in their name.
    private fun getProcessType(): Int {
        try {
            val pid = Process.myPid()
            val manager =
                getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val list = manager.runningAppProcesses
            // A null process list gives the range -2 downTo 0, which is empty, so the method falls
            // through to 100.
            for (i in (list?.size ?: -1) - 1 downTo 0) {
                val info = list!![i]
                if (info.pid == pid) {
                    val processName = info.processName
                    // Suffixes are checked in the order core, browser, viewer. Example:
                    // "pkg:viewer" gives 4, "pkg:other" gives 100, and a name with no colon gives
                    // 1.
                    if (processName.contains(":")) {
                        if (processName.endsWith("core")) {
                            return 5
                        }
                        if (processName.endsWith("browser")) {
                            return 2
                        }
                        if (processName.endsWith("viewer")) {
                            return 4
                        }

                        return 100
                    }
                    return 1
                }
            }
        } catch (throwable: Throwable) {
            // Any exception, such as a failed system service lookup, leads to the fallback value
            // of 100 below.
            throwable.printStackTrace()
        }
        return 100
    }

    private fun initInterProcess() {
        InterProcessMgr.getInstance().apply {
            init(this@BaeApplication)
            // Only the "main" and "viewer" entries are passed to the inter-process manager.
            injectProcessList(
                listOf(
                    "main", "viewer"
                )
            )
        }
    }

    private fun setProcessType(processType: Int) {
        // The log line shows the old value, because it runs before the assignment.
        logger("mProcess被赋值 ${this.processType}")
        this.processType = processType
    }

    private fun initSdkConfig() {
        // Fixed build and tenant values are set on every start, from attachBaseContext, before
        // onCreate runs.
        AppConfig.buildVersion = "1642663120"
        AppConfig.tenant = "vendor"
        AppUtils2.setMode(1)

        // Tracker monitoring and reporting are both switched off.
        TrackerConfig.monitorEnabled = false
        TrackerConfig.reportEnabled = false
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this@BaeApplication
        // AppContext receives the base context wrapped in LanguageContextWrapper, while super
        // receives the unwrapped base.
        AppContext.getInstance().attachBaseContext(LanguageContextWrapper(base))
        initSdkConfig()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The stored locale choice is applied again after every configuration change.
        LanguageHelper.applySelectedLocale(this)
    }

    override fun onCreate() {
        super.onCreate()
        // The event center and language support are set up before inter-process support and
        // process detection.
        EventCenterInitializer.init(this)
        LanguageHelper.init(this)
        initInterProcess()
        // In debuggable builds, the multi-language checker starts and the permission request is
        // switched off before the check near the end of onCreate reads it.
        if (AppUtils.isDebuggable()) {
            MultiLanguageDetectUtils.initialize(this)
            /**
             * 开发环境下取消权限申请流程
             */
            NetworkUtils.markLoadingPermissionRequested()
            PermissionUtils.setPermissionRequestNeeded(false)
        }
        ReLinker.loadLibrary(this, "poison")
        // The detected type is stored in AppContext first and then copied into processType, so
        // both hold the same value.
        AppContext.getInstance().setProcess(getProcessType())
        setProcessType(AppContext.getInstance().getProcess())
        // The thread is started before its looper is read, and globalHandler is set before
        // initWithPermissions can use it.
        HandlerThread("GlobalHandlerThread").apply {
            start()
            globalHandler = LoggingHandler(looper)
        }
        LanguageHelper.applySelectedLanguage(this)

        val appModuleInit = AppModuleInit.instance
        // Without-permissions module init runs for every process, followed by the main or
        // sub-process variant.
        appModuleInit.initAllProcessWithoutPermissions(this)
        if (AppContext.getInstance().isMainProcess()) {
            appModuleInit.initMainProcessWithoutPermissions(this)
        } else {
            appModuleInit.initSubProcessWithoutPermissions(this, AppContext.getInstance().getProcess())
        }

        // When no permission request is needed, the second phase runs here; otherwise it waits for
        // the launcher to call show().
        if (!PermissionUtils.isPermissionRequestNeeded()) {
            initWithPermissions()
        }

        // Registers for foreground and background callbacks; both handlers below are empty.
        ServiceLocator2.getService(IAppGroundManager::class.java).addAppGroundListener(this)

        // The selected language is applied once more as the final step of onCreate.
        LanguageHelper.applySelectedLanguage(this)
    }

    override fun onAppForeground(toActivity: Activity?) {
    }

    override fun onAppBackground(fromActivity: Activity?) {
    }

}
