/*
 * Installs ActivityTrimmer, then registers it in ServiceLocator2 as the ActivityTrimmerController
 * implementation.
 */
package com.netease.cloudmusic.core.activitytrimmer

import android.app.Application
import com.netease.cloudmusic.common.ServiceLocator2

/**
 * Install a [ActivityTrimmerController] to [ServiceLocator2].
 **/
fun installTrimmer(application: Application) {
    ActivityTrimmer.apply {
        install(application)
        ServiceLocator2.register(ActivityTrimmerController::class.java, this)
    }
}
