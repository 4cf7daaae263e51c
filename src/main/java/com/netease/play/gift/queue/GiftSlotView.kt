/*
 * Drives one on-screen gift slot through numbered states and reports each change to listeners,
 * starting with its GiftCountDisplay. display starts a fresh meta at state 0, which loads the
 * image and enters state 1. stack adds counts to the meta shown, and animateMeta decides whether
 * the count counts up, jumps or holds. At state 4 the slot spawns a copy of its meta with the
 * accumulated count, resets and gives the copy to its GiftQueue through insert. setQueueHolder
 * must run before any of this, since queue is lateinit.
 */
package com.netease.play.gift.queue

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.netease.cloudmusic.animation.drawable.ImageInfoDrawable
import com.netease.cloudmusic.image.loader.ImageLoader2
import com.netease.cloudmusic.image.loader.ImageRequest2
import com.netease.cloudmusic.image.loader.WeakContextCallback
import com.netease.play.gift.R
import com.netease.play.gift.animation.BaseNumberView
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.queue.core.GiftSlot
import com.netease.play.gift.ui.queue.animation.GiftCountDisplay

open class GiftSlotView(root: View, giftCount: BaseNumberView) : GiftSlot<GiftMeta>, DurationHolder {

    protected lateinit var queue: GiftQueue
    /**
     * Starts at -1; isEmpty treats both -1 and 4 as empty.
     */
    private var state: Int = -1
    private var forever = false
    /**
     * Set by a fast count-up; while set, accepts refuses metas, but isMerging still lets dispatch
     * stack the same kind.
     */
    private var combo = false
    /**
     * Set by a plain update. Clearing it through onHoldChanged posts a refresh, and while it is
     * set, accepts refuses forever metas.
     */
    private var holding = false
    private var holdDuration = 0L
    private var imageLevel = -1
    private var currentMeta: GiftMeta? = null
    /**
     * lastCount is the part of totalCount already shown, so animateMeta animates totalCount minus
     * lastCount.
     */
    private var lastCount = 0
    private var totalCount = 0

    private var showDuration = 300L
    protected var comboDuration = 800L
    protected var idleDuration = 1500L

    protected val container: View = root.findViewById(R.id.giftCountContainer)
    protected val giftImage: SimpleDraweeView = root.findViewById(R.id.giftImage)
    private val giftCounter = giftCount
    private val countDisplay = GiftCountDisplay(this, giftCount)

    protected val showTime: Long
        get() = showDuration

    protected val mainAnimator by lazy {
        createMainAnimator()
    }

    private val idleAnimator by lazy {
        createIdleAnimator()
    }

    private val stateListeners = ArrayList<GiftSlotStateListener>()

    init {
        addStateListener(countDisplay)
    }

    /**
     * Reinserts the current meta with queued true, so the queue redispatches with its gift id
     * preferred but does not add it to recent.
     */
    private val refreshTask = Runnable {
        submitMeta(currentMeta, currentMeta?.getGiftId() ?: -1L, true)
    }

    fun setQueueHolder(manager: GiftQueue) {
        this.queue = manager
    }

    private fun submitMeta(meta: GiftMeta?, giftId: Long, queued: Boolean) {
        queue.insert(meta, giftId, queued)
    }

    /**
     * The meta's packable must be a Gift. The preview URL is requested into giftImage, and the
     * callback falls back to the icon URL on failure; state 1 follows even without a meta.
     */
    open fun loadGiftImage() {
        val meta = this.currentMeta
        if (meta != null) {
            val gift = meta.getItem<Gift>()
            val imgUrl = gift.iconUrl()
            val picUrl = gift.previewUrl()
            ImageLoader2.getInstance().load(ImageRequest2.create(7).setTargetView(giftImage).setTag(picUrl)
                .setCallback(GiftSlotView.GiftImageTarget(imgUrl, giftImage.context, this)))
        }

        setState(1)
    }

    /**
     * With merged false the counter jumps straight to the count and nothing is left to count up;
     * with merged true lastCount is 0, so the whole count still animates. Example: a count of 12
     * stays at image level 1 when merged but goes to level 2 when not.
     */
    override fun display(meta: GiftMeta, merged: Boolean, queued: Boolean) {
        currentMeta = meta
        forever = meta.isForever()
        totalCount = meta.count

        if (!merged) {
            countDisplay.setCount(totalCount)
            lastCount = totalCount
        } else {
            lastCount = 0
        }

        if (merged && !forever) {
            updateLevelForCount(1)
        } else {
            updateLevelForCount(totalCount)
        }
        animateMeta(meta, false, queued, merged)

        setState(0)
    }

