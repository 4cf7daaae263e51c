/*
 * Draws a three-layer speaking indicator and plays a short pulse whenever a strong enough volume
 * arrives. updateVolume turns a volume into a peak value and restarts an AnimatorSet at most once
 * every 400 ms. The set first fades the ring from that peak down to zero over 800 ms, then
 * cross-fades silent to speaking over 300 ms. The set's listener puts the layer alphas into fixed
 * start and end states. Each animator frame calls invalidateSelf, so draw repaints the layers with
 * their current alphas.
 */
package com.netease.cloudmusic.live.demo.middle.online.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.live.demo.ColorRes2
import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.shape.Corner
import com.netease.cloudmusic.shape.Solid
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.dipToPixelsFloat
import kotlin.math.max
import kotlin.math.min

/**
 * 在麦时显示的音波，包括三层：背景（speaking），静音 icon（silent），音波 icon（ringDrawable）。
 * 当收到 volume 回调时，会让 ringDrawable 显示出来，透明度从音量值逐渐降低，随后 silent 渐隐、speaking 渐显；
 * 动画停止后，ringDrawable 透明度变为0，speaking 变为全显示，silent 透明度变为0
 */
class SpeakVolumeDrawable : Drawable() {

    companion object

    /**
     * Time of the last pulse that was accepted. Rejected calls leave it unchanged, so the 400 ms
     * window counts from the last pulse that actually started.
     */
    private var lastVolumeUpdateTime = 0L

    // 第一阶段：音波透明度从音量值降到0
    private val volumeAnimator =
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                // The values run from peak to 0, so the clamp keeps alpha in 0..255. For example,
                // a peak of 0.8 starts the ring at alpha 204.
                val fraction = (it.animatedValue as? Float)?.coerceAtLeast(0f)?.coerceAtMost(1f) ?: 0f
                ringDrawable?.alpha = (fraction * 255).toInt()
                invalidateSelf()
            }
            duration = 800L
        }

    // 第二阶段：静音 icon 渐隐，背景渐显
    private val fadeAnimator =
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                // This uses animatedFraction, which runs 0 to 1, rather than the 1-to-0 value.
                // Speaking therefore rises from 0 to 255 while silent falls from 255 to 0.
                val fraction = it.animatedFraction.coerceAtLeast(0f).coerceAtMost(1f)
                speakingDrawable?.alpha = (fraction * 255).toInt()
                silentDrawable?.alpha = ((1 - fraction) * 255).toInt()
                invalidateSelf()
            }
            duration = 300L
        }

    /**
     * The set plays the ring fade and then the cross-fade, about 1100 ms in total. It is created
     * on the first updateVolume call.
     */
    private val pulseAnimatorSet by lazy {
        AnimatorSet().apply {
            playSequentially(volumeAnimator, fadeAnimator)
            addListener(PulseAnimatorListener(this@SpeakVolumeDrawable))
        }
    }

    /**
     * Each factory object serves as the lazy initializer, so the resource is loaded on first
     * access. A missing resource leaves that layer null, and every use is null-safe.
     */
    private val ringDrawable: Drawable? by lazy(RingIconFactory)
    private val speakingDrawable: Drawable? by lazy(SpeakingShapeFactory)
    private val silentDrawable: Drawable? by lazy(SilentIconFactory)

    /**
     * The ring is drawn first so it sits under the background. The silent icon is drawn last, on
     * top.
     */
    override fun draw(canvas: Canvas) {
        ringDrawable?.draw(canvas)
        speakingDrawable?.draw(canvas)
        silentDrawable?.draw(canvas)
    }

    /**
     * 音量高于 0.5 时按 (volume - 0.5) * 4 映射到 [0, 1]，400ms 内最多触发一次动画
     */
    fun updateVolume(volume: Float) {
        val now = System.currentTimeMillis()
        val peak = max(0f, min((volume - 0.5f) * 4, 1f))
        // The peak is zero for any volume up to 0.5 and is capped at 1 from 0.75 upward. For
        // example, 0.7 gives (0.2 × 4) = 0.8, while 0.4 gives 0 and is ignored.
        if (peak != 0f && now - lastVolumeUpdateTime > 400L) {
            Log.d("OnMicSpeakDrawable2", "volume = $peak")
            // The running pulse is cancelled so that the new peak restarts the sequence from the
            // ring phase.
            pulseAnimatorSet.cancel()
            volumeAnimator.setFloatValues(peak, 0f)
            pulseAnimatorSet.start()
            lastVolumeUpdateTime = now
        }
    }

    override fun onBoundsChange(bounds: Rect?) {
        // A null bounds rect collapses every layer to an empty rect at the origin.
        val left = bounds?.left ?: 0
        val top = bounds?.top ?: 0
        val right = bounds?.right ?: 0
        val bottom = bounds?.bottom ?: 0
        speakingDrawable?.setBounds(left, top, right, bottom)
        silentDrawable?.setBounds(left, top, right, bottom)

        // The ring extends 5 dp past every edge so it shows as a halo around the background.
        ringDrawable?.setBounds(
            left - dipToPixels(5),
            top - dipToPixels(5),
            right + dipToPixels(5),
            bottom + dipToPixels(5)
        )
    }

    /**
     * This sets every layer at once, but the next animator frame or listener callback overwrites
     * these alphas.
     */
    override fun setAlpha(alpha: Int) {
        speakingDrawable?.alpha = alpha
        silentDrawable?.alpha = alpha
        ringDrawable?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        speakingDrawable?.colorFilter = colorFilter
        silentDrawable?.colorFilter = colorFilter
        ringDrawable?.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.OPAQUE

    /**
     * 整组动画开始与结束时重置各层透明度
     */
    private class PulseAnimatorListener(private val speakVolume: SpeakVolumeDrawable) :
        Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            speakVolume.ringDrawable?.alpha = 0
            speakVolume.speakingDrawable?.alpha = 255
            speakVolume.silentDrawable?.alpha = 0
            speakVolume.invalidateSelf()
        }

        override fun onAnimationCancel(animation: Animator) {}

        /**
         * At the start of each pulse the silent icon is fully shown and the speaking background is
         * hidden. The ring animator then raises the ring to the peak.
         */
        override fun onAnimationStart(animation: Animator) {
            speakVolume.ringDrawable?.alpha = 0
            speakVolume.speakingDrawable?.alpha = 0
            speakVolume.silentDrawable?.alpha = 255
            speakVolume.invalidateSelf()
        }
    }


    private object SpeakingShapeFactory : () -> Drawable? {
        override fun invoke(): Drawable? {
            return Solid.factory
                .solid(ContextCompat.getColor(AppContext.get(), ColorRes2.MIC_BG))
                .withCorner(Corner.factory.uniform(dipToPixelsFloat(20)))
                .build()
                ?.also { it.alpha = 255 }
                ?.mutate()
        }
    }

    private object SilentIconFactory : () -> Drawable? {
        override fun invoke(): Drawable? {
            // mutate() gives this drawable its own state, so changing its alpha does not affect
            // other drawables loaded from the same resource.
            return AppCompatResources.getDrawable(AppContext.get(), DrawableIds.IC_MIC_SILENT)
                ?.mutate()
                ?.also { it.alpha = 0 }
        }
    }

    private object RingIconFactory : () -> Drawable? {
        override fun invoke(): Drawable? {
            return AppCompatResources.getDrawable(AppContext.get(), DrawableIds.IC_MIC_RING)
                ?.mutate()
                ?.also { it.alpha = 0 }
        }
    }

}
