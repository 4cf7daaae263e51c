/*
 * Implements the login service over the stored session. Login records the profile in the session
 * and then sends an app-wide broadcast. Logout clears cookies, the session, the Facebook login and
 * preferences, then announces the logout and sends the user back to the login screen.
 */
package com.netease.lookabroad.user.service

import android.content.Context
import android.content.Intent
import com.facebook.login.LoginManager
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.lookabroad.appcommon.ilogin.ILoginService
import com.netease.lookabroad.appcommon.network.cookie.CustomCookieStore
import com.netease.lookabroad.appcommon.preference.AppPreferences
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.sankuai.waimai.router.core.UriRequest

class LoginServiceImpl : ILoginService {

    /**
     * Sends an app-wide "EVENT_LOGIN" broadcast whose boolean extra tells receivers whether the
     * login came from registration.
     */
    private fun sendLoginBroadcast(register: Boolean = false) {
        val intent = Intent("EVENT_LOGIN").apply {
            putExtra("param.is.register", register)
        }
        AppContext.getInstance().applicationContext.sendBroadcast(intent)
    }

    /**
     * Logged-in state depends only on whether a session is stored.
     */
    override fun inLogin(): Boolean {
        return Session2.hasStoredSession()
    }

    override fun login(profile: Profile) {
        login(profile, false)
    }

    override fun logout(context: Context) {
        CustomCookieStore.getInstance().clearAndInitCookie()
        Session2.logout()
        LoginManager.getInstance().logOut()
        AppPreferences.reset()
        // The logout event is posted after all local state is cleared, so subscribers reacting to
        // it see the logged-out state.
        ServiceLocator.getService(IEventCenter::class.java).get("EVENT_LOG_OUT").post(1)
        // Return to the login screen in a fresh task
        KRouter.route(
            UriRequest(context, RouteUris.buildPathUri("login/main"))
                .addIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    override fun login(profile: Profile, register: Boolean) {
        // The session is stored before the broadcast so receivers can already read the new
        // profile.
        Session2.onLogin(profile)
        sendLoginBroadcast(register)
    }
}
