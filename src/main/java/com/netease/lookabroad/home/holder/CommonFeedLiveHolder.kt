/*
 * Renders one live-stream feed entry from a CommonPageResultInfo. Images, nickname, title and a
 * popularity tag are filled from its liveData. A click opens the viewer route for the streamer's
 * room. BiLog tracking data and a page id tagged with position and live id are attached to the
 * root view. bindItem passes the item and liveData to onLiveClick through the click lambda.
 */
package com.netease.lookabroad.home.holder

import android.view.View

import com.netease.cloudmusic.bilog.builder.BiLog
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.KtxBaseViewHolder
import com.netease.cloudmusic.core.router.RouteBuilder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.dipToPixelsFloat
import com.netease.lookabroad.appcommon.dialog.getColor
import com.netease.lookabroad.appcommon.image.NumberFormatter
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.ui.avatar.applyInnerStroke
import com.netease.lookabroad.home.interf.HomeColors
import com.netease.lookabroad.home.interf.binding.LiveFeedBinding
import com.netease.lookabroad.home.meta.CommonPageLiveInfo
import com.netease.lookabroad.home.meta.CommonPageResultInfo

class CommonFeedLiveHolder(binding: LiveFeedBinding) : KtxBaseViewHolder<CommonPageResultInfo, LiveFeedBinding>(binding) {

    private fun onLiveClick(liveInfo: CommonPageLiveInfo, holder: CommonFeedLiveHolder, item: CommonPageResultInfo, v: View) {
        ClickTracker.onClickStart(v)
        // With no userInfo nothing is routed, but the ClickTracker start and end calls still pair
        // up around the click.
        liveInfo.userInfo?.let { userInfo ->
            val uri = RouteUris.buildPathUri("viewer")
                .buildUpon()
                .appendQueryParameter("id", userInfo.liveRoomNo.toString())
                .appendQueryParameter("source", item.source)
                .build()

            KRouter.route(RouteBuilder(holder.context, uri))
        }
        ClickTracker.onClickEnd(v)
    }

    override fun bindItem(item: CommonPageResultInfo, position: Int, extra: Int) {
        binding?.apply {
            val liveInfo = item.liveData
            ImagePreloader.loadDefault(coverImage, liveInfo.liveCoverUrl)
            ImagePreloader.loadDefault(avatar, liveInfo.userInfo?.avatarUrl)

            // The stroke width is 1 dp converted to pixels. identify falls back to 0 when userInfo
            // is null.
            avatar.applyInnerStroke(dipToPixelsFloat(1), getColor(HomeColors.avatarStroke))
            avatar.identify = liveInfo.userInfo?.userType ?: 0

            titleText.text = liveInfo.userInfo?.nickname
            subtitleText.text = liveInfo.liveTitle

            // A popularity of 0 or below hides the tag, but the formatted count is set as text in
            // both cases.
            tagText.visibility = if (liveInfo.popularity <= 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
            tagText.text = NumberFormatter.formatCount(liveInfo.popularity)

            // The listener is replaced on every bind, so a recycled holder always routes for the
            // item it currently shows.
            root.setOnClickListener { onLiveClick(liveInfo, this@CommonFeedLiveHolder, item, it) }

            BiLog.of(root)
                .withElementId("item_list")
                .build(true)
                .withContentType("user")
                .withContentId(liveInfo.userInfo?.userId)
                .withPosition(position)
                .withParams {
                    it.put("anchor_id", liveInfo.userInfo?.userId)
                    it.put("live_id", liveInfo.liveId)
                    it.put("live_type", liveInfo.roomType)
                    it.put("liveroom_id", liveInfo.userInfo?.liveRoomNo)
                }

            // The page id joins position and live id. Position 3 with live id 42 gives
            // CommonFeedLiveHolder_3_42.
            BiLog.setPageId(root, "CommonFeedLiveHolder_${position}_${liveInfo.liveId}")
        }
    }
}
