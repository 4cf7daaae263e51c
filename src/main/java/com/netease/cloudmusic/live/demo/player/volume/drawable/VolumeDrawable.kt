/*
 * Draws one ring, centred in the bounds, that widens and fades while the animator runs. The
 * fraction goes from 0 to 1 every 800 ms and then restarts. It scales the ring from 0.6 to 1.0 of
 * half the shorter side and drops the alpha from 255 to 0. setVolume clamps to 0..1, and the
 * volume sets the stroke width. Nothing is drawn while stopped or at zero volume, so the redraw in
 * stop clears the ring.
 */
package com.netease.cloudmusic.live.demo.player.volume.drawable

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

/**
 * Background of the playing card: a ring around the centre whose width follows the last volume
 * (0..1) and fades out while running.
 */
class VolumeDrawable : Drawable(), Animatable {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }
    private var volume = 0f
    private var fraction = 0f

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 800L
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            fraction = it.animatedValue as Float
            invalidateSelf()
        }
    }

    fun setVolume(volume: Float) {
        this.volume = volume.coerceIn(0f, 1f)
        invalidateSelf()
    }

    override fun start() {
        if (!animator.isStarted) {
            animator.start()
        }
    }

    override fun stop() {
        animator.cancel()
        fraction = 0f
        invalidateSelf()
    }

    override fun isRunning(): Boolean = animator.isRunning

    override fun draw(canvas: Canvas) {
        if (!isRunning || volume <= 0f) return
        val b = bounds
        val radius = minOf(b.width(), b.height()) / 2f
        // Example: 200x100 bounds give radius 50. Volume 0.5 gives a stroke of 5, and at fraction
        // 0.5 the ring radius is 40 with alpha 127.
        paint.strokeWidth = radius * 0.2f * volume
        paint.alpha = ((1f - fraction) * 255).toInt()
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius * (0.6f + 0.4f * fraction), paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
