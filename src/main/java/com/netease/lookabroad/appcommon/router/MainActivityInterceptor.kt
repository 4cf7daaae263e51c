/*
 * Steers requests from external sources so they land on a live main screen, while every other
 * source continues down the chain unchanged. If the main activity is a task root, the request
 * continues, first taking the main context when its own activity is finishing. In that same case,
 * with no main context attached, the URL is instead queued in RedirectUrlQueue and routing goes to
 * local/home. If the main activity is not running, routing goes to loading/main carrying the
 * original URI as an extra. Each redirect completes the original request with 200, which ends the
 * chain.
 */
package com.netease.lookabroad.appcommon.router

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import com.netease.cloudmusic.common.AppContext
import com.sankuai.waimai.router.core.UriRequest
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriInterceptor
import com.sankuai.waimai.router.components.UriSourceTools

/**
 *
 * 判断是否主页存在
 * 如果存在，则直接拉起
 * 不存在的话，则先跳转初始化页面
 **/
class MainActivityInterceptor : UriInterceptor {
    /**
     * Only external requests are checked; all others continue down the chain
     * unchanged.
     */
    override fun intercept(request: UriRequest, callback: UriCallback) {
        if (UriSourceTools.getSource(request) != UriSourceTools.FROM_EXTERNAL) {
            return callback.onNext()
        }
        val context = request.context;
        // Looks for the class of the attached main context, or a fixed class name when none is
        // attached.
        val mainRunning = isMainActivityRunning(KRouter.getMainContext())
        // 待拉起的activity已经退出了(finish)，需要把context关联到mainContext
        if (mainRunning) {
            if (isActivityFinishing(context)) {
                // mainRunning can be true with no main context attached, because the check above
                // fell back to the fixed class name.
                if (KRouter.getMainContext() == null) {
                    // 拉起目标activity而不是重新拉起启动页
                    RedirectUrlQueue.enqueue(RedirectUrl(request.uri.toString(), request.getFrom()))
                    val targetUri = RouteUris.buildPathsUri(listOf("local/home"))
                    val redirect = UriRequest(context, targetUri).also {
                        it.putExtra("EXTERNAL_URI_REQUEST", request.uri)
                    }
                    KRouter.route(redirect)

                    callback.onComplete(200)
                    return
                } else {
                    // Moves the request off the finishing activity onto the main context; the !!
                    // relies on getMainContext still being non-null right after the check above.
                    request.setContext(KRouter.getMainContext()!!)
                }
            }
            callback.onNext()

        } else {
            // Same redirect shape as the local/home branch, but nothing is queued; the original
            // URI travels only as the EXTERNAL_URI_REQUEST extra.
            val targetUri = RouteUris.buildPathsUri(listOf("loading/main"))
            val redirect = UriRequest(context, targetUri).also {
                it.putExtra("EXTERNAL_URI_REQUEST", request.uri)
            }
            KRouter.route(redirect)

            callback.onComplete(200)
        }
    }

    private fun isMainActivityRunning(context: Context?): Boolean {
        var className: String = if (context == null) {
            "com.netease.lookabroad.main.MainActivity"
        } else {
            context!!::class.java.name
        }
        val am = AppContext.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val infos: List<ActivityManager.RunningTaskInfo> =
            am.getRunningTasks(Int.MAX_VALUE)
        // Only each task's base activity is compared, so a main activity sitting above another
        // activity in its task does not count as running.
        for (info in infos) {
            if (info.baseActivity?.className == className) {
                return true
            }
        }
        return false
    }

    private fun isActivityFinishing(context: Context?): Boolean {
        // False for any non-Activity context, such as the application context, so such requests
        // never have their context replaced.
        return context is Activity && context.isFinishing
    }

}
