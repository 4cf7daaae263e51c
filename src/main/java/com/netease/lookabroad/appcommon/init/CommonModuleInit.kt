/*
 * Runs the app's shared startup work, split into entry points by process kind (main, sub, all) and
 * by whether permissions are already granted. The all-process entry without permissions sets up
 * modules, crash handling, routing and the JS bridge. The all-process entry with permissions sets
 * up statistics, payments, sharing, network, login, links and web cache. The main-process entries
 * start the Facebook SDK and AppsFlyer, later release held AppsFlyer data and refresh experiment
 * groups, while the sub-process entries only log. Private helpers group the steps, and the nested
 * classes adapt config-key, network-result and login-error callbacks.
 */
package com.netease.lookabroad.appcommon.init

import android.app.Application
import android.content.Context
import android.util.Log
import d.g.flags.FeatureFlags
import com.facebook.FacebookSdk
import com.netease.cloudmusic.abtest2.ABTestManagerProvider
import com.netease.cloudmusic.abtest2.ABTestRegistry
import com.netease.cloudmusic.abtest2.IABTestManager
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.cloudmusic.appground.AppGroundInitializer
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.nova.autobind.AutoBinder
import com.netease.cloudmusic.core.activitytrimmer.ActivityTrimmerController
import com.netease.cloudmusic.core.activitytrimmer.installTrimmer
import com.netease.cloudmusic.core.customconfig.ConfigKeysProvider
import com.netease.cloudmusic.core.customconfig.registerDefault
import com.netease.cloudmusic.core.data.DataInitializer
import com.netease.cloudmusic.core.icustomconfig.ICustomConfig
import com.netease.cloudmusic.core.jsbridge.IJSBridgeService
import com.netease.cloudmusic.core.link.LinkInitializer
import com.netease.cloudmusic.core.load.LoadConfig
import com.netease.cloudmusic.core.load.LoadManager
import com.netease.cloudmusic.core.location.LocationBootstrap
import com.netease.cloudmusic.core.webcacheapi.WebResConfig
import com.netease.cloudmusic.core.webcache.WebCacheSetup
import com.netease.cloudmusic.core.router.RouterInit
import com.netease.cloudmusic.core.upload.UploadInitializer
import com.netease.cloudmusic.core.webcache.res.WebResAgent
import com.netease.cloudmusic.core.webview.setProcessDataDirectorySuffix
import com.netease.cloudmusic.im.IMServiceRegistry
import com.netease.cloudmusic.live.login.GlobalLoginImpl
import com.netease.cloudmusic.live.login.ILogin
import com.netease.cloudmusic.live.login.LoginConfig
import com.netease.cloudmusic.live.overseas.OverseaShareRegistrar
import com.netease.cloudmusic.network.NetworkFacade
import com.netease.cloudmusic.network.cookie.CookieStore
import com.netease.cloudmusic.network.listener.ResultListener
import com.netease.cloudmusic.nim.NimServiceRegistry
import com.netease.cloudmusic.share.framework.IShareService
import com.netease.cloudmusic.share.framework.ShareConfig
import com.netease.cloudmusic.utils.UriUtils
import com.netease.cloudmusic.utils.VersionUtils
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.live.login.impl.LiveLoginFactory
import com.netease.live.login.interfaces.ILiveLogin
import com.netease.live.login.interfaces.LoginErrorListener
import com.netease.live.login.meta.UrsInitConfig
import com.netease.live.overseas.payment.impl.GooglePayRegistrar
import com.netease.live.im.manager.SessionServiceHolder
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import com.netease.lookabroad.appcommon.config.ConfigCenter
import com.netease.lookabroad.appcommon.crash.AppCrashHandler
import com.netease.lookabroad.appcommon.picker.GalleryRegistry
import com.netease.lookabroad.appcommon.crash.CrashHunter
import com.netease.lookabroad.appcommon.httpconfig.LifecycleEvents
import com.netease.lookabroad.appcommon.httpconfig.NetworkConfig
import com.netease.lookabroad.appcommon.network.client.RetrofitProvider
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.lookabroad.appcommon.network.cookie.CustomCookieStore
import com.netease.lookabroad.appcommon.notification.NotificationChannels
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.MainActivityInterceptor
import com.netease.lookabroad.appcommon.router.OrpheusSchemeInterceptor
import com.netease.lookabroad.appcommon.router.RouterErrorListener
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.appcommon.statistic.StatisticManager
import com.netease.lookabroad.appcommon.webview.JsBridgeImpl
import com.netease.lookabroad.appcommon.webview.router.UriRouteHandler
import com.netease.lookabroad.gift.IBalanceService
import com.netease.lookabroad.gift.balance.BalanceManager
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object CommonModuleInit {

    /**
     * CrashHunter is set up on a GlobalScope coroutine, so it may still be running when this
     * returns. The default uncaught-exception handler is replaced at once, handing AppCrashHandler
     * the StackTrace cache path and replacing any handler set earlier in the process.
     */
    private fun initCrashHandler(application: Application) {
        GlobalScope.launch {
            CrashHunter.init(application)
        }
        Thread.setDefaultUncaughtExceptionHandler(
            AppCrashHandler(
                application,
                CacheDirectories.getPath2("StackTrace")
            )
        )
    }

    private fun initShareService(context: Context) {
        // Registration runs before the IShareService lookup below. The share config maps the Image
        // and Video keys to their cache directories.
        OverseaShareRegistrar.register()
        val shareService =
            ServiceLocator.getService(IShareService::class.java)
        shareService.initConfig(
            context,
            ShareConfig.Builder()
                .put("Image", CacheDirectories.getPath2("Image"))
                .put("Video", CacheDirectories.getPath2("Video"))
                .build()
        )
    }

    private fun initNetworkAndLogin(application: Application) {
        // Registers the URS_APPID key with a default pair whose second value is the app's version
        // name.
        registerDefault(
            UrsAppIdProvider(),
            Pair<String, String>("", VersionUtils.getVersionName(AppContext.getApplication()))
        )
        val config = NetworkConfig.getInstance()
        NetworkFacade.init(config)
        // NetworkFacade.init receives this config instance. The logger, Moshi and Retrofit are set
        // on it afterwards, so they change the same object the facade was given.
        config.setLogger(CodeResultHandler())
        ServiceLocator2.getService(
            ICustomConfig::class.java
        ).init(false)

        val retrofitProvider = RetrofitProvider
        config.setMoshi(retrofitProvider.provideMoshi())
        config.setRetrofit(retrofitProvider.getRetrofit())

        UploadInitializer.init()
        UriUtils.setDomainProvider { listOf("", "") }
        ImagePreloader.init(
            application,
            CacheDirectories.getPath2("Cache"),
            CacheDirectories.getPath2("Image")
        )
        ServiceLocator.registerService(
            CookieStore::class.java,
            CustomCookieStore.getInstance()
        )
        // The trimmer flag comes from the custom config, defaults to false, and is read after the
        // ICustomConfig init call above.
        ServiceLocator.getService(ActivityTrimmerController::class.java)
            .setEnable(ConfigCenter.readCustomConfig("", false))

        // Two login stacks are configured with the same host and product name. ILogin is
        // registered, then looked up and initialized. The ILiveLogin below has its URS SDK set up
        // and its error logger attached before it is registered.
        ServiceLocator.registerService(
            ILogin::class.java,
            GlobalLoginImpl(
                LoginConfig {
                    setUrsHost("https://auth.example")
                    setUrsPublicKey("")
                    setProductPrivateKey("")
                    setProductName("mimolive")
                }
            )
        )
        ServiceLocator.getService(ILogin::class.java)
            .loginInit(application)

        val iLiveLogin = LiveLoginFactory.create()
            .apply {
                initUrsSdk(application, UrsInitConfig {
                    ursHost = "https://auth.example"
                    ursPublicKey = ""
                    productPrivateKey = ""
                    productName = "mimolive"
                })
                registerLog(LiveLoginLogger())
            }
        ServiceLocator.registerService(ILiveLogin::class.java, iLiveLogin)
    }

    private fun initModules(application: Application) {
        AppGroundInitializer.install(application)
        DataInitializer.init()
        LocationBootstrap.register()
        StatisticManager.scheduleUpload()
        // The feature-flag registry is filled before ABTestManagerProvider.create runs.
        ABTestRegistry.register(FeatureFlags())
        GalleryRegistry.instance.register()
        ABTestManagerProvider.create()
        NimServiceRegistry.registerServices(2)
        IMServiceRegistry.init()
        SessionServiceHolder.init()
        ServiceLocator.registerService(IBalanceService::class.java, BalanceManager)
    }

    private fun initWebCache(context: Context) {
        // The web cache lives in a webCache folder under the app cache dir, for example
        // /data/user/0/<package>/cache/webCache. The third WebResAgent argument tells it whether
        // this is the main process.
        val cacheDir =
            context.cacheDir.absolutePath + File.separator + "webCache"
        WebResAgent.init(
            context,
            WebResConfig(
                cacheDir,
                "kayalive"
            ), AppContext.getApplication().isMainProcess()
        )
        WebCacheSetup.register(true)
        // LoadManager gets the application context and a default LoadConfig.
        LoadManager.init(
            context.applicationContext, LoadConfig.Builder()
                .build()
        )
    }


    /**
     * Clears the cache directories, creates the notification channel and releases any AppsFlyer
     * conversion data held since AppsFlyerTracker.init. The user id is parsed as a Long for the
     * experiment refresh and falls back to 0 when it is not numeric; for example, "12345" gives
     * 12345 and "abc" gives 0.
     */
    fun initMainProcess(context: Application) {
        Log.d("CommonModuleInit", "mainProcessWithPermissions")
        CacheDirectories.clearAll()
        NotificationChannels.instance.createChannel()
        AppsFlyerTracker.markInitialized(context)
        // The experiments' groups are fetched once the network is set up; the other processes take
        // them from the store's update broadcast.
        ServiceLocator2.getService(IABTestManager::class.java).refresh(Session2.currentUserId().toLongOrNull() ?: 0, null)
    }

    /**
     * Starts the Facebook SDK and AppsFlyer. Conversion data that AppsFlyer reports before
     * initMainProcess calls markInitialized is held until then.
     */
    fun initMainProcessWithoutPermissions(application: Application) {
        Log.d("CommonModuleInit", "mainProcessWithoutPermissions")
        FacebookSdk.sdkInitialize(application)
        AppsFlyerTracker.init(application)
    }

    /**
     * Sub-process entries only log the process number; no module is set up here.
     */
    fun initSubProcess(context: Application, process: Int) {
        Log.d("CommonModuleInit", "subProcessWithPermissions, process = $process")
    }

    fun initSubProcessWithoutPermissions(application: Application, process: Int) {
        Log.d("CommonModuleInit", "subProcessWithoutPermissions, process = $process")
    }

    /**
     * Runs in every process once permissions are held. Statistics start first, and the network and
     * login stack is built before LinkInitializer and the web cache.
     */
    fun initAllProcess(context: Application) {
        Log.d("CommonModuleInit", "allProcessWithPermissions")
        StatisticManager.init()
        GooglePayRegistrar.register()
        initShareService(context)
        initNetworkAndLogin(context)
        LinkInitializer.init("")
        initWebCache(context)
    }

    /**
     * Module registration and crash handling come before the router is set up. Interceptors and
     * the URI child handler are added only after RouterInit.init, and the WebView data-directory
     * suffix is set last.
     */
    fun initAllProcessWithoutPermissions(application: Application) {
        Log.d("CommonModuleInit", "allProcessWithoutPermissions")
        AppGroundInitializer.install(application)
        AutoBinder.init()
        initModules(application)
        initCrashHandler(application)
        RouterInit.init(application, "mimolive", RouterErrorListener())
        RouterInit.addInterceptors(
            MainActivityInterceptor::class.java,
            OrpheusSchemeInterceptor::class.java
        )
        KRouter.addChildHandler(UriRouteHandler(), 198)
        installTrimmer(application)
        ServiceLocator2.registerService(
            IJSBridgeService::class.java, JsBridgeImpl()
        )
        setProcessDataDirectorySuffix()
    }

    /**
     * Supplies the single config key URS_APPID for the default registered in initNetworkAndLogin.
     */
    private class UrsAppIdProvider : ConfigKeysProvider {
        override fun getConfigKeys() = listOf("URS_APPID")
    }

    /**
     * Every network result is logged to BiLog with its code and JSON. Codes 301, 302 and 304 are
     * then turned into quit, redirect and not-modified LifecycleEvents broadcasts, and any other
     * code is only logged. getIgnoredCodes returns the same three codes.
     */
    private class CodeResultHandler : ResultListener {
        override fun getIgnoredCodes(): Set<Int> {
            return setOf(
                301,
                302,
                304
            )
        }

        override fun onResult(code: Int, result: JSONObject) {
            BiLog.logValues(
                "codeHandler",
                "codeHandler",
                "code",
                code,
                "result",
                result.toString()
            )
            when (code) {
                301 -> {
                    ServiceLocator.getService(IEventCenter::class.java)
                        .of<LifecycleEvents>(LifecycleEvents::class.java)
                        .quit()
                        .broadcast(true)
                }
                302 -> {
                    ServiceLocator.getService(IEventCenter::class.java)
                        .of<LifecycleEvents>(LifecycleEvents::class.java)
                        .redirect()
                        .broadcast(true)
                }
                304 -> {
                    ServiceLocator.getService(IEventCenter::class.java)
                        .of<LifecycleEvents>(LifecycleEvents::class.java)
                        .notModified()
                        .broadcast(true)
                }
            }
        }
    }

    private class LiveLoginLogger : LoginErrorListener {
        /**
         * A null error code is logged as an empty string.
         */
        override fun onError(code: String?) {
            BiLog.logValues(
                "ILiveLogin", code ?: ""
            )
        }
    }
}
