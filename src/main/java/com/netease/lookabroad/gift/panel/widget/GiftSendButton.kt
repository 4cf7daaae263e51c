/*
 * Turns a gift send button into a combo control: taps go to a ComboCounter of PackItem, and the
 * view reacts to the counter's combo callbacks. While the counter is active, each counted tap
 * restarts a 1.5s sweep of the background's clip progress; otherwise the background is drawn in
 * full. Pressing shrinks the content toward 0.8 scale and releasing restores it, both done by
 * scaling the canvas in onDraw. setGift, setOnButtonEvent and canSendGift pass straight through to
 * the counter, and setBatchNum picks the overlay drawn on top.
 */
package com.netease.lookabroad.gift.panel.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import com.netease.cloudmusic.ui.drawable.ProgressClipDrawable
import com.netease.lookabroad.gift.GiftDrawables
import com.netease.play.gift.meta.PackItem
import com.netease.play.gift.send.counter.ComboCounter
import com.netease.play.gift.send.counter.SendCallback
import kotlin.math.abs
import kotlin.math.max

class GiftSendButton : TextView, ComboCounter.ComboListener {

    companion object {
        // 默认缩放
        private const val defaultScale = 0.8f

        // 连击基础动画时长
        private const val giftComboAnimationBaseDuration = 40f

        // 送礼去抖时长
        private const val debounceTime = 20L
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * giftQueue is initialized before this body runs, so the click handler and the listener
     * registration see a live counter.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setOnClickListener {
            giftQueue.onTap()
        }
        giftQueue.setListener(this)
    }

    private val giftQueue = ComboCounter<PackItem>()

