/*
 * Lottery variant of the gradient renderer. After the gradient styling, it replaces the right
 * badge with a TagDrawable tag. It builds the text from announcementMap instead of the segment
 * list. One of four string templates is picked by lotteryTimes and announcementType, and the first
 * occurrence of each numbered placeholder is replaced with a value coloured by its role.
 */
package com.netease.cloudmusic.live.demo.noticeui.render

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.live.demo.ColorRes2
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.badge.TagDrawable
import com.netease.cloudmusic.live.demo.binding3.colorText
import com.netease.cloudmusic.live.demo.notice.NoticeViewState
import com.netease.cloudmusic.live.demo.notice.meta.Notice
import com.netease.cloudmusic.utils.dipToPixels

class LotteryNoticeRenderer(host: Fragment, context: Context) : GradientNoticeRenderer(host, context) {
    override fun applyStyle(notice: Notice, ui: NoticeViewState) {
        // The parent call must come first. It sets the backdrop, clickable flag and left side, and
        // the badge fields and right margin below overwrite what it set.
        super.applyStyle(notice, ui)
        val aim = ui.badgeStyle
        val drawable = TagDrawable()

        val colors = intArrayOf(
            ContextCompat.getColor(context, ColorRes2.lotteryTagColor),
            ContextCompat.getColor(context, ColorRes2.lotteryTagColor)
        )
        drawable.setGradientColors(colors)
        drawable.setText(context.getString(ResIds.lotteryTagText))
        aim.icon = drawable
        // count is reused here to hold 3 dp, which the right margin adds on each side of the tag.
        aim.count = dipToPixels(3)
        aim.height = dipToPixels(16)
        // Width is read from the drawable's current bounds and falls back to 0 when there is no
        // icon.
        aim.width = aim.icon?.bounds?.run { width() } ?: 0
        // For example, a 60 px tag at 3 px per dp gives 60 + 2 × 9 = 78 px.
        ui.rightMargin = aim.width + aim.count * 2
    }

    override fun buildAnnouncementText(notice: Notice): CharSequence {
        // A null map gives empty text. Numbers are expected as Double, and multipleFactor as a
        // numeric String. Any missing or differently typed value becomes 0 or an empty string.
        val annos = notice.announcementMap ?: return ""
//  参数 { lotteryTimes, userNickname, anchorName, multipleFactor, prizeName, num }
        val lotteryTimes = (annos["lotteryTimes"] as? Double)?.toInt() ?: 0
        val userNickname = annos["userNickname"] as? String ?: ""
        val anchorName = annos["anchorName"] as? String ?: ""
        val multiple = (annos["multipleFactor"] as? String)?.toIntOrNull() ?: 0
        val prizeName = annos["prizeName"] as? String ?: ""
        val amounts = ((annos["num"] as? Double) ?: 0.0).toInt()

        // 根据次数和类型获取不同的模版
        val res = when {
            // Exactly one draw picks a single template, and any other count, 0 included, picks a
            // multi template. announcementType 1 picks the template without Anchor in its name.
            lotteryTimes == 1 -> if (notice.announcementType == 1) ResIds.lotterySingleTemplate else ResIds.lotterySingleAnchorTemplate
            lotteryTimes != 1 -> if (notice.announcementType == 1) ResIds.lotteryMultiTemplate else ResIds.lotteryMultiAnchorTemplate
            else -> 0
        }

        // This local shadows the renderer's context, so every string and colour below comes from
        // the app-wide instance.
        val context = AppContext.getInstance()
        val formatString = context.getString(res)
        val target = SpannableStringBuilder()
        val headTxt = formatString.colorText(ContextCompat.getColor(context, ColorRes2.lotteryTextColor))
        target.append(headTxt)

        // Each placeholder such as %1$s is four characters long, hence the index + 4 end. indexOf
        // is rerun before each replace because earlier replacements shift later positions, and
        // only the first occurrence of each placeholder is replaced.
        var index = target.indexOf("%1\$s")
        if (index != -1) {
            val greenTxt = userNickname.colorText(ContextCompat.getColor(context, ColorRes2.lotteryNameColor))
            target.replace(index, index + 4, greenTxt)
        }


        // 不同的模版替换真实参数
        if (notice.announcementType != 1) {
            // In templates other than type 1, placeholders 2 to 5 take the anchor name, multiple,
            // prize name and amount.
            index = target.indexOf("%2\$s")
            if (index != -1) {
                val white1Txt = anchorName.colorText(ContextCompat.getColor(context, ColorRes2.lotteryNameColor))
                target.replace(index, index + 4, white1Txt)
            }

            index = target.indexOf("%3\$s")
            if (index != -1) {
                val lightOrange2Txt =
                    multiple.toString().colorText(ContextCompat.getColor(context, ColorRes2.lotteryTextColor))
                target.replace(index, index + 4, lightOrange2Txt)
            }

            index = target.indexOf("%4\$s")
            if (index != -1) {
                val light3Txt = prizeName.colorText(ContextCompat.getColor(context, ColorRes2.lotteryPrizeColor))
                target.replace(index, index + 4, light3Txt)
            }

            index = target.indexOf("%5\$s")
            if (index != -1) {
                val lightOrange4Txt =
                    amounts.toString().colorText(ContextCompat.getColor(context, ColorRes2.lotteryTextColor))
                target.replace(index, index + 4, lightOrange4Txt)
            }
        } else {
            // Type 1 templates number the placeholders differently: %4 is the draw count, %3 the
            // amount and %2 the prize name. The anchor name and multiple are not used.
            index = target.indexOf("%4\$s")
            if (index != -1) {
                val lightOrange2Txt =
                    lotteryTimes.toString().colorText(ContextCompat.getColor(context, ColorRes2.lotteryTextColor))
                target.replace(index, index + 4, lightOrange2Txt)
            }

            index = target.indexOf("%3\$s")
            if (index != -1) {
                val lightOrange4Txt =
                    amounts.toString().colorText(ContextCompat.getColor(context, ColorRes2.lotteryTextColor))
                target.replace(index, index + 4, lightOrange4Txt)
            }

            index = target.indexOf("%2\$s")
            if (index != -1) {
                val light3Txt = prizeName.colorText(ContextCompat.getColor(context, ColorRes2.lotteryPrizeColor))
                target.replace(index, index + 4, light3Txt)
            }
        }

        return target
    }

}
