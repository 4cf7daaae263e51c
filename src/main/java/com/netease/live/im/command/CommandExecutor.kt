/*
 * Runs MessageTasks and tracks the pending ones under one reentrant lock. submit links dependent
 * commands and runs the task at once on the caller's thread. onTaskEnd re-dispatches a follow-up,
 * which is dropped if a queued task can merge it. dispatch either runs a task by priority or parks
 * it until a single delayed drain on the main looper starts every parked task. onTaskStart removes
 * a finished task from both queues.
 */
package com.netease.live.im.command

import android.os.Handler
import android.os.Looper
import androidx.annotation.GuardedBy
import com.netease.live.im.session.runWorking
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

open class CommandExecutor(private val delayMillis: Long = 0) : TaskCallback {

    /**
     * True while a drain is posted, so several dispatches within delayMillis share one postDelayed
     * call.
     */
    @GuardedBy("lock")
    @Volatile
    private var scheduled = false

    /**
     * Set during a synchronous dispatch from onTaskEnd, so a nested onTaskEnd is posted instead of
     * recursing.
     */
    @Volatile
    private var executing = false

    @GuardedBy("lock")
    private val queue: ArrayList<MessageTask> = arrayListOf<MessageTask>()

    @GuardedBy("lock")
    private val delayedQueue: ArrayList<HandledCommand> = arrayListOf<HandledCommand>()

    private val mainHandler = Handler(Looper.getMainLooper())

    private fun dispatch(input: MessageTask) {
        lock.withLock {
            for (command in queue) {
                // A queued task that accepts the input absorbs it, and the input is then neither
                // queued nor run.
                if (command.canMerge(input)) {
                    return
                }
            }
            for (command in delayedQueue) {
                if (command.inner.canMerge(input)) {
                    return
                }
            }
            if (delayMillis <= 0) {
                queue.add(input)
            } else {
                delayedQueue.add(HandledCommand(input, handlerFor(input)))
            }
        }


        if (delayMillis <= 0) {
            // 1 在主线程执行，2 在工作线程执行，其余直接执行
            when (input.priority) {
                1 -> mainHandler.post(input)
                2 -> runWorking { input.run() }
                else -> input.run()
            }
        } else {
            lock.withLock {
                if (!scheduled) {
                    mainHandler.postDelayed(drainRunnable, delayMillis)
                    scheduled = true
                }
            }
        }
    }

    /**
     * Priority 1 runs on main and 2 on a worker (null). Other priorities use the caller's looper,
     * or a worker if the calling thread has none.
     */
    private fun handlerFor(input: MessageTask): Handler? {
        return when (input.priority) {
            1 -> mainHandler
            2 -> null
            else -> if (Thread.currentThread() == Looper.getMainLooper().thread) {
                mainHandler
            } else {
                if (Looper.myLooper() != null) Handler(Looper.myLooper()!!) else null
            }
        }
    }

    override fun onTaskStart(task: MessageTask) {
        if (lock.isHeldByCurrentThread) {
            mainHandler.post({
                onTaskStart(task)
            });
            return
        }
        lock.withLock {
            queue.remove(task)
            delayedQueue.removeAll {
                it.inner == task
            }
        }
    }

    override fun onTaskEnd(task: MessageTask) {
        // 持锁或正在分发时改为异步重新提交
        if (lock.isHeldByCurrentThread || executing) {
            val handler = handlerFor(task)
            if (handler != null) {
                handler.post {
                    onTaskEnd(task)
                }
            } else {
                GlobalScope.launch(Dispatchers.Main) {
                    onTaskEnd(task)
                }
            }
            return
        }
        executing = true
        dispatch(task)
        executing = false
    }

    open fun submit(input: MessageTask) {
        lock.withLock {
            // Each queued dependent command that should link to the new one shares a latch with
            // it. The new command's onAfterRun then waits until that command's onAfterRun counts
            // the latch down.
            if (input is DependentCommand<*>) {
                for (pending in queue) {
                    if (pending is DependentCommand<*> && pending.shouldLink(input)) {
                        pending.linkDependency(input)
                    }
                }
            }
            queue.add(input)
        }

        // Runs synchronously on the caller's thread, outside the lock, whatever the priority or
        // delay.
        input.run()
    }

    /**
     * Posts each parked task to its handler, or runs it on a worker, and keeps it in queue until
     * onTaskStart removes it. It then allows a new drain to be scheduled.
     */
    private val drainRunnable: Runnable = Runnable {
        lock.withLock {
            for (command in delayedQueue) {
                if (command.handler != null) {
                    command.handler.post(command.inner)
                } else {
                    runWorking {
                        command.inner.run()
                    }
                }
                queue.add(command.inner)
            }
            delayedQueue.clear()
            scheduled = false
        }
    }

    private val lock = ReentrantLock()
}
