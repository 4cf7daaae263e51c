/*
 * Fills the bounds with a rounded rectangle in white, anti-aliased paint. The animator swings the
 * paint alpha from 0x20 to 0x60 and back every 800 ms, forever. Each update sets the alpha and
 * invalidates, so the next draw shows it. draw starts the animator on first use. stop sets a flag
 * that keeps later draws from restarting it, and only start clears that flag.
 */
package com.netease.cloudmusic.live.demo.party.interaction.ui

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

/**
 * A rounded shape whose alpha pulses while it runs; it starts when first drawn and stops on
 * [stop].
 */
class LoadingDrawable : Drawable(), Animatable {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val rect = RectF()
    private var radius = 0f
    private var stopped = false
    private val animator = ValueAnimator.ofInt(0x20, 0x60).apply {
        duration = 800L
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            paint.alpha = it.animatedValue as Int
            invalidateSelf()
        }
    }

    fun setRadius(radius: Float) {
        this.radius = radius
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        rect.set(bounds)
        canvas.drawRoundRect(rect, radius, radius, paint)
        // Without the stopped check, any redraw after stop, such as one after a bounds change,
        // would start the pulse again.
        if (!stopped && !animator.isStarted) {
            animator.start()
        }
    }

    override fun start() {
        stopped = false
        animator.start()
    }

    override fun stop() {
        stopped = true
        animator.cancel()
    }

    override fun isRunning(): Boolean = animator.isRunning

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
