/*
 * Reads one app custom config value by key from the ICustomConfig service that ServiceLocator
 * provides. If the lookup throws, the caller's default is kept and BiLog logs the key, the default
 * and the exception.
 */
package com.netease.lookabroad.appcommon.config

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.icustomconfig.ICustomConfig
import com.netease.lookabroad.appcommon.statistic.BiLog

class ConfigCenter {
    companion object {
        @JvmStatic
        fun <T> readCustomConfig(key: String, default: T): T {
            // Starts as the default so that an exception leaves the caller with it; a null default
            // logs as the text null.
            var result = default
            try {
                // the app key CommonModuleInit registers the app's config under
                result = ServiceLocator.getService(ICustomConfig::class.java).getAppCustomConfig(
                    "",
                    default,
                    key
                )
            } catch (e: Exception) {
                BiLog.logValues("Key", key, "DefaultValue", default.toString(), "Exception", e.message.toString())
            }
            return result
        }
    }
}
