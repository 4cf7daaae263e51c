/*
 * Subscribes to three app lifecycle events and answers each with login-related UI: logout on quit,
 * routing to the login screen on the foreground event, and a dialog on the background event.
 * observe() registers the handlers, and the registrations are never removed here, so each further
 * call adds another set. Each handler looks up the current activity through AppGroundHelper and
 * does nothing when there is none. None of the handlers reads its Boolean payload.
 */
package com.netease.lookabroad.user.login2

import android.app.Activity
import com.netease.cloudmusic.appground.AppGroundHelper
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.lookabroad.appcommon.httpconfig.LifecycleEvents
import com.netease.lookabroad.appcommon.ilogin.ILoginService
import com.netease.lookabroad.appcommon.network.cookie.CustomCookieStore
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.user.activities.LoginActivity
import com.netease.lookabroad.user.dialog.CenterDialog
import com.sankuai.waimai.router.core.UriRequest

class LoginEvents {

    companion object {


        private fun onQuit(b: Boolean?) {
            AppGroundHelper.getCurrentActivity()?.let {
                BiLog.logValues("autoQuit", "autoQuit", "loginCookie", CustomCookieStore.getInstance().loginCookie)
                // Skips logout when the login screen is already showing, though the quit event has
                // already been logged.
                if (it is LoginActivity) {
                    return
                }
                ServiceLocator.get(ILoginService::class.java).logout(it)
            }
        }

        /**
         * Routes to login on every foreground event whenever an activity is current, whether or
         * not the user is anonymous; anonymity is only logged.
         */
        private fun onLaunchToLogin(b: Boolean?) {
            val activity: Activity? = AppGroundHelper.getCurrentActivity()
            if (activity != null) {
                BiLog.logValues("launchToLogin", "launchToLogin", "isAnonymous", Session2.isAnonymousUser(), "loginCookie", CustomCookieStore.getInstance().loginCookie)
                KRouter.route(UriRequest(activity, RouteUris.buildPathsUri(listOf("login/main")))
                        .apply { putExtra("EXTERNAL_URI_REQUEST", RouteUris.buildPathUri("local/home")) })
            }
        }

        private fun onShowDialog(b: Boolean?) {
            val activity: Activity? = AppGroundHelper.getCurrentActivity()
            // Skips a finishing activity, where attaching a dialog window can fail.
            if (activity != null && !activity.isFinishing) {
                CenterDialog(
                        activity,
                        cancelable = false
                ).show()
            }
        }


        fun observe() {
            val lifecycleEvents: LifecycleEvents = ServiceLocator.get(IEventCenter::class.java).of(LifecycleEvents::class.java)
            lifecycleEvents.quit().observeNoStickyForever { onQuit(it) }
            lifecycleEvents.foregroundEvent.observeNoStickyForever { onLaunchToLogin(it) }
            lifecycleEvents.backgroundEvent.observeNoStickyForever { onShowDialog(it) }
        }

    }

}
