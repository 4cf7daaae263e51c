/*
 * Binds an anonymous-user feed card through data binding and routes its button to the home/like
 * path. The navigation is bracketed by ClickTracker start and end calls.
 */
package com.netease.lookabroad.home.holder

import android.view.View

import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.KtxBaseViewHolder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.home.interf.binding.FeedAnonymousBinding
import com.netease.lookabroad.home.meta.CommonAnonymousMeta

class CommonFeedAnonymousHolder(binding: FeedAnonymousBinding) : KtxBaseViewHolder<CommonAnonymousMeta, FeedAnonymousBinding>(binding) {
    private fun onLikeClicked(v: View) {
        ClickTracker.onClickStart(v)
        val context = v.context
        LiveRouter.routeToUri(context, RouteUris.buildPathUri("home/like"))
        ClickTracker.onClickEnd(v)
    }

    override fun bindItem(item: CommonAnonymousMeta, position: Int, extra: Int) {
        binding?.setMeta(item)
        binding?.button?.setOnClickListener(this::onLikeClicked)
        // executePendingBindings applies the new meta at once instead of on the next frame, so a
        // recycled view does not briefly show the previous item.
        binding?.executePendingBindings()
    }
}
