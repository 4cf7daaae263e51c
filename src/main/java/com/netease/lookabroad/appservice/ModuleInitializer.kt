package com.netease.lookabroad.appservice

import android.app.Application
import android.content.Context
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.lookabroad.appcommon.ilogin.ILoginService
import com.netease.lookabroad.user.login2.LoginEvents
import com.netease.lookabroad.user.service.LoginServiceImpl

/**
 * Sets up the feature modules in each start phase, after CommonModuleInit.
 */
object ModuleInitializer {

    fun initAllProcessWithPermissions(context: Context) = Unit

    fun initAllProcessWithoutPermissions(application: Application) {
        // user module: the login service every process reads through ServiceLocator
        ServiceLocator.registerService(ILoginService::class.java, LoginServiceImpl())
    }

    fun initMainProcessWithPermissions(context: Context) = Unit

    fun initMainProcessWithoutPermissions(application: Application) {
        // user module: quit / foreground / background events of the login session
        LoginEvents.observe()
    }

    fun initSubProcessWithPermissions(context: Context, processType: Int) = Unit

    fun initSubProcessWithoutPermissions(context: Context, processType: Int) = Unit
}
