package com.netease.lookabroad.appcommon.image

import java.text.DecimalFormat

/** Numbers and names as the app shows them: 12.3K, 1.5M, 1,234,567, "a long nam…". */
object NumberFormatter {

    /** Below 10,000 as is; above with one decimal and K or M (1.0 shown as 1). */
    @JvmStatic
    fun format(value: Number): String {
        val v = value.toDouble()
        val abs = Math.abs(v)
        return when {
            abs >= 1_000_000 -> DecimalFormat("0.#").format(v / 1_000_000) + "M"
            abs >= 10_000 -> DecimalFormat("0.#").format(v / 1_000) + "K"
            else -> DecimalFormat("0.##").format(v)
        }
    }

    @JvmStatic
    fun formatCount(value: Number): String = format(value)

    /** Grouped by thousands: 1,234,567. */
    @JvmStatic
    fun formatAmount(value: Number): String = DecimalFormat("#,##0.##").format(value.toDouble())

    /** At most max characters, the cut marked with an ellipsis. */
    @JvmStatic
    fun ellipsize(text: String?, max: Int): String {
        val s = text ?: ""
        return if (s.length > max) s.substring(0, max) + "…" else s
    }

    /** At most max characters, the cut marked with three dots. */
    @JvmStatic
    fun truncate(text: String?, max: Int): String {
        val s = text ?: ""
        return if (s.length > max) s.substring(0, max) + "..." else s
    }
}
