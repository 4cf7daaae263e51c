package com.netease.cloudmusic.core.data

import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.ISession

/**
 * Makes the session data layer available early in every process: the shared SessionImpl serves
 * ISession until a module registers its own.
 */
object DataInitializer {
    @JvmStatic
    fun init() {
        if (ServiceLocator2.getService(ISession::class.java) == null) {
            ServiceLocator2.registerService(ISession::class.java, SessionImpl.getInstance())
        }
    }
}
