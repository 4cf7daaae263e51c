package com.netease.lookabroad.appservice

import android.app.Application
import android.util.Log
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.data.SessionBootstrap
import com.netease.cloudmusic.core.webcache.WebCacheSetup
import com.netease.cloudmusic.feature.live.startup.StartLiveInitializer
import com.netease.lookabroad.appcommon.ilogin.ILoginService
import com.netease.lookabroad.user.login2.LoginEvents
import com.netease.lookabroad.user.service.LoginServiceImpl

/**
 * The feature modules' part of each start phase (after the common layer's): registers the
 * session, login, web-cache and start-live services the modules hand in.
 */
object ModuleInitializer {

    @JvmStatic
    fun initAllProcessWithoutPermissions(application: Application) {
        Log.d("ModuleInitializer", "allProcessWithoutPermissions")
        SessionBootstrap.register()
        WebCacheSetup.register(false)
        // user module: the login service every process reads through ServiceLocator
        ServiceLocator.registerService(ILoginService::class.java, LoginServiceImpl())
    }

    @JvmStatic
    fun initAllProcessWithPermissions(application: Application) {
        Log.d("ModuleInitializer", "allProcessWithPermissions")
    }

    @JvmStatic
    fun initMainProcessWithoutPermissions(application: Application) {
        Log.d("ModuleInitializer", "mainProcessWithoutPermissions")
        StartLiveInitializer.INSTANCE.init()
        // user module: quit / foreground / background events of the login session
        LoginEvents.observe()
    }

    @JvmStatic
    fun initMainProcessWithPermissions(application: Application) {
        Log.d("ModuleInitializer", "mainProcessWithPermissions")
    }

    @JvmStatic
    fun initSubProcessWithoutPermissions(application: Application, process: Int) {
        Log.d("ModuleInitializer", "subProcessWithoutPermissions, process = $process")
    }

    @JvmStatic
    fun initSubProcessWithPermissions(application: Application, process: Int) {
        Log.d("ModuleInitializer", "subProcessWithPermissions, process = $process")
    }
}
