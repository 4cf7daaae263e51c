package com.netease.lookabroad.appservice

import android.app.Application
import android.util.Log
import com.netease.cloudmusic.core.data.SessionBootstrap
import com.netease.cloudmusic.core.webcache.WebCacheSetup
import com.netease.cloudmusic.feature.live.startup.StartLiveInitializer

/**
 * The feature modules' part of each start phase (after the common layer's): registers the
 * session, web-cache and start-live services the modules hand in.
 */
object ModuleInitializer {

    @JvmStatic
    fun initAllProcessWithoutPermissions(application: Application) {
        Log.d("ModuleInitializer", "allProcessWithoutPermissions")
        SessionBootstrap.register()
        WebCacheSetup.register(false)
    }

    @JvmStatic
    fun initAllProcessWithPermissions(application: Application) {
        Log.d("ModuleInitializer", "allProcessWithPermissions")
    }

    @JvmStatic
    fun initMainProcessWithoutPermissions(application: Application) {
        Log.d("ModuleInitializer", "mainProcessWithoutPermissions")
        StartLiveInitializer.INSTANCE.init()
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
