/*
 * Wraps a drawable and rotates it about the center of its intrinsic size. setExpanded moves a
 * target of 0 or 180 degrees, and a ValueAnimator advances currentAngle toward it, invalidating on
 * each frame. Repeating the same state does nothing. The constant state wraps the same inner
 * drawable in a new instance, which starts at 0 degrees.
 */
package com.netease.cloudmusic.ui.drawable

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.appcompat.graphics.drawable.DrawableWrapper

/**
 * 展开时旋转180度的箭头
 */
@SuppressLint("RestrictedApi")
class RotateArrowDrawable(drawable: Drawable) : DrawableWrapper(drawable) {
    private var targetAngle = 0f
    private var currentAngle = 0f
    private var animator: ValueAnimator? = null

    fun setExpanded(expanded: Boolean) {
        val nextTargetAngle = if (expanded) 180f else 0f
        if (nextTargetAngle != targetAngle) {
            targetAngle = nextTargetAngle
            // With no callback, invalidateSelf reaches no view, so the angle jumps straight to the
            // target instead of animating.
            if (callback == null) {
                currentAngle = targetAngle
                return
            }
            // A running animation is cancelled and the new one starts from the angle now shown, so
            // reversing halfway turns back from about 90 degrees rather than snapping.
            animator?.cancel()
            animator = ValueAnimator.ofFloat(currentAngle, targetAngle).apply {
                duration = animationDuration
                addUpdateListener {
                    currentAngle = it.animatedValue as Float
                    invalidateSelf()
                }
                start()
            }
        }
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.rotate(currentAngle, intrinsicWidth / 2f, intrinsicHeight / 2f)
        super.draw(canvas)
        canvas.restore()
    }

    private var constantState: RotateArrowState? = null
    override fun getConstantState(): ConstantState {
        if (constantState == null) {
            constantState = RotateArrowState()
        }
        return constantState!!
    }

    inner class RotateArrowState : ConstantState() {
        override fun getChangingConfigurations(): Int {
            return 0
        }

        override fun newDrawable(): Drawable {
            return RotateArrowDrawable(wrappedDrawable)
        }
    }

    companion object {
        private var animationDuration: Long = 300
    }
}
