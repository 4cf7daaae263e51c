package com.netease.cloudmusic.bottom

import androidx.databinding.ObservableBoolean

/**
 * One row of a bottom list dialog: plain text, or text with an icon when iconRes is set.
 */
class BottomItem(val id: Int, val text: String, val iconRes: Int = 0) {
    val visibility = ObservableBoolean(true)
}
