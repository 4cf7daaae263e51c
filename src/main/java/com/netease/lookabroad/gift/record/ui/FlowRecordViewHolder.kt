/*
 * Fills one flow-record row and opens the sender's profile on tap. bindItem writes the avatar,
 * user name, amount, item description with count, and formatted time into the binding's views. It
 * then sets a click listener that routes to the live user-info page.
 */
package com.netease.lookabroad.gift.record.ui

import android.view.View
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.KtxBaseViewHolder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.getFragmentActivity
import com.netease.lookabroad.appcommon.image.TimeFormatter
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.gift.binding.AvatarInfoBinding
import com.netease.lookabroad.gift.record.meta.FlowRecordInfo

class FlowRecordViewHolder(binding: AvatarInfoBinding) : KtxBaseViewHolder<FlowRecordInfo, AvatarInfoBinding>(binding) {

    override fun bindItem(item: FlowRecordInfo, position: Int, oldPosition: Int) {
        // When binding is null, nothing is bound and no click listener is set.
        binding?.run {
            ImagePreloader.loadDefault(avatar, item.userInfo?.avatarImgUrl)
            levelView.text = item.userInfo?.userName
            // Example: amount 50 shows "+50"; a null userInfo passes a null name to levelView.
            tagView.text = "+${item.amount}"
            // Example: desc "Rose" and productNumber 3 show "Rose x3".
            nameView.text = "${item.desc} x${item.productNumber}"
            descView.text = TimeFormatter.formatTimestamp(item.time)
            root.setOnClickListener {
                openUserProfile(item, it)
            }
        }
    }

    private fun openUserProfile(info: FlowRecordInfo, view: View) {
        // Click tracking wraps the whole handler.
        ClickTracker.onClickStart(view)
        // Without a fragment activity nothing is routed, but onClickEnd still runs, so each
        // onClickStart is matched. A null user or userId sends an empty userId query parameter.
        view.context.getFragmentActivity()?.let { activity ->
            val uri = RouteUris.buildPathUri("live/userinfo").buildUpon()
                .appendQueryParameter("userId", info.userInfo?.userId ?: "")
                .build()
            KRouter.routeInternal(activity, uri)
        }
        ClickTracker.onClickEnd(view)
    }
}
