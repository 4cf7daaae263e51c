package com.netease.play.gift.queue.dynamic

import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.queue.PriorityMessageQueue

/**
 * Queue of dynamic animations keyed by the given message types, rendered through
 * DynamicAnimRenderer.
 */
abstract class DynamicAnimQueue internal constructor(
    vararg type: Int
) : PriorityMessageQueue<AbsMessage, DynamicAnim<*>, DynamicAnimRenderer>(*type) {

    /**
     * 当动画所需要的view准备好之后调用
     */
    abstract fun onAnimReady(anim: DynamicAnim<*>?)

    /** The layers that play the animations: the queue's slots. */
    protected val renderers: ArrayList<DynamicAnimRenderer>
        get() = servers

    /** The queue takes messages only while running. */
    fun setRunning(running: Boolean) {
        setActive(running)
    }

    /** The animation of a message; null skips it. */
    open fun createAnim(msg: AbsMessage): DynamicAnim<out AbsMessage>? = null

    final override fun convert(msg: AbsMessage): DynamicAnim<*>? = createAnim(msg)

    open fun acceptMessage(msg: AbsMessage): Boolean = true

    final override fun accept(msg: AbsMessage): Boolean = acceptMessage(msg)

    /** Adds one animation: it plays at once in a free layer, or waits. */
    open fun expandAndAdd(meta: DynamicAnim<*>) {
        super.deliver(meta)
    }

    final override fun deliver(meta: DynamicAnim<*>) {
        expandAndAdd(meta)
    }

    /** Starts the animation in the first free layer; false when every layer is busy. */
    open fun tryEnqueue(out: DynamicAnim<out AbsMessage>): Boolean = super.dispatch(out)

    final override fun dispatch(out: DynamicAnim<*>): Boolean = tryEnqueue(out)

    /** A layer (or the video player) has finished [meta]: the next waiting animation may start. */
    open fun onAnimFinished(meta: DynamicAnim<*>) {
        super.offer(meta)
    }

    final override fun offer(msg: DynamicAnim<*>) {
        onAnimFinished(msg)
    }
}
