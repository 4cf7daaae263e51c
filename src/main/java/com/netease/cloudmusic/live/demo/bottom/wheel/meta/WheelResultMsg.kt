/*
 * Chat message that builds its text from paramMap values. lotteryTimes and wild choose one of four
 * templates, and the template's %n$s placeholders are replaced in place with colored values. A
 * wild result also gets a colored guide label and a tinted arrow icon.
 */
package com.netease.cloudmusic.live.demo.bottom.wheel.meta

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.im.colored
import com.netease.cloudmusic.live.demo.ColorRes2
import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.bottom.wheel.ui.PaddedImageSpan
import com.netease.cloudmusic.live.demo.chat.message.BaseChatMessage
import com.netease.cloudmusic.utils.dipToPixels
import com.squareup.moshi.Json

class WheelResultMsg : BaseChatMessage(952) {
    /**
     * Returns null when paramMap is null. JSON numbers decoded by Moshi into an Any map arrive as
     * Double, so any other type or a missing key gives 0.
     */
    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence? {
        return paramMap?.run {
            val lotteryTimes = (get("lotteryTimes") as? Double)?.toInt() ?: 0
            val num = (get("num") as? Double)?.toInt() ?: 0
            // first is true only when lotteryTimes is exactly 1; a missing value becomes 0 and
            // therefore selects a multiple template.
            val first = lotteryTimes == 1
            val wild = get("wild") as? Boolean ?: false
            val prizeName = get("prizeName") as? String ?: ""
            // wild with first picks wild single, and wild without first picks wild multiple;
            // otherwise the plain single or multiple template is used.
            val resId = if (wild) {
                if (first) ResIds.immessage_prize_wheel_wild_result_single else ResIds.immessage_prize_wheel_wild_result_multiple
            } else {
                if (first) ResIds.immessage_prize_wheel_result_single else ResIds.immessage_prize_wheel_result_multiple
            }
            context.getString(resId).let { str ->
                SpannableStringBuilder().apply {
                    // The whole template is colored before the placeholders are replaced inside
                    // the builder, so the inserted values keep the spans they carry.
                    append(str.colored(ContextCompat.getColor(context, ColorRes2.prize_wheel_result)))
                        .append(" ")
                    // %1$s is removed and nothing is put in its place. Each placeholder is looked
                    // up once, so only its first occurrence is replaced, and a missing one is
                    // skipped.
                    indexOf("%1\$s").takeIf {
                        it != -1
                    }?.let {
                        replace(it, it + "%1\$s".length, "")
                    }
                    indexOf("%2\$s").takeIf {
                        it != -1
                    }?.let {
                        replace(it, it + "%2\$s".length, prizeName.colored(ContextCompat.getColor(context, ColorRes2.prize_wheel_result)))
                    }
                    // %3$s and %4$s are filled only for multiple templates; for example, num 3 and
                    // lotteryTimes 10 insert "3" and "10".
                    if (!first) {
                        indexOf("%3\$s").takeIf {
                            it != -1
                        }?.let {
                            replace(it, it + "%3\$s".length, "$num".colored(ContextCompat.getColor(context, ColorRes2.prize_wheel_result)))
                        }
                        indexOf("%4\$s").takeIf {
                            it != -1
                        }?.let {
                            replace(it, it + "%4\$s".length, "$lotteryTimes".colored(ContextCompat.getColor(context, ColorRes2.prize_wheel_result)))
                        }
                    }
                }.let {
                    // wild 结果追加引导按钮及箭头图标
                    if (wild) {
                        // Two spaces are appended so the arrow span can replace the last one, as
                        // in WheelOpenMsg.
                        it.append(
                            context.getString(ResIds.immessage_prize_wheel_guide_button)
                                .colored(ContextCompat.getColor(context, ColorRes2.prize_wheel_guide))
                        )
                            .append("  ")
                        SpannableString(it).apply {
                            // If the arrow drawable is null, the wild text keeps its plain
                            // trailing space and has no icon.
                            AppCompatResources.getDrawable(
                                context,
                                DrawableIds.prize_wheel_guide_arrow
                            )?.mutate()?.apply {
                                val w = dipToPixels(5.33f)
                                val h = dipToPixels(9.33f)
                                setBounds(0, 0, w, h)
                                setTint(ContextCompat.getColor(context, ColorRes2.prize_wheel_guide))
                                // The span covers only the final space, from length - 1 to length.
                                setSpan(
                                    PaddedImageSpan(this),
                                    length - 1,
                                    length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    } else {
                        SpannableString(it)
                    }
                }
            }
        }
    }

    /**
     * Always true for this message type.
     */
    override fun needClick() = true

    /**
     * Moshi fills this from the JSON key paramMap; parseShowingContent reads lotteryTimes, num,
     * wild and prizeName from it.
     */
    @Json(name = "paramMap")
    var paramMap: Map<String, Any>? = null
}
