/*
 * Drives one on-screen gift slot: each entry slides in from the left, holds, and then slides back
 * out, while its border style follows the image level. onEnter waits for the first pre-draw so the
 * measured width is known, and then starts the main animator. That animator's update listener
 * eases the view in over showTime and sets state 2; its end sets state 3. The idle animator then
 * slides the view out and moves state 3 to 4. animateMeta fills in the nickname, title and avatar
 * for GiftMessageSlotItem entries.
 */
package com.netease.cloudmusic.live.demo.gift.slot.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.databinding.LiveRoomInfoBinding
import com.netease.lookabroad.appcommon.dialog.getString3
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.queue.GiftMeta
import com.netease.play.gift.queue.GiftSlotView

class GiftSlotViewHolder(private val binding: LiveRoomInfoBinding) : GiftSlotView(binding.root, binding.roomNumber) {
    private val borderDrawable = GradientBorderDrawable()

    init {
        // The show phase is passed as 250 ms; the hold after it is 500 ms when more entries are
        // waiting and 800 ms when none are.
        setShowDuration(250L)
        comboDuration = 500L
        idleDuration = 800L
    }

    override fun setImageLevel(level: Int) {
        // The border is restyled and redrawn only when the level changes, but the base call runs
        // every time.
        if (getImageLevel() != level) {
            borderDrawable.applyStyle(level)
            binding.slotBackground.invalidate()
        }
        super.setImageLevel(level)
    }

    override fun reset() {
        super.reset()
        binding.root.alpha = 0f
    }

    override fun onEnter() {
        // The view stays invisible until the pre-draw pass, when measuredWidth is valid for the
        // off-screen start position.
        binding.root.alpha = 0f
        binding.root.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val viewTreeObserver = binding.root.viewTreeObserver
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnPreDrawListener(this)
                    container.alpha = 1F
                    giftImage.alpha = 1F
                    binding.root.alpha = 1F

                    val animator = mainAnimator
                    // With a showTime of 250, this gives 750 ms when entries are waiting and 1050
                    // ms when the queue is empty.
                    animator.duration = showTime + if (queue.waitingCount > 0) comboDuration else idleDuration
                    animator.start()
                }

                // Returning true lets the current frame proceed.
                return true
            }
        })
    }

    /**
     * The fraction from 0 to 1 maps to a translation from 0 to minus the width, so the view exits
     * to the left.
     */
    override fun createIdleAnimator() = ValueAnimator.ofFloat(1f).apply {
        duration = showTime
        addUpdateListener {
            applyFractionTranslation(it)
        }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (getState() == 3) {
                    setState(4)
                }
            }
        })
    }

    override fun createMainAnimator() = ValueAnimator.ofInt((showTime + idleDuration).toInt()).apply {
        interpolator = LinearInterpolator()
        addUpdateListener {
            applyAnimatedTranslation(it)
        }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // The view starts fully off-screen to the left, so the update listener eases it in
                // from there.
                binding.root.translationX = -binding.root.measuredWidth.toFloat()
            }

            override fun onAnimationEnd(animation: Animator) {
                setState(3)
            }
        })
    }

    override fun animateMeta(meta: GiftMeta, refreshUI: Boolean, fromMixedMode: Boolean, updateCustomImage: Boolean) {
        super.animateMeta(meta, refreshUI, fromMixedMode, updateCustomImage)
        // Other meta types get only the base handling.
        val messageItem = meta as? GiftMessageSlotItem ?: return
        val gift = (messageItem.packable as? Gift)
        binding.nickname.text = messageItem.user.nickname
        binding.title.text = "${getString3(ResIds.giftPrefix)} ${gift?.name}"
        binding.slotAvatar.loadUrl(messageItem.user.avatarUrl)
        // The shared border drawable is reattached for each entry; its style comes from
        // setImageLevel.
        binding.slotBackground.background = borderDrawable
    }

    private fun applyFractionTranslation(valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedFraction
        binding.root.translationX = - binding.root.measuredWidth * value
    }

    // Eases the view in from the left during the show phase, then settles it at rest.
    private fun applyAnimatedTranslation(valueAnimator: ValueAnimator) {
        // This uses elapsed play time, not the animated value. With f = 1 - t/showTime the
        // translation is -width·f², so t = 125 of 250 gives f = 0.5 and a quarter width to the
        // left. Past showTime the view snaps to 0 and sets state 2 once, guarded by the state
        // check.
        val value = valueAnimator.currentPlayTime
        if (value < showTime) {
            val f = 1F - value.toFloat() / showTime
            binding.root.translationX = -(binding.root.measuredWidth.toFloat() * (1 - (1 - f * f)))
        } else if (getState() != 2) {
            binding.root.translationX = 0F
            setState(2)
        }
    }
}
