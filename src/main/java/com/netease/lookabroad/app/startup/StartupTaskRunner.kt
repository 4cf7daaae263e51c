/*
 * Runs the startup tasks in a fixed order, each either inline or through the work handler, and
 * logs around each dispatch.
 */
package com.netease.lookabroad.app.startup

import android.os.Handler
import com.netease.cloudmusic.common.AppCore
import com.netease.cloudmusic.log.Logger2

class StartupTaskRunner(private val app: AppCore, private val mWorkHandler: Handler) {
    /**
     * setOf keeps insertion order, so CoreInitTask runs inline before the other two tasks are
     * posted.
     */
    private val tasks: Set<RunnableTask> by lazy {
        setOf(
            CoreInitTask(app),
            DebugInitTask(app),
            AppLifecycleTask(app)
        )
    }

    // Tasks reporting true run on the calling thread, the others are posted to the work handler
    private fun dispatch(task: RunnableTask) {
        if(task.isFinished()) task.run() else mWorkHandler.post(task)
    }
    fun runAll() = tasks.forEach{
        Logger2.log(">>>>>>>>>>>>>>>>>>>>>>>>>>     ${it.javaClass.simpleName}  start: ${app.processName}")
        dispatch(it)
        // For a posted task, this log marks only the post, not completion.
        Logger2.log(">>>>>>>>>>>>>>>>>>>>>>>>>>      ${it.javaClass.simpleName}  end: ${app.processName}")
    }
}
