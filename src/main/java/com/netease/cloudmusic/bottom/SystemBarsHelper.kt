package com.netease.cloudmusic.bottom

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

/**
 * Pads a dialog's layout by the system bars, so content stays clear of the status and
 * navigation bars in a full-screen window.
 */
class SystemBarsHelper(private val fragment: Fragment) {
    private var target: View? = null

    fun applyToLayout(enable: Boolean, view: View? = null) {
        if (enable) {
            val layout = view ?: return
            target = layout
            ViewCompat.setOnApplyWindowInsetsListener(layout) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
            ViewCompat.requestApplyInsets(layout)
        } else {
            target?.let { ViewCompat.setOnApplyWindowInsetsListener(it, null) }
            target = null
        }
    }
}
