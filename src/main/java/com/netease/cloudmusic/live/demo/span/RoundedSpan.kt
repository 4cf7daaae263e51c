/*
 * Wraps the whole text in a RoundedTextSpan, returning a new SpannableString and leaving the
 * receiver unchanged.
 */
package com.netease.cloudmusic.live.demo.span

import android.text.SpannableString
import android.text.Spanned
import androidx.annotation.ColorInt

fun CharSequence.applyRoundedSpan(
    @ColorInt textColor: Int,
    @ColorInt backgroundColor: Int,
    cornerRadius: Float,
    textSize: Float
): CharSequence {
    val ssb = SpannableString(this)
    ssb.setSpan(
        RoundedTextSpan(textColor, backgroundColor, cornerRadius, textSize),
        0,
        this.length,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return ssb
}
