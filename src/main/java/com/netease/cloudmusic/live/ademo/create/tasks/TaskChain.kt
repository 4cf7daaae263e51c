/*
 * Runs added tasks one after another, each starting only when the previous one reports code 0.
 */
package com.netease.cloudmusic.live.ademo.create.tasks

import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicBoolean

class TaskChain {
    private val tasks = ArrayList<LiveCreateTask>()
    private val running = AtomicBoolean(false)

    private fun runTask(activity: FragmentActivity, param: CreateParam, index: Int) {
        if (tasks.size <= index) {
            return
        }
        val task = tasks[index]
        task.run(activity, object : ActionCallback {
            // nextParam, not the original, is handed on; a non-zero code, or stop() having been
            // called, ends the chain, and past the last task nothing happens.
            override fun onResult(code: Int, nextParam: CreateParam) {
                if (code == 0 && running.get()) {
                    runTask(activity, nextParam, index + 1)
                }
            }
        }, param)
    }

    fun addTask(task: LiveCreateTask) {
        tasks.add(task)
    }

    fun start(activity: FragmentActivity, param: CreateParam) {
        running.set(true)
        runTask(activity, param, 0)
    }

    fun stop() {
        running.set(false)
    }
}
