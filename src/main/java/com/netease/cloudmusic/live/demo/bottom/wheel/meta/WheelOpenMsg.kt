/*
 * Chat message that parses a prize object and a timed state from its JSON into a WheelInfo. It
 * renders itself as one colored line that ends in a tinted arrow icon. parseFromJson fills
 * wheelInfo, while getShowingContent reads only resources and never reads wheelInfo.
 */
package com.netease.cloudmusic.live.demo.bottom.wheel.meta

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.im.MessageWrapper
import com.netease.cloudmusic.im.colored
import com.netease.cloudmusic.live.demo.ColorRes2
import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.bottom.wheel.ui.PaddedImageSpan
import com.netease.cloudmusic.live.demo.chat.message.BaseChatMessage
import com.netease.cloudmusic.network.retrofit.MoshiProvider
import com.netease.cloudmusic.utils.dipToPixels

import org.json.JSONObject

class WheelOpenMsg : BaseChatMessage(956) {
    /**
     * Null until parseFromJson runs; each parse replaces it with a fresh WheelInfo.
     */
    var wheelInfo: WheelInfo? = null
    override fun getShowingContent(context: Context, callback: MessageCallback?): CharSequence {
        return SpannableStringBuilder().apply {
            // Two trailing spaces are appended so the arrow span below can cover the last one,
            // leaving one visible space before the icon.
            append(
                context.getString(ResIds.immessage_prize_wheel_lucky_time_come)
                    .colored(ContextCompat.getColor(context, ColorRes2.prize_wheel_guide))
            )
                .append("  ")

        }.run {
            SpannableString(this).apply {
                // mutate() gives this drawable its own state, so setTint does not recolor other
                // users of the same resource; if the drawable is null, the text is returned with
                // no icon.
                AppCompatResources.getDrawable(
                    context,
                    DrawableIds.prize_wheel_guide_arrow
                )?.mutate()?.apply {
                    // The arrow is 5.33 by 9.33 dp, converted to pixels; setBounds gives the
                    // drawable that size.
                    val w = dipToPixels(5.33f)
                    val h = dipToPixels(9.33f)
                    setBounds(0, 0, w, h)
                    setTint(ContextCompat.getColor(context, ColorRes2.prize_wheel_guide))
                    // The span covers only the final character, which is the trailing space added
                    // above.
                    setSpan(
                        PaddedImageSpan(this),
                        length - 1,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }

    override fun parseFromJson(raw: MessageWrapper, content: JSONObject) {
        super.parseFromJson(raw, content)
        // wildTime is read after wildPrize, so when wildTimeState is present its prizeId overrides
        // the one from wildPrize.
        wheelInfo = WheelInfo().apply {
            content.optJSONObject("wildPrize")?.run {
                // optString and optLong give an empty string and 0 for missing keys, so the fields
                // are never left null by this block.
                name = optString("name")
                prizeId = optLong("prizeId")
                iconUrl = optString("iconUrl")
            }
            content.optJSONObject("wildTime")
                ?.run {
                    val adapter = MoshiProvider.moshi()
                        .adapter(WildTime::class.java)
                    // The object is serialized back to a string and decoded by Moshi into
                    // WildTime; a null result or a missing wildTimeState leaves the countdown
                    // fields at zero.
                    val fromJson = adapter.fromJson(toString())
                    fromJson?.wildTimeState?.let { state ->
                        countDownSeconds = state.countDownSeconds
                        totalSeconds = state.totalSeconds
                        prizeId = state.prizeId
                        multipleFactor = state.multipleFactor
                    }
                }
            // this.content is needed because a bare content inside apply refers to the JSONObject
            // parameter.
            this.content =content.optString("content")
        }
    }
}
