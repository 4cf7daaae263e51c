/*
 * Turns push notification clicks into navigation; registration is passed to PushHelper, and
 * received, dismissed and cleared events do nothing. A click that has resUrls queues each of them.
 * Otherwise the single resUrl, or the local/home URI when it is empty, is queued. In both cases
 * the app first routes to local/home from the application context with origin code 3, then queues
 * RedirectUrl entries with that same code.
 */
package com.netease.lookabroad.appcommon.router

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.push.PushHelper
import com.netease.cloudmusic.push.PushListener
import com.netease.cloudmusic.push.PushMeta

class PushRedirectHandler(private val context: Context) : PushListener {
    private val tag  = PushRedirectHandler::class.java.simpleName
    override fun onPushRegistered(isPass: Boolean, regId: String?, sponsor: Boolean) {
        PushHelper.handlePush(this, isPass, regId, sponsor)
    }

    override fun onPushReceived(meta: PushMeta) {
    }

    override fun onPushDismissed(meta: PushMeta) {
    }

    override fun onPushClicked(meta: PushMeta) {
        if (null != meta.resUrls && meta.resUrls.isNotEmpty()) {
            handleRedirectUrls(meta.resUrls.toList())
        } else {
            handleDefaultRoute(meta)
        }
    }

    override fun onPushCleared() {
    }
    private fun handleDefaultRoute(meta: PushMeta) {
        val defaultRoute = ArrayList<String>()
        // When resUrl is empty, the queued target is local/home, the same page handleRedirectUrls
        // routes to first.
        val redirectUrl =
            if (!TextUtils.isEmpty(meta.resUrl)) meta.resUrl else RouteUris.buildPathsUri(
                listOf("local/home")
            ).toString()
        defaultRoute.add(redirectUrl)
        handleRedirectUrls(defaultRoute)
    }

    private fun handleRedirectUrls(redirectUrls: List<String>) {
        routeUri(RouteUris.buildPathsUri(listOf("local/home")))
        redirectUrls.forEach {
            Logger2.e(tag,"jump to RedirectUrl")
            RedirectUrlQueue.enqueue(RedirectUrl(it, 3))
        }
    }

    private fun routeUri(uri: Uri) {
        // Uses the application context, so KRouter.route adds FLAG_ACTIVITY_NEW_TASK to the
        // request.
        KRouter.route(AppContext.getInstance(), uri, 3)
    }
}
