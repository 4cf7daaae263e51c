package com.netease.lookabroad.appcommon.crash

import android.app.Application

/** What a crash report says about the app: the signed-in user and the app's version. */
object CrashHunter {
    @Volatile
    var uid: String = ""
        private set

    @Volatile
    var versionName: String = ""
        private set

    @JvmStatic
    fun init(application: Application) {
        versionName = runCatching {
            application.packageManager.getPackageInfo(application.packageName, 0).versionName
        }.getOrNull() ?: ""
    }

    @JvmStatic
    fun setUid(uid: String) {
        this.uid = uid
    }
}
