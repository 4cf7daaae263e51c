/*
 * Handles a successful login result by storing the third-party login type in preferences, then
 * dispatching on the user's status to the navigation callbacks the caller supplied. Only the data
 * callback is overridden.
 */
package com.netease.lookabroad.user.login2

import android.content.Context
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.live.login.meta.LoginUserStatus
import com.netease.cloudmusic.utils.AppUtils
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.lookabroad.appcommon.preference.AppPreferences

class LoginUserCallback(private val context: Context,
                        private val jumpToFillPersonalInfo: (MiddleLoginUser) -> Unit,
                        private val launchToMain: (MiddleLoginUser) -> Unit)
    : ResourceObserver<String, MiddleLoginUser>() {

    override fun onData(param: String, data: MiddleLoginUser) {
        data.let {
            AppPreferences.setThirdPartyLoginType(it.threePartyLoginType.type)
            // Any status other than WaitInit, Normal or Delete falls through silently, and a
            // deleted user only gets a toast, and only in debuggable builds.
            when(it.status){
                LoginUserStatus.WaitInit.item -> jumpToFillPersonalInfo(it)
                LoginUserStatus.Normal.item -> launchToMain(it)
                LoginUserStatus.Delete.item -> {
                    if (AppUtils.isDebuggable()) {
                        ToastUtils.show("用户被删除")
                    }
                }
            }
        }

    }
}
