/*
 * Holds the text color, string and optional image size applied to one load-state row; a minHeight
 * or imageRes of 0 means the value is not set.
 */
package com.netease.cloudmusic.common.framework2.base

import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

class StatusStyle(
    @ColorRes
    var textColorRes: Int,
    @StringRes
    var text: Int,
    val minHeight: Int = 0,
    var imageRes: Int = 0,
    var topMargin: Int = 0,
    val width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
)
