package com.netease.cloudmusic.utils.clipboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches the soft keyboard of an activity: the visible window frame shrinking by more than a
 * quarter of the decor view's height counts as the keyboard being open.
 */
object KeyboardWatcher {

    /**
     * Calls listener(isOpen, keyboardHeight) each time the keyboard opens or closes; returns the
     * layout listener to hand to [unregister], or null without an activity.
     */
    fun register(activity: Activity?, listener: (Boolean, Int) -> Unit): ViewTreeObserver.OnGlobalLayoutListener? {
        val decorView = activity?.window?.decorView ?: return null
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private var open = false
            private val frame = Rect()

            override fun onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(frame)
                val height = decorView.rootView.height - frame.bottom
                val nowOpen = height > decorView.rootView.height / 4
                if (nowOpen != open) {
                    open = nowOpen
                    listener(nowOpen, if (nowOpen) height else 0)
                }
            }
        }
        decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return layoutListener
    }

    fun unregister(decorView: View?, listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        if (decorView != null && listener != null) {
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }
}
