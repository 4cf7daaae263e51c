/*
 * Shows a static pendant as an image. bind loads realShowUrl into the Drawee view and makes a
 * click open the config's jump URL. It also registers the tracking block, marks the view for
 * exposure and tags it with an spm string built from the adapter position and the config id, for
 * example "CommonFeedLiveHolder_0_42" for position 0 and id 42.
 */
package com.netease.cloudmusic.live.demo.activity.ui

import android.view.View
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.live.demo.activity.vm.PendantConfig
import com.netease.cloudmusic.live.demo.databinding.DraweeViewBinding
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.lookabroad.appcommon.router.KRouter

class ImagePendantViewHolder(private val binding: DraweeViewBinding) : PendantViewHolder(binding.root) {

    override fun bind(config: PendantConfig) {
        ImagePreloader.loadDefault(binding.imageView, config.realShowUrl)
        binding.root.setOnClickListener { onPendantClick(config, it) }

        BiLog.logger.track(itemView)
                .block("layer_right_activity")
                .event()
                .key("spm")
                .targetId(config.id)
                .index(position)
                .params {
                    it.put("target_ext", config.id)
                }

        BiLog.logger.exposure(itemView, true)
        BiLog.logger.setSpm(itemView, "CommonFeedLiveHolder_${position}_${config.id}")
    }

    private fun onPendantClick(config: PendantConfig, view: View) {
        ClickTracker.beforeClick(view)
        // With a missing or empty jumpUrl the click does not navigate, but the before and after
        // click tracking still runs around it.
        if (!config.jumpUrl.isNullOrEmpty()) {
            KRouter.routeInternal(view.context, config.jumpUrl)
        }
        ClickTracker.afterClick(view)
    }
}
