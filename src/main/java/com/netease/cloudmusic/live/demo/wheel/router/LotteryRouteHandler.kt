/*
 * Routes a lottery link to the lottery main page with the current lottery id attached. Every
 * request is accepted. For a FragmentActivity context, the activity's WheelViewModel supplies the
 * lottery id. The resolved lottery_main URL gets live-room info and a lotteryid query parameter,
 * and the new request goes to KRouter.
 */
package com.netease.cloudmusic.live.demo.wheel.router

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.netease.cloudmusic.live.demo.module.binding.WheelViewModel
import com.netease.cloudmusic.live.demo.room.meta.appendLiveInfoToUrl
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriHandler
import com.sankuai.waimai.router.core.UriRequest

class LotteryRouteHandler : UriHandler() {
    override fun shouldHandle(request: UriRequest): Boolean {
        return true
    }

    override fun handleInternal(request: UriRequest, callback: UriCallback) {
        val context = request.context
        // The wheel view model is activity-scoped, so a non-activity context is dropped without
        // routing and completed as a bad request.
        if (context !is FragmentActivity) {
            callback.onComplete(400)
            return
        }
        ViewModelProvider(context as ViewModelStoreOwner)
            .get(WheelViewModel::class.java)
            .apply {
                val urlWithLiveInfo = HostConfig.resolveUrl("lottery_main").appendLiveInfoToUrl(context as FragmentActivity)
                val parsedUri = Uri.parse(urlWithLiveInfo)
                // getLotteryId returns 0 when no entrance has loaded, so the page still opens,
                // with lotteryid=0.
                val lotteryUrl = parsedUri.buildUpon().appendQueryParameter("lotteryid", getLotteryId().toString()).build()
                KRouter.route(UriRequest(context, lotteryUrl))
            }
        // Completion with 200 is reported right after handing off to KRouter, without waiting for
        // that route's outcome.
        callback.onComplete(200)
    }
}
