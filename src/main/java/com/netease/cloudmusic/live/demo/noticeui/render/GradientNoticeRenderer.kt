/*
 * Styles a notice with a gradient backdrop built from the notice's background and border colour
 * strings, falling back to white. It also sizes the optional left and right images from their
 * ratios. The notice is marked clickable when either link is non-empty. The image widths become
 * the side margins that keep the text clear of the images.
 */
package com.netease.cloudmusic.live.demo.noticeui.render

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.notice.NoticeViewState
import com.netease.cloudmusic.live.demo.notice.meta.Notice
import com.netease.cloudmusic.live.demo.notice.widget.GradientBackgroundDrawable
import com.netease.cloudmusic.utils.ScreenUtils

open class GradientNoticeRenderer(host: Fragment, context: Context) : BaseNoticeRenderer(host, context) {
    override fun applyStyle(notice: Notice, ui: NoticeViewState) {
        var bgColors = notice.bgColor
        var borderColors = notice.borderColor
        val imgs = notice.imageDtos

        // White is the fallback for both gradients. A colour list is used only with at least two
        // entries, so a single colour also falls back to white.
        val whiteColors = listOf(Color.WHITE, Color.WHITE)
        var bgResult = whiteColors
        var borderResult = whiteColors
        try {
            if (bgColors != null && bgColors.size > 1) {
                // If any entry fails to parse, map throws before the assignment. The background
                // then stays white, and the outer catch also resets the border to white.
                bgResult = bgColors.map { Color.parseColor(it) }
            }
            try {
                if (borderColors != null && borderColors.size > 1) {
                    borderResult = borderColors.map { Color.parseColor(it) }
                } else {
                    // Without a usable border list, the border reuses the background colours. For
                    // example, background [#FF0000, #0000FF] with no border gives those same two
                    // colours to both.
                    borderResult = bgResult
                }
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        } catch (e: RuntimeException) {
            borderResult = whiteColors
            e.printStackTrace()
        }

        val bg = GradientBackgroundDrawable(bgResult.toIntArray(), borderResult.toIntArray())
        ui.icon = bg

        ui.imageStyle.count = 0
        ui.badgeStyle.count = 0
        // An empty string is also blank, so each term reduces to "this link is non-empty". The
        // notice is clickable when h5Url or orpheusUrl has any character.
        ui.clickable = !(notice.h5Url.isEmpty() && notice.h5Url.isBlank()) ||
            !(notice.orpheusUrl.isEmpty() && notice.orpheusUrl.isBlank())

        if (imgs == null || imgs.isEmpty()) {
            ui.leftMargin = ScreenUtils.dpToPx(10f)
            ui.rightMargin = ScreenUtils.dpToPx(10f)
            return
        }

        // Only the first locationType 1 image is used. Height is imgRatio × 22 dp, and width is
        // that height × sizeRatio, truncated to pixels. At 3 px per dp, imgRatio 1.5 and sizeRatio
        // 2 give 99 × 198 px.
        val imgLeft = imgs.firstOrNull { it.locationType == 1 }
        if (imgLeft != null) {
            ui.imageStyle.text = imgLeft.url
            val h = imgLeft.imgRatio * ScreenUtils.dpToPxFloat(22f)
            ui.imageStyle.height = h.toInt()
            ui.imageStyle.width = (h * imgLeft.sizeRatio).toInt()
        }
        // The margin equals the image width only if the image has a URL. Otherwise it is 10 dp,
        // even though the image size was still stored.
        ui.leftMargin = if (imgLeft != null && imgLeft.url.isNotEmpty())
            ui.imageStyle.width
        else
            ScreenUtils.dpToPx(10f)

        // The right badge mirrors the left image, using the first locationType 2 entry.
        val imgRight = imgs.firstOrNull { it.locationType == 2 }
        if (imgRight != null) {
            ui.badgeStyle.text = imgRight.url
            val h = imgRight.imgRatio * ScreenUtils.dpToPxFloat(22f)
            ui.badgeStyle.height = h.toInt()
            ui.badgeStyle.width = (h * imgRight.sizeRatio).toInt()
        }
        ui.rightMargin = if (imgRight != null && imgRight.url.isNotEmpty())
            ui.badgeStyle.width
        else
            ScreenUtils.dpToPx(10f)
    }
}