    open fun createMainAnimator(): ValueAnimator {
        throw NullPointerException()
    }

    open fun createIdleAnimator(): ValueAnimator {
        throw NullPointerException()
    }

    /**
     * A non-positive duration picks a default: with the initial values, 300 + 800 = 1100 ms when
     * gifts are waiting, else 300 + 1500 = 1800 ms. A slot at state 2 or beyond is put back into
     * state 2 to apply it.
     */
    override fun setHoldTime(duration: Long) {
        holdDuration = duration
        if (duration <= 0) {
            holdDuration = if (queue.waitingCount > 0) {
                showTime + comboDuration
            } else {
                showTime + idleDuration
            }
        }
        if (state >= 2) {
            setState(2)
        }
    }

    protected fun setShowDuration(showDuration: Long) {
        this.showDuration = showDuration
    }

    override fun getShowDuration(): Long {
        return showDuration
    }

    /**
     * Levels 1 to 6 split at 9, 19, 49, 99 and 299; for example 50 gives 4 and 300 gives 6.
     */
    override fun updateLevelForCount(count: Int) {
        if (count <= 9) {
            setImageLevel(1)
        } else if (count <= 19) {
            setImageLevel(2)
        } else if (count <= 49) {
            setImageLevel(3)
        } else if (count <= 99) {
            setImageLevel(4)
        } else if (count <= 299) {
            setImageLevel(5)
        } else {
            setImageLevel(6)
        }
    }

    /**
     * Only changes reach countDisplay; reset leaves imageLevel as it is.
     */
    open fun setImageLevel(level: Int) {
        if (imageLevel == level) return

        countDisplay.setLevel(level)

        imageLevel = level
    }

    /**
     * Only a change from holding to not holding posts refreshTask, so the queue can feed this slot
     * once the hold ends.
     */
    override fun onHoldChanged(holding: Boolean, viewWidth: Int) {
        if (this.holding != holding) {
            this.holding = holding
            if (!holding) {
                container.post(refreshTask)
            }
        }
    }

    /**
     * With released false the slot drops its forever and combo flags, counts the whole total as
     * shown, and posts a refresh so the queue can stack onto it again.
     */
    override fun onSlotReleased(released: Boolean, viewWidth: Long) {
        if (!released) {
            forever = false
            combo = false
            lastCount = totalCount

            container.post(refreshTask)
        }
    }

    override val isEmpty: Boolean
        get() = state == 4 || state == -1

    fun addStateListener(onStateListener: GiftSlotStateListener) {
        this.stateListeners.add(onStateListener)
    }

    open fun startIdleAnimation() {
        idleAnimator.start()
    }

    /**
     * setState(4) runs before totalCount and currentMeta are cleared, so state 4 can spawn from
     * them. Its nested reset then finds state already at 4 and only notifies listeners.
     */
    override fun reset() {
        forever = false
        combo = false
        holding = false
        countDisplay.resetCount()

        setState(4)
        if (mainAnimator.isRunning)
            mainAnimator.cancel()
        if (idleAnimator.isRunning)
            idleAnimator.cancel()

        totalCount = 0
        holdDuration = 0
        currentMeta = null
    }

    protected fun getState(): Int {
        return state
    }

    protected fun getImageLevel(): Int {
        return imageLevel
    }

    /**
     * Count-up time grows with the increment; an increment of 120 takes 3000 ms.
     */
    private fun getDurationForCount(count: Int): Long {
        return if (count < 50) 2000 else if (count < 100) 2500 else if (count < 300) 3000 else 4000
    }

    /**
     * lastCount stays unchanged, so the added count is what animates. The level follows the total
     * here only for forever metas; otherwise a fast count-up raises it.
     */
    override fun stack(meta: GiftMeta, queued: Boolean) {
        totalCount += meta.count
        currentMeta = meta
        forever = meta.isForever()
        if (forever) {
            updateLevelForCount(totalCount)
        }
        animateMeta(meta, true, queued, true)
    }

    override fun isMerging(meta: GiftMeta): Boolean {
        return matchesCurrent(meta) && combo
    }

