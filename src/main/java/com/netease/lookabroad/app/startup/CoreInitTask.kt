/*
 * Initializes AppCore. Because isFinished returns true, StartupTaskRunner runs it inline.
 */
package com.netease.lookabroad.app.startup

import com.netease.cloudmusic.common.AppCore

class CoreInitTask(private val app: AppCore):RunnableTask {
    override fun run() {
        app.initialize()
    }

    override fun isFinished() = true
}
