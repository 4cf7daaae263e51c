/*
 * Data binding adapters that map the app:enabled and app:selected attributes onto the View's
 * enabled and selected states.
 */
package com.netease.cloudmusic.image.browser

import android.view.View
import androidx.databinding.BindingAdapter

object ImageBindingAdapters {
    @BindingAdapter("app:enabled")
    @JvmStatic
    fun bindEnabled(v: View, enabled: Boolean) {
        v.isEnabled = enabled
    }

    @BindingAdapter("app:selected")
    @JvmStatic
    fun bindSelected(v: View, selected: Boolean) {
        v.isSelected = selected
    }
}
