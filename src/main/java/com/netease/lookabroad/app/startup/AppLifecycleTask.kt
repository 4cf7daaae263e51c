/*
 * Registers itself as a foreground/background listener when run, and both callbacks are empty.
 * Because isFinished returns false, StartupTaskRunner posts this task to the work handler.
 */
package com.netease.lookabroad.app.startup

import android.app.Activity
import com.netease.cloudmusic.appground.AppGroundListener
import com.netease.cloudmusic.common.AppCore
import com.netease.lookabroad.appground.AppGroundUtil

class AppLifecycleTask(private val app: AppCore): RunnableTask, AppGroundListener {
    override fun run() {
        AppGroundUtil.addListener(this)
    }

    override fun onAppForeground(toActivity: Activity) {}

    override fun onAppBackground(activity: Activity?) {}

    override fun isFinished(): Boolean = false
}
