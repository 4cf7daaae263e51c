package com.netease.lookabroad.appcommon.live

import android.content.Context
import android.net.Uri
import com.netease.cloudmusic.core.router.RouteBuilder
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris

/**
 * 进入直播间观看页
 */
/**
 * Routes to live rooms and other pages that need a signed-in user: without one, the login page
 * opens instead, carrying the page asked for.
 */
object LiveRouter {
    @JvmStatic
    fun openLiveViewer(context: Context, liveRoomNo: Long): Boolean {
        var result = false
        // Non-positive room numbers are rejected up front, so no route is attempted and the result
        // stays false.
        if (liveRoomNo > 0) {
            val shortCuts = RouteUris.buildPathUri("viewer")
            val uri = shortCuts.buildUpon()
                .appendQueryParameter("id", liveRoomNo.toString())
                .build()
            // The result is true only when the login redirect fires; a logged-in user gets false with
            // no navigation here.
            result = routeToUri(context, uri)
        }
        return result
    }

    /**
     * 未登录或为匿名用户时，带上 [uri] 跳转登录页；发生跳转时返回 true
     */
    @JvmStatic
    fun routeToUri(context: Context, uri: Uri): Boolean {
        var result = false
        // Both a missing stored session and an anonymous user count as not logged in.
        if (!Session2.hasStoredSession() || Session2.isAnonymousUser()) {
            val route = RouteUris.buildPathsUri(listOf("login/main"))
            val request = RouteBuilder(context, route)
            // The target uri rides along as an extra so the login page can resume to it afterwards.
            request.withParcelable("EXTERNAL_URI_REQUEST", uri)
            KRouter.route(request)
            result = true
        }
        return result
    }
}

fun Context.openLiveViewer(liveRoomNo: Long): Boolean = LiveRouter.openLiveViewer(this, liveRoomNo)