    override fun accepts(meta: GiftMeta): Boolean {
        return matchesCurrent(meta) && !forever && !combo && !(holding && meta.isForever())
    }

    override fun matchesCurrent(meta: GiftMeta): Boolean {
        return !isEmpty && meta.isSameKind(currentMeta)
    }

    /**
     * A forever meta updates at once for the current meta's display millis. A queued, non-instant
     * update needing animation with an increment above 8 counts up and sets combo. Anything else
     * updates with zero duration and sets holding. Example: lastCount 0, totalCount 20, queued:
     * increment 20 counts up over 2000 ms at level 3.
     */
    open fun animateMeta(item: GiftMeta, toAdd: Boolean, queued: Boolean, requireAnimation: Boolean) {
        val instant = item.isInstant()
        val showSeconds = item.getDisplaySeconds()
        val increment = totalCount - lastCount
        val countUp = queued && !instant && requireAnimation
        val isForever = item.isForever()
        val fastUp = countUp && increment > 8 && !isForever
        val instantUpdate = isForever || fastUp

        val duration = if (isForever) {
            currentMeta?.getDisplayMillis() ?: showSeconds * 1000L
        } else if (fastUp) {
            getDurationForCount(increment)
        } else {
            0L
        }

        if (isForever) {
            holding = false
        } else if (fastUp) {
            updateLevelForCount(totalCount)
            combo = true
            holding = false
        } else {
            holding = true
        }

        countDisplay.animateCount(totalCount, !toAdd, instantUpdate, duration)
    }

    /**
     * Listeners hear every call, with a flag for repeats. A repeated 2 restarts the main animator
     * if needed, applies holdDuration and jumps past the show phase, and a repeated 0 reloads the
     * image. A new 2 coming from 3 or 4 also cancels the idle animation and restores alpha.
     */
    protected fun setState(newState: Int) {
        stateListeners.forEach {
            it.onStateChanged(newState, state == newState)
        }
        if (state == newState) {
            when (newState) {
                2 -> {
                    if (!mainAnimator.isRunning) {
                        mainAnimator.start()
                    }
                    if (holdDuration > 0) {
                        mainAnimator.duration = holdDuration
                    }
                    container.alpha = 1f
                    mainAnimator.setCurrentPlayTime(showDuration)
                }
                0 -> loadGiftImage()
            }
            return
        }

        val oldState = state
        state = newState
        when (newState) {
            1 -> {
                onEnter()
            }
            2 -> {
                if (oldState > 2) {
                    if (idleAnimator.isRunning)
                        idleAnimator.cancel()

                    if (!mainAnimator.isRunning) {
                        mainAnimator.start()
                    }
                    container.setAlpha(1f)
                    giftImage.alpha = 1f

                    mainAnimator.setCurrentPlayTime(showDuration)
                }
                if (holdDuration > 0) {
                    mainAnimator.setDuration(holdDuration)
                }
            }
            3 -> startIdleAnimation()
            4 -> {
                container.alpha = 0f
                giftImage.alpha = 0f
                // The copy carries the accumulated count. reset empties the slot before submitMeta
                // so dispatch can refill it, and insert keeps the copy in recent so a later gift
                // of the same kind continues its count. Without a meta, giftId 0 leaves dispatch's
                // gift limit off.
                val rest = currentMeta?.spawn(totalCount)
                val giftId = rest?.getGiftId() ?: 0L
                reset()
                submitMeta(rest, giftId, false)
            }
            0 -> loadGiftImage()
        }
    }

    open fun onEnter() {
        throw NullPointerException()
    }

    class GiftImageTarget(private val url: String, context: Context?, private val slot: GiftSlotView) : WeakContextCallback(context) {

        /**
         * Results arriving after the slot has emptied are ignored.
         */
        override fun onSuccess2(request: ImageRequest2, drawable: Drawable) {
            if (slot.isEmpty) {
                return
            }

            (drawable as ImageInfoDrawable).value?.let {
                it.start()
            }
        }

        /**
         * Loads the icon URL given at construction into the slot's image instead.
         */
        override fun onFailure(request: ImageRequest2, throwable: Throwable) {
            ImageLoader2.getInstance().load(
                ImageRequest2.create(1).setTargetView(slot.giftImage).setTag(url)
            )

            Log.d(TAG, "onLoadFailed", throwable)
        }
    }

    companion object {
        private const val TAG = "SimpleSlotHolder"
    }
}
