/*
 * Lets a layout set a levelSelected boolean on a view whose background is a
 * SelectedBorderDrawable; any other background is ignored.
 */
package com.netease.lookabroad.pay

import android.view.View

import androidx.databinding.BindingAdapter

object LevelSelectedBindings {
    @JvmStatic
    @BindingAdapter("levelSelected")
    fun setLevelSelected(view: View, selected: Boolean) {
        (view.background as? SelectedBorderDrawable)?.setSelected(selected)
    }
}
