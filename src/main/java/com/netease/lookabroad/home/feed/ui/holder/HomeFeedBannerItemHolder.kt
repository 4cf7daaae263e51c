/*
 * Binds one banner page: it loads the banner picture, routes to the banner's jumpUrl on tap, with
 * the click wrapped in ClickTracker start and end calls, and tags the root view for BiLog logging
 * with the position, the id and the jumpUrl as target_ext.
 */
package com.netease.lookabroad.home.feed.ui.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.netease.cloudmusic.bilog.builder.BiLog
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.home.impl.binding.SimpleImageBinding
import com.netease.lookabroad.home.meta.HomeFeedBannerInfo

class HomeFeedBannerItemHolder(private val binding: SimpleImageBinding) :
    RecyclerView.ViewHolder(binding.root) {


    fun bind(bannerInfo: HomeFeedBannerInfo, position: Int) {

        val draweeView = binding.image
        ImagePreloader.loadDefault(draweeView, bannerInfo.picUrl)
        draweeView.setOnClickListener { v -> onBannerClick(draweeView, bannerInfo, v) }
        BiLog.run {
            of(binding.root).withElementId("cell_banner").build(true).withPosition(position).withContentType("banner").withContentId(bannerInfo.id).withParams(BannerItemParamsFunction(bannerInfo))
            // The page id combines position and banner id, so position 2 with id 88 gives
            // HomeFeedBannerItemHolder_2_88.
            setPageId(binding.root, "HomeFeedBannerItemHolder_${position}_${bannerInfo.id}")
        }
    }

    companion object {
        private fun onBannerClick(draweeView_: SimpleDraweeView, bannerInfo: HomeFeedBannerInfo, v: View) {
            ClickTracker.trackClickStart(v)
            KRouter.routeInternal(draweeView_.context, bannerInfo.jumpUrl)
            ClickTracker.trackClickEnd(v)
        }
    }

    /**
     * Passed to withParams as the params callback; when invoked, it adds the banner's jumpUrl to
     * the given map under the key target_ext.
     */
    private class BannerItemParamsFunction (private val bannerInfo: HomeFeedBannerInfo): (MutableMap<String, Any?>) -> Unit{
        override fun invoke(params: MutableMap<String, Any?>) {
            putTargetExt(params)
        }

        private fun putTargetExt(params: MutableMap<String, Any?>){
            params["target_ext"] = bannerInfo.jumpUrl
        }
    }
}
