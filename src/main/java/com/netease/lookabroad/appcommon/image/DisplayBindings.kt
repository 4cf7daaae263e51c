/*
 * Data-binding adapters that format amounts and counts into TextViews through NumberFormatter.
 */
package com.netease.lookabroad.appcommon.image

import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter

@BindingAdapter("displayAmount")
fun setDisplayAmount(text: TextView, amount: Double) {
    text.text = NumberFormatter.formatAmount(amount)
}

@BindingAdapter("displayCount")
fun setDisplayCount(text: TextView, count: Long) {
    // Negative counts hide the view, while zero is shown. VISIBLE is set again because an earlier
    // binding may have hidden the view.
    if (count >= 0L) {
        text.visibility = View.VISIBLE
        text.text = NumberFormatter.formatCount(count)
    } else {
        text.visibility = View.GONE
    }
}
