/*
 * Registers one IAdLogger with ServiceLocator: an AdLoggerWrapper built over the Facebook,
 * AppsFlyer and Firebase loggers, so IAdLogger lookups return that wrapper.
 */
package com.netease.lookabroad.logger

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.lookabroad.appcommon.logger.AdLoggerWrapper
import com.netease.lookabroad.appcommon.logger.AppsflyerLogger
import com.netease.lookabroad.appcommon.logger.FacebookLogger
import com.netease.lookabroad.appcommon.logger.IAdLogger

class AdLoggerSetup {
    companion object {
        fun register() {
            val logger: IAdLogger = AdLoggerWrapper(listOf(
                FacebookLogger(),
                AppsflyerLogger(),
                FirebaseLogger()
            ))
            ServiceLocator.registerService(IAdLogger::class.java, logger)
        }
    }
}
