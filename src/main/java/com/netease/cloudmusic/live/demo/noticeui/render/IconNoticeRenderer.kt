/*
 * Styles a notice with a fixed background drawable and a 16 dp square badge loaded from a local
 * drawable resource. The left margin is 10 dp, and the right margin is picked from the clickable
 * flag on ui.
 */
package com.netease.cloudmusic.live.demo.noticeui.render

import android.content.Context
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.notice.NoticeViewState
import com.netease.cloudmusic.live.demo.notice.meta.Notice
import com.netease.cloudmusic.utils.ScreenUtils

class IconNoticeRenderer(host: Fragment, context: Context) : BaseNoticeRenderer(host, context) {
    override fun applyStyle(notice: Notice, ui: NoticeViewState) {
        ui.icon = context.resources.getDrawable(DrawableIds.noticeIconBackground)
        ui.badgeStyle.text = "res:///" + DrawableIds.noticeBadgeIcon
        val iconSize = ScreenUtils.dpToPx(16f)
        ui.badgeStyle.width = iconSize
        ui.badgeStyle.height = iconSize
        ui.leftMargin = ScreenUtils.dpToPx(10f)
        if (ui.clickable) {
            ui.rightMargin = ScreenUtils.dpToPx(25f)
        } else {
            ui.rightMargin = ScreenUtils.dpToPx(10f)
        }
    }
}
