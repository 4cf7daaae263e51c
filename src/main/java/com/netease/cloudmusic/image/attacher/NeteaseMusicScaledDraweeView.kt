/*
 * Zooms by setting the view's own scaleX and scaleY and pans by moving its translation. Each touch
 * event goes to a scale/drag detector and then a tap detector; if either consumes it, the base
 * view never sees it. The shared scale field allows dragging only above 1x and is clamped on each
 * pinch step. resetScale puts scale back to 1 on a double tap, when a gesture ends at 1x, and for
 * each new image size.
 */
package com.netease.cloudmusic.image.attacher

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Drawee view whose image can be pinched to zoom (1x to 3x) and dragged while zoomed; a single
 * tap goes to the tap listener and a double tap resets the zoom.
 */
class NeteaseMusicScaledDraweeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SimpleDraweeView(context, attrs) {

    private var tapListener: OnViewTapListener? = null
    private var imageWidth = 0
    private var imageHeight = 0
    private var scale = 1f

    private val scaleDetector = ScaleDragGestureDetector(context, object : GestureListener {
        override fun onDrag(dx: Float, dy: Float) {
            if (scale > 1f) {
                translationX += dx
                translationY += dy
            }
        }

        override fun onFling(startX: Float, startY: Float, velocityX: Float, velocityY: Float) {
        }

        override fun onScale(scaleFactor: Float, focusX: Float, focusY: Float) {
            // Each pinch step multiplies the running scale: at 2.5 a factor of 1.4 gives 3.5,
            // which is clamped to 3; shrinking stops at 1.
            scale = (scale * scaleFactor).coerceIn(1f, 3f)
            scaleX = scale
            scaleY = scale
        }

        override fun onGestureEnd() {
            if (scale <= 1f) resetScale()
        }
    })

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            tapListener?.onViewTap(this@NeteaseMusicScaledDraweeView, e.x, e.y)
            // Returns false when there is no listener, so the single tap is not reported as
            // consumed.
            return tapListener != null
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            resetScale()
            return true
        }
    })

    fun setOnViewTapListener(listener: OnViewTapListener?) {
        tapListener = listener
    }

    /**
     * The loaded image's size; a new image starts unzoomed.
     */
    fun updateImageSize(width: Int, height: Int) {
        imageWidth = width
        imageHeight = height
        resetScale()
    }

    private fun resetScale() {
        scale = 1f
        scaleX = 1f
        scaleY = 1f
        translationX = 0f
        translationY = 0f
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Both detectors are called into vals before the || so that each sees every event; inside
        // the || the tap detector would be skipped whenever the scale detector consumed one.
        val scaled = scaleDetector.onTouchEvent(event)
        val tapped = tapDetector.onTouchEvent(event)
        return scaled || tapped || super.onTouchEvent(event)
    }
}
