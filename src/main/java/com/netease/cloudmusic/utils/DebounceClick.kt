/*
 * Lets data binding and code attach a click listener wrapped in DebounceClickListener; a null
 * listener clears the view's click listener.
 */
package com.netease.cloudmusic.utils

import android.view.View
import androidx.databinding.BindingAdapter

@BindingAdapter("onDebounceClick")
fun setOnDebounceClick(v: View, listener: View.OnClickListener?) {
    v.setOnDebounceClickListener(listener)
}

fun View.setOnDebounceClickListener(listener: View.OnClickListener?) {
    if (listener != null) {
        setOnClickListener(DebounceClickListener(listener))
    } else {
        setOnClickListener(null)
    }
}
