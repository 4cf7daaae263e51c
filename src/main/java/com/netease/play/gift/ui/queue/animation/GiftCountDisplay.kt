package com.netease.play.gift.ui.queue.animation

import com.netease.play.gift.animation.BaseNumberView
import com.netease.play.gift.animation.NumberCounter
import com.netease.play.gift.queue.CounterListener
import com.netease.play.gift.queue.DurationHolder
import com.netease.play.gift.queue.GiftSlotStateListener

/**
 * Runs a slot's count view ([GiftCount] or another [BaseNumberView]) through a [NumberCounter]: the counting follows the slot's states,
 * and each number reached sets the slot's level and hold time.
 */
class GiftCountDisplay(private val holder: DurationHolder, private val view: BaseNumberView) : GiftSlotStateListener, CounterListener {

    private val counter = NumberCounter(this, view)

    fun setCount(count: Int) {
        counter.setNumberImmediately(count)
    }

    fun setLevel(level: Int) {
        counter.setTint(level)
    }

    fun resetCount() {
        counter.stop()
        view.resetAnimation()
    }

    /**
     * Counts up to [total]; [restart] starts the number over, [instant] shows the jump at once
     * and keeps it for [duration] ms.
     */
    fun animateCount(total: Int, restart: Boolean, instant: Boolean, duration: Long) {
        counter.start(total, restart, if (instant) 1 else 0, duration)
    }

    override fun onStateChanged(state: Int, same: Boolean) {
        counter.onState(state, same)
    }

    override fun getTime(): Long = holder.getShowDuration()

    override fun setDuration(duration: Long) {
        holder.setHoldTime(duration)
    }

    override fun onNumberChanged(number: Int) {
        holder.updateLevelForCount(number)
    }

    override fun onSegmentChanged(segment: Boolean, number: Int) {
    }

    override fun onAnimationStateChanged(started: Boolean, time: Long) {
    }
}
