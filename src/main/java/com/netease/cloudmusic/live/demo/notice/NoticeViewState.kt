/*
 * Mutable holder for one notice's rendered result: text, backdrop icon, click handling, side
 * margins in pixels, and style slots for a left image and a right badge.
 */
package com.netease.cloudmusic.live.demo.notice

import android.graphics.drawable.Drawable
import android.view.View

class NoticeViewState {
    var text: CharSequence = ""
    var icon: Drawable? = null
    var clickable: Boolean = false
    var visible: Boolean = true
        private set
    /** 点击事件 */
    var clickListener: View.OnClickListener? = null
    var background: Drawable? = null
        private set
    var leftMargin = 0
    var rightMargin = 0

    val imageStyle = NoticeStyleState()
    val badgeStyle = NoticeStyleState()
}
