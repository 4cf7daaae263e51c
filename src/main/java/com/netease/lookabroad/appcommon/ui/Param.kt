/*
 * Inputs to TextDrawable: background, text, size, colour, bold flag, paddings around the text, and
 * upward lift.
 */
package com.netease.lookabroad.appcommon.ui

import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable

data class Param(
    val drawable: Drawable,
    val content: String = "",
    val size: Float = 36f,
    val color: Int = Color.WHITE,
    val paddings: RectF = RectF(),
    val bold: Boolean = false,
    val lift: Int = 0
)
