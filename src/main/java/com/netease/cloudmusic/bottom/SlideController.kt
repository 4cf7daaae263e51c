/*
 * Puts a custom view into the sliding layout and applies the config's size, margins, gravity,
 * background and close icon. It chooses the swipe edges from the gravity and dismisses through
 * swipe, tap and close icon paths. hide parks the view and show restores it. dismiss forwards to
 * the callback's dismissWithFade and latches flags that block later hides and repeat taps.
 */
package com.netease.cloudmusic.bottom

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import com.netease.cloudmusic.commonui.binding.SlidingLayoutBaseBinding
import com.netease.cloudmusic.tracker.click.ClickTracker

class SlideController(val callback: LaunchedDialog, private val customView: View,
                      val binding: SlidingLayoutBaseBinding, config: DialogConfig) {

    /**
     * Kept so that show can restore the configured swipeability after slideIn turned it off.
     */
    private val slideable: Boolean = config.isSlideable
    /**
     * True between hide and the next show or dismiss; while true, swipe dismisses are ignored and
     * dismiss fades.
     */
    private var pendingHide: Boolean = false
    /**
     * Guards the tap paths so repeated taps dismiss only once.
     */
    private var closing: Boolean = false
    /**
     * Once true, hide does nothing.
     */
    private var isDismissed: Boolean = false

    init {
        binding.slidingLayout.addView(customView)

        if (config.backgroundColor != Color.TRANSPARENT) {
            binding.contentLayout.setBackgroundColor(config.backgroundColor)
        }

        customView.background = config.background
        // Width and height come from the config. The margins use horizontalPadding on both sides
        // and bottomPadding below, and the existing top margin is kept.
        binding.slidingLayout.layoutParams.apply {
            this.width = config.width
            this.height = config.height
            (this as? ViewGroup.MarginLayoutParams)?.setMargins(config.horizontalPadding, topMargin,
                    config.horizontalPadding, config.bottomPadding)
        }
        binding.contentLayout.gravity = config.gravity

        // Example: with BOTTOM, swipeVertical is true and swipeHorizontal is false. With CENTER,
        // sliding is off and swipeVertical is true.
        val slideEnabled = this.slideable && config.gravity != Gravity.CENTER
        val swipeVertical = (config.gravity and Gravity.TOP) == Gravity.TOP ||
                (config.gravity and Gravity.BOTTOM) == Gravity.BOTTOM ||
                config.gravity == Gravity.CENTER
        val swipeHorizontal = (config.gravity and Gravity.TOP) == Gravity.TOP ||
                (config.gravity and Gravity.LEFT) == Gravity.LEFT
        binding.slidingLayout.setSwipeable(slideEnabled)
        // When swiping is off, the sliding layout takes taps itself, so they do not fall through
        // to contentLayout's dismiss listener.
        if (!slideEnabled) {
            binding.slidingLayout.isClickable = true
            binding.slidingLayout.isFocusable = true
        }
        binding.slidingLayout.setEdgeFlags(swipeVertical, swipeHorizontal)

        binding.slidingLayout.setSlideListener(object : StableSlidingLayout.SlideListener {
            override fun onSlide(offset: Float) {
            }

            override fun onSwipeStart() {

            }

            override fun onSwipeDismiss() {
                // A swipe is ignored while the callback disables sliding or while a hide is
                // pending.
                if (!callback.isSlideEnabled) return

                if (pendingHide) return

                dismiss(true)
            }
        })


        binding.contentLayout.setOnClickListener {
            ClickTracker.onClickStart(it)
            // Dismisses without animation only when all the flags allow it. closing is set first
            // so that repeat taps do nothing.
            if (callback.isSlideEnabled && config.isDismissOnContentClick && config.isDismissOnTouch && !closing) {
                closing = true
                dismiss()
            }
            ClickTracker.onClickEnd(it)
        }

        // The close icon is shown only for gravities that swipe vertically and only when an icon
        // is configured. A negative closeMarginTop keeps the layout's own margin.
        if (swipeVertical && config.closeIcon != null) {
            binding.icon.setImageDrawable(config.closeIcon)
            binding.icon.visibility = View.VISIBLE
            if (config.closeMarginTop >= 0) {
                (binding.icon.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = config.closeMarginTop
            }
            binding.icon.setOnClickListener {
                ClickTracker.onClickStart(it)
                callback.onContentHidden()
                dismiss(true)
                ClickTracker.onClickEnd(it)
            }
        }
        binding.contentLayout.fitsSystemWindows = false
        binding.contentLayout.requestFocus()
    }

    fun hide() {
        if (isDismissed) return

        pendingHide = true

        // If a layout pass is pending, slideIn waits until just before the next draw, so it works
        // on measured sizes.
        if (binding.slidingLayout.isLayoutRequested) {
            OneShotPreDrawListener.add(binding.slidingLayout) { slideIn() }
        } else {
            slideIn()
        }
    }

    fun show() {
        // Acts only after a hide. It removes the tap-to-dismiss listener that slideIn installed.
        if (pendingHide) {
            pendingHide = false

            binding.slidingLayout.restoreView(customView)
            binding.slidingLayout.setSwipeable(slideable)
            binding.slidingLayout.setOnClickListener(null)
            callback.onContentShown()
        }
    }

    fun dismiss(animate: Boolean = false) {
        // Fades when asked to, or when the view is parked by hide. The flags are set after the
        // callback, so they also block later calls.
        callback.dismissWithFade(animate || pendingHide)

        closing = true
        isDismissed = true
        pendingHide = false
    }

    /**
     * Moves the view with offset 0 and disables swiping. A tap on the sliding layout then
     * dismisses with fade unless sliding is disabled or a close is already under way.
     */
    private fun slideIn() {
        binding.slidingLayout.slideIn(customView, 0f)
        binding.slidingLayout.setSwipeable(false)
        binding.slidingLayout.setOnClickListener {
            ClickTracker.onClickStart(it)
            if (!callback.isSlideEnabled) {
                ClickTracker.onClickEnd(it)
                return@setOnClickListener
            }

            if (closing) {
                ClickTracker.onClickEnd(it)
                return@setOnClickListener
            }
            closing = true
            dismiss(true)
            ClickTracker.onClickEnd(it)
        }
    }
}