    /**
     * Created on the first combo callback that uses it; each frame clips the wrapped background to
     * the animated fraction while the counter is active, or draws it in full when not.
     */
    private val animator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1500
            interpolator = LinearInterpolator()
            addUpdateListener {
                targetScale = it.animatedValue as Float
                if (giftQueue.isActive()) {
                    backgroundWrapper?.setProgress(targetScale)
                } else {
                    backgroundWrapper?.setProgress(1f)
                }
            }
        }
    }

    private var scaleAnimator: ValueAnimator? = null

    private var backgroundWrapper: ProgressClipDrawable? = null

    /**
     * Bounds come from the current measured size, which is zero before the first layout;
     * onSizeChanged sets them again later.
     */
    var foregroundDrawable: Drawable? = null
        set(value) {
            field = value
            value?.setBounds(0, 0, measuredWidth, measuredHeight)
        }

    /**
     * Whether the content is at, or heading to, full scale; animateShown uses it to ignore
     * repeated requests in the same direction.
     */
    private var shown = true
    /**
     * The scale onDraw applies around the view's center.
     */
    private var currentScale = 1f
    private var targetScale = 1f

    fun setGift(gift: PackItem) {
        giftQueue.setTarget(gift)
    }

    override fun onDraw(canvas: Canvas?) {
        // Keeps the background fully drawn whenever no combo is running, even if the sweep left it
        // partly clipped.
        if (!giftQueue.isActive()) {
            backgroundWrapper?.setProgress(1f)
        }
        if (currentScale != 1f) {
            canvas?.save()
            canvas?.scale(currentScale, currentScale, measuredWidth / 2f, measuredHeight / 2f)
            super.onDraw(canvas)
            canvas?.restore()
        } else {
            super.onDraw(canvas)
        }
        // The overlay is drawn after restore, so it does not scale with the content, and it is
        // hidden while the view is disabled.
        if (isEnabled) {
            foregroundDrawable?.draw(canvas ?: return)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        foregroundDrawable?.setBounds(0, 0, w, h)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Press feedback applies only when the counter's state is 1 and the view is enabled.
        if (isSendable()) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(restoreRunnable)
                animateShown(false)
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(restoreRunnable)
                // Release restores the scale after 20ms; a new press within that time cancels the
                // pending restore, so the button stays shrunk.
                postDelayed(restoreRunnable, debounceTime)
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Returns whatever the counter's addPending reports for this count and id.
     */
    fun canSendGift(count: Int, id: String) = giftQueue.addPending(count, id)

    override fun setBackground(background: Drawable?) {
        if (background != null) {
            // Non-null backgrounds are wrapped so their drawn part can be clipped by progress;
            // null is passed through unwrapped and the previous wrapper reference is kept.
            backgroundWrapper = ProgressClipDrawable(background)
            super.setBackground(backgroundWrapper)
        } else {
            super.setBackground(background)
        }
    }

    private val restoreRunnable = Runnable {
        animateShown()
    }

    private fun isSendable() = giftQueue.getState() == 1 && isEnabled

    private fun animateShown(show: Boolean = true) {
        setPivotX((measuredWidth / 2).toFloat())
        setPivotY((measuredHeight / 2).toFloat())
        if (shown != show) {
            if (scaleAnimator?.isRunning == true) scaleAnimator?.cancel()
            val oldValue = currentScale
            if (show) {
                if (oldValue != 1f) {
                    // Growing takes 80ms per 0.2 of scale, so from 0.8 it takes 80ms, after a 40ms
                    // delay, and overshoots past 1 before settling.
                    val duration =
                        ((abs(1f - oldValue) / 0.2f * giftComboAnimationBaseDuration * 2).toLong())
                    scaleAnimator = ValueAnimator.ofFloat(oldValue, 1f)
                    scaleAnimator?.apply {
                        interpolator = OvershootInterpolator(3f)
                        startDelay = 40
                        this.duration = duration
                        addUpdateListener {
                            currentScale = it.animatedValue as Float
                            invalidate()
                        }
                        start()
                    }
                }
            } else {
                if (oldValue != defaultScale) {
                    // Shrinking takes 40ms per 0.2 of scale, so from 1 it takes 40ms.
                    val duration = ((abs(defaultScale - oldValue) / 0.2f * giftComboAnimationBaseDuration).toLong())
                    if (oldValue != 1f) {
                        // When shrinking starts mid-animation, the scale steps down by
                        // 16.6/duration*old/2, never below 0.8. From 0.9 the duration is about
                        // 20ms, so the step overshoots and is clamped to 0.8. A gap under 0.005
                        // makes the duration 0 and the step infinite, and the clamp again gives
                        // 0.8.
                        currentScale = max(oldValue - 16.6f / duration * oldValue / 2, defaultScale)
                    }
                    scaleAnimator = ValueAnimator.ofFloat(oldValue, defaultScale)
                    scaleAnimator?.apply {
                        interpolator = AccelerateDecelerateInterpolator()
                        this.duration = duration
                        addUpdateListener {
                            currentScale = it.animatedValue as Float
                            invalidate()
                        }
                        start()
                    }
                }
            }
            shown = show
        }
    }

    /**
     * A combo start restores full scale and stops any running progress sweep.
     */
    override fun onComboStart() {
        animateShown()
        animator.cancel()
        invalidate()
    }

    override fun onComboEnd() {
    }

    override fun getComboInterval() = 200L

    /**
     * Each count restarts the sweep from 0, so the clip progress follows the time since the last
     * counted tap.
     */
    override fun onComboCount(count: Int) {
        animator.cancel()
        animator.start()
    }

    fun setBatchNum(num: Int) {
        // A positive batch count selects the multi-batch overlay; zero or a negative count selects
        // the single one.
        foregroundDrawable = context.getDrawable(if (num > 0) GiftDrawables.BATCH_MULTI else GiftDrawables.BATCH_SINGLE)
        foregroundDrawable?.setBounds(0, 0, measuredWidth, measuredHeight)
    }

    fun setOnButtonEvent(onButtonEvent: SendCallback<PackItem>) {
        giftQueue.setPrimaryCallback(onButtonEvent)
    }

}
