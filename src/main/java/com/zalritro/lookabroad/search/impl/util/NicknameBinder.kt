/*
 * Builds the text a TextView shows for a nickname: plain when there is no keyword, otherwise a
 * span string with one colour span over each case-insensitive match.
 */
package com.zalritro.lookabroad.search.impl.util

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/** Shows a nickname with each occurrence of the searched keyword in the highlight colour. */
object NicknameBinder {
    private val HIGHLIGHT = Color.parseColor("#FFFF3D6E")

    @JvmStatic
    fun bind(view: TextView, nickname: String?, keyword: String?) {
        val text = nickname ?: ""
        // An empty keyword would match at every index without advancing, so it returns before the
        // loop.
        if (keyword.isNullOrEmpty()) {
            view.text = text
            return
        }
        val span = SpannableString(text)
        var start = text.indexOf(keyword, ignoreCase = true)
        while (start >= 0) {
            span.setSpan(ForegroundColorSpan(HIGHLIGHT), start, start + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The next search starts after the match, so matches never overlap: "aaa" with keyword
            // "aa" highlights only the first two letters.
            start = text.indexOf(keyword, start + keyword.length, ignoreCase = true)
        }
        view.text = span
    }
}
