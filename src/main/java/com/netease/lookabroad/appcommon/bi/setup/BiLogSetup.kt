package com.netease.lookabroad.appcommon.bi.setup

import android.app.Application
import com.netease.cloudmusic.bilog.BiLog
import com.netease.cloudmusic.utils.AppUtils
import com.netease.lookabroad.appcommon.config.domain.DomainConfig

/** Points BI logs at the app's log host, with debug checks in debug builds. */
object BiLogSetup {
    @JvmStatic
    fun init(context: Application) {
        BiLog.debug = AppUtils.isDebuggable()
        BiLog.defaultHost = DomainConfig.getInstance().biLogApiDomain
    }
}
