/*
 * Intercepts a gesture only once it passes the touch slop in an enabled direction: downward, or
 * rightward when horizontal is on. From then on it moves the first child with the finger and
 * reports the moved fraction to the listener. On release it calls onSwipeDismiss or animates the
 * child back, and never removes the child itself.
 */
package com.netease.cloudmusic.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Holds a dialog's content; the content can be dragged down (or sideways) and is dismissed when
 * let go past a third of its size, and can be slid out of sight and back.
 */
class StableSlidingLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface SlideListener {
        fun onSlide(offset: Float)

        fun onSwipeStart()

        fun onSwipeDismiss()
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var swipeable = true
    private var vertical = true
    private var horizontal = false
    private var listener: SlideListener? = null
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private var dragVertical = true

    fun setSwipeable(swipeable: Boolean) {
        this.swipeable = swipeable
    }

    fun setEdgeFlags(vertical: Boolean, horizontal: Boolean) {
        this.vertical = vertical
        this.horizontal = horizontal
    }

    fun setSlideListener(listener: SlideListener?) {
        this.listener = listener
    }

    /**
     * Slides the content out of sight, leaving the given fraction of it showing.
     */
    fun slideIn(view: View, fraction: Float) {
        // Example: a 600 px tall view with fraction 0.25 animates to translationY 450, leaving 150
        // px of it inside its original area.
        view.animate().translationY(view.height * (1 - fraction)).start()
    }

    fun restoreView(view: View) {
        view.animate().translationX(0f).translationY(0f).start()
    }

    private fun content(): View? = if (childCount > 0) getChildAt(0) else null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeable) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                dragging = false
                // A new gesture starts on the vertical axis whenever vertical dragging is enabled.
                dragVertical = vertical
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                // The axis that moved strictly further wins. With both axes enabled, dx = dy = 20
                // starts no drag, while dy = 30, dx = 20 starts a vertical one.
                if (vertical && dy > touchSlop && dy > abs(dx) || horizontal && dx > touchSlop && dx > abs(dy)) {
                    dragging = true
                    dragVertical = vertical && dy > touchSlop && dy > abs(dx)
                    listener?.onSwipeStart()
                }
            }
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent instead of the child.
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!swipeable) return super.onTouchEvent(event)
        val view = content() ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Negative offsets are clamped to 0, so the content never moves up or left past
                // where it rests.
                if (dragVertical) view.translationY = (event.y - downY).coerceAtLeast(0f)
                else view.translationX = (event.x - downX).coerceAtLeast(0f)
                val size = if (dragVertical) view.height else view.width
                // Example: a 400 px tall view dragged 100 px down reports 0.25. A zero size
                // reports 0 rather than dividing by it.
                listener?.onSlide(if (size == 0) 0f else (if (dragVertical) view.translationY else view.translationX) / size)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                val moved = if (dragVertical) view.translationY else view.translationX
                val size = if (dragVertical) view.height else view.width
                // Example: with a height of 600, a release at 201 px calls onSwipeDismiss and a
                // release at 200 animates back; a size of 0 always animates back.
                if (size > 0 && moved > size / 3f) {
                    listener?.onSwipeDismiss()
                } else {
                    restoreView(view)
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
