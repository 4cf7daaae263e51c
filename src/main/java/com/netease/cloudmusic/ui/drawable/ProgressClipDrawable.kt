/*
 * Wraps a drawable and draws only its left part by clipping, so the wrapped drawable keeps its
 * full size. A width of 200 at progress 0.25 shows x 0 to 50. Progress starts at 1, which shows
 * everything.
 */
package com.netease.cloudmusic.ui.drawable

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.appcompat.graphics.drawable.DrawableWrapper

/**
 * 保持原图像的大小剪切图像
 */
class ProgressClipDrawable(drawable: Drawable) : DrawableWrapper(drawable) {
    private var progress = 1.0f
    fun setProgress(progress: Float) {
        if (this.progress != progress) {
            this.progress = progress
            invalidateSelf()
        }
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.clipRect(0, 0, (bounds.width() * progress).toInt(), bounds.height())
        super.draw(canvas)
        canvas.restore()
    }
}
