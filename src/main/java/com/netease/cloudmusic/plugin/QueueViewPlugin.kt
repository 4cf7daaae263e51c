package com.netease.cloudmusic.plugin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Handler
import android.os.Looper
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.im.queue.MessageQueue
import com.netease.cloudmusic.im.queue.QueueSlot
import com.netease.cloudmusic.structure.plugin.BindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher

/**
 * A queue slot shown as a data-binding plugin: the queue fills it with one item, which is shown
 * for [duration] ms and then hidden; hiding frees the slot and gives the item back to the queue
 * (offer), so the queue can fill the slot with the next one.
 */
abstract class QueueViewPlugin<BINDING : ViewDataBinding, META, IN>(
    locator: ViewAttacher,
    private val queue: MessageQueue<IN, META>?,
    owner: LifecycleOwner,
    private val duration: Long,
) : BindingPlugin<BINDING, META>(locator, owner), QueueSlot<META> {

    private var current: META? = null

    private val handler = Handler(Looper.getMainLooper())

    private val timeout = Runnable { hide() }

    abstract val layoutId: Int

    override fun inflateLayout(): Int = layoutId

    /** The item shown now, null while the slot is free. */
    fun pluginMeta(): META? = current

    override fun isEmpty(): Boolean = current == null

    override fun fill(t: META) {
        current = t
        show(t)
    }

    override fun bindMeta(meta: META, force: Boolean) {
        onShow(meta, force)
        handler.removeCallbacks(timeout)
        if (duration > 0) {
            handler.postDelayed(timeout, duration)
        }
    }

    /** Binds the item to the view. */
    abstract fun onShow(meta: META, flag: Boolean)

    open fun onBind(binding: BINDING) {
    }

    open fun onUnbind(binding: BINDING) {
    }

    override fun onBound(binding: BINDING?) {
        super.onBound(binding)
        binding?.let { onBind(it) }
    }

    override fun releaseBinding(binding: BINDING) {
        onUnbind(binding)
        super.releaseBinding(binding)
    }

    /** A listener for the item view's own show animation: its end ends the shown item. */
    fun finishListener(): Animator.AnimatorListener = object : AnimatorListenerAdapter() {
        // the notice view calls this with no animator when it shows without animating
        override fun onAnimationEnd(animation: Animator?) {
            hide()
        }
    }

    /** Hides the view only. */
    open fun hidePlugin() {
        hide(current)
    }

    /** Ends the shown item: hides the view, frees the slot and lets the queue fill it again. */
    open fun hide() {
        handler.removeCallbacks(timeout)
        hidePlugin()
        val done = current ?: return
        current = null
        queue?.offer(done)
    }

    /** Drops the shown item without handing it back (the queue is being reset). */
    override fun reset() {
        handler.removeCallbacks(timeout)
        val shown = current
        current = null
        if (shown != null) hide(shown)
    }
}
