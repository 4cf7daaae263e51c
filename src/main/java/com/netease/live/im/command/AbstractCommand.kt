/*
 * Base for a task that computes a value and passes it to deliver, unless delivery is disabled. run
 * calls compute, then deliver, then reports itself to the executor via onTaskStart and calls the
 * onAfterRun hook. It then re-enables and cancels each child and passes every enqueued follow-up
 * to the executor's onTaskEnd. The flags are read and changed under the instance monitor.
 */
package com.netease.live.im.command

import androidx.annotation.GuardedBy
import com.netease.live.im.chatroom.TagStore
import com.netease.live.im.chatroom.TagStore2

abstract class AbstractCommand<T>(protected val executor: TaskCallback) :
    MessageTask, TagStore by TagStore2() {

    @Volatile
    private var disabled: Boolean = false

    override fun getPriority(): Int = 0

    @GuardedBy("this")
    @Volatile
    private var stopped = false

    @GuardedBy("this")
    @Volatile
    private var running = false

    @GuardedBy("this")
    @Volatile
    private var started = false

    @GuardedBy("this")
    @Volatile
    private var result: T? = null

    private val commands: ArrayList<MessageTask> by lazy { arrayListOf<MessageTask>() }

    private val children: ArrayList<MessageTask> by lazy { arrayListOf<MessageTask>() }

    @Synchronized
    override fun setPersistent(persistent: Boolean) {
        // Setting persistent to true disables delivery: run skips deliver, and onCancel returns
        // early.
        disabled = persistent
    }

    open val isDisabled: Boolean
        get() = disabled

    protected val isStarted: Boolean
        get() = started

    /**
     * Delivers the result stored by the last run, but only when no run is in progress and delivery
     * is not disabled.
     */
    override fun onCancel() {
        synchronized(this) {
            if (stopped || running) return
            if (isDisabled) return
        }
        deliver(result as T)
    }

    protected fun enqueue(command: MessageTask) {
        synchronized(this) {
            if (stopped) return
        }
        commands.add(command)
    }

    abstract fun compute(): T

    abstract fun deliver(result: T)

    open fun onAfterRun(o: T) {
    }

    override fun run() {
        result = null
        synchronized(this) {
            if (stopped) return
            running = true
            started = true
        }
        // compute runs outside the monitor, so onCancel, enqueue and setPersistent are not blocked
        // while it works.
        val o = compute()
        result = o
        val suppressed = synchronized(this) {
            if (stopped) return
            running = false
            isDisabled
        }
        if (!suppressed) deliver(o)

        // The executor removes this task from its queues before the hook and the follow-ups run.
        executor.onTaskStart(this)
        onAfterRun(o)
        synchronized(this) {
            for (dependent in children) {
                dependent.setPersistent(false)
                dependent.onCancel()
            }
            for (command in commands) {
                executor.onTaskEnd(command)
            }
        }
    }
}
