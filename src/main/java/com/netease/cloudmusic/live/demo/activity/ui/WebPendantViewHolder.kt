/*
 * Shows a dynamic pendant in a WebView. bind loads realShowUrl through the wrapper the adapter
 * created and records the same tracking block, exposure and spm tag as the image holder.
 */
package com.netease.cloudmusic.live.demo.activity.ui

import android.view.View
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.live.demo.activity.vm.PendantConfig
import com.netease.cloudmusic.live.hybrid.webview.WebViewWrapper

class WebPendantViewHolder(itemView: View, private val webViewWrapper: WebViewWrapper) : PendantViewHolder(itemView) {

    override fun bind(config: PendantConfig) {
        // Every full bind loads the URL again, even when the holder is rebound to the same config.
        webViewWrapper.loadUrl(config.realShowUrl)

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

    /**
     * 重置webView
     */
    fun resetWebView() {
        webViewWrapper.recreate()
    }
}
