/*
 * Handles the teardown side of a plugin node. hide marks the node detached and calls
 * dispatchState. When delay is zero or less, dispatchState runs idleTask at once; otherwise it
 * posts idleTask through the scheduler both immediately and again after delay. idleTask calls
 * onDetaching, hides lifecycleOwner and drops it unless the node is retained. An ON_DESTROY
 * observer on the owner detaches the node directly and, with a positive delay, also posts
 * idleTask. lastToggleTime and lastThrowable carry data from these paths into debug logs and crash
 * reports.
 */
package com.netease.cloudmusic.structure.plugin

import android.os.Handler
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.utils.AppUtils
import com.netease.cloudmusic.utils.CrashUtils

/**
 * 一个空闲的插件，抽象了空闲检测的延迟执行逻辑。
 */
abstract class IdlePlugin<META>(
    customScheduler: Scheduler?, private val delay: Long, owner: LifecycleOwner?
) : PluginNodeBase<META>() {
    private val schedulerLazy: Lazy<Scheduler> = lazy {
        // Built on first use, so a default Handler() binds to the looper of the thread that first
        // reads scheduler.
        customScheduler ?: HandlerScheduler(Handler())
    }

    protected val scheduler
        get() = schedulerLazy.value

    private val idleTask = Runnable {
        lastToggleTime = SystemClock.elapsedRealtime()
        onDetaching()
        try {
            // An IllegalArgumentException here is reported with the stack captured at the last
            // hide as its cause, if there is one.
            lifecycleOwner?.hide(null)
        } catch (ex: IllegalArgumentException) {
            CrashUtils.report(
                RuntimeException(
                    "State illegal this = ${this@IdlePlugin::class.java}",
                    lastThrowable ?: ex
                )
            )
        }
        if (!isRetained()) {
            lifecycleOwner = null
        }
    }

    init {
        owner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                if (delay > 0) {
                    scheduler.post(idleTask)
                }
                // 销毁时直接执行脱离逻辑
                toggled = true
                runCatching {
                    setRetained(false)
                    onDetaching()
                }.also {
                    // Runs whether or not detaching threw, so the node is left detached even on
                    // failure.
                    isAttached = false
                }.onFailure { throwable ->
                    throwable.printStackTrace()
                    CrashUtils.report(
                        RuntimeException(
                            "State illegal this = ${throwable::class.java}",
                            throwable
                        )
                    )
                }
            }
        })
    }

    protected var toggled = false

    private var lastToggleTime = 0L

    private var lastThrowable: Throwable? = null

    /**
     * 当满足销毁逻辑时执行。可以重写并发送output
     */
    override fun hide(output: META?) {
        // An interceptor that answers true for (false, output) blocks the hide entirely.
        if (interceptor?.test(false, output) == true) {
            return
        }
        if (!isAttached) {
            return
        }
        isAttached = false
        onActiveChanged(false)
        onAttachedFlagChanged(isAttached)
        dispatchState(isAttached, output)
    }

    override fun dispatchState(state: Boolean, output: META?) {
        super.dispatchState(state, output)
        if (delay > 0) {
            if (state) {
                scheduler.post(idleTask)
            } else {
                // Records this call's stack so that idleTask can attach it to a crash report.
                lastThrowable = Throwable()
                scheduler.post(idleTask)
                scheduler.postDelayed(idleTask, delay)
            }
        } else if (!state) {
            idleTask.run()
        }
        if (state && AppUtils.isDebuggable()) {
            // Example: idleTask ran at 10,000 ms and the node is shown again at 11,500 ms; 1,500 <
            // 2,000, so the error is logged.
            if (SystemClock.elapsedRealtime() - lastToggleTime < 2000) {
                Log.e("Plugin", "toggle too short, this = $this", Throwable())
            }
        }
    }

    override fun onActiveChanged(active: Boolean) {}

    override fun onAttachedFlagChanged(attached: Boolean) {}
}
