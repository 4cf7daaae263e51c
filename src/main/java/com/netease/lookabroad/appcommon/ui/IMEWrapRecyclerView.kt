/*
 * Closes the soft keyboard when the user swipes or briefly taps this list, by asking imeCallback
 * to hide it. While the view is attached to a window, a KeyboardWatcher listener keeps
 * keyboardShown in step with the keyboard. onTouchEvent reads that flag and clears it after asking
 * for the keyboard to close, and config decides which gestures count.
 */
package com.netease.lookabroad.appcommon.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView
import com.netease.cloudmusic.utils.clipboard.KeyboardWatcher
import com.netease.cloudmusic.utils.getFragmentActivity
import kotlin.math.abs

/**
 * 点击或滑动列表时关闭键盘的通用实现
 */
class IMEWrapRecyclerView(context: Context, attrs: AttributeSet?) :
    CommonRecyclerView(context, attrs) {
    var imeCallback: IMECallback? = null

    var config: IMEConfig = IMEConfig()

    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /** 键盘状态改变后，记录在[keyboardShown] */
    private val imeListener = { visible: Boolean, _: Int ->
        keyboardShown = visible
    }

    private var keyboardShown = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        context.getFragmentActivity()?.let {
            // The listener is kept so the same one can be unregistered on detach. Without a
            // FragmentActivity nothing is registered, and keyboardShown stays false.
            globalLayoutListener = KeyboardWatcher.register(it, imeListener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        globalLayoutListener?.let { listener ->
            context.getFragmentActivity()?.let {
                KeyboardWatcher.unregister(it.window?.decorView, listener)
            }
        }
    }

    var lastY: Float = 0f
    private var touchTime: Long = 0L
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // Distance is measured from the ACTION_DOWN position: a down at y=300 with
                // distance 100 fires once the finger passes 400 or 200.
                if (config.enableSwipe && abs(event.y - lastY) > config.distance) {
                    if (keyboardShown) {
                        imeCallback?.dispatchToggleIME(this, false)
                        // Cleared at once so later MOVE events in the same swipe don't ask again.
                        keyboardShown = false
                    }
                }
            }
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                touchTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_UP -> {
                if (config.enableClick && keyboardShown) {
                    // A release 150 ms after the down counts as a tap with duration 200, but one
                    // 250 ms after does not.
                    if (System.currentTimeMillis() - touchTime < config.duration) {
                        imeCallback?.dispatchToggleIME(this, false)
                        keyboardShown = false
                    }
                }
                lastY = 0f
            }
            else -> {}
        }
        // While the keyboard is open the event is consumed here and never reaches the list's own
        // scrolling.
        return if (keyboardShown) true else super.onTouchEvent(event)
    }

    override fun onNestedScroll(
        target: View?,
        dxConsumed: Int, dyConsumed: Int,
        dxUnconsumed: Int, dyUnconsumed: Int
    ) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
    }

    override fun onStopNestedScroll(child: View?) {
        super.onStopNestedScroll(child)
    }
}
