/*
 * Holds mutable display values for a notice: an optional icon, text, a count starting at zero, and
 * a width and height that default to wrap content.
 */
package com.netease.cloudmusic.live.demo.notice

import android.graphics.drawable.Drawable
import android.view.ViewGroup

class NoticeStyleState {
    var icon: Drawable? = null
    var text: String = ""

    var count: Int = 0

    var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
}
