package com.netease.cloudmusic.live.login

import android.app.Application
import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.live.login.meta.LoginUser
import kotlinx.coroutines.CoroutineScope

/**
 * loginInit is expected to run before any loginer generated here is used.
 */
interface ILogin : INoProguard {

    fun loginInit(application: Application)

    /**
     * @param loginCallback return login status result
     * @param smsCodeVerifyCallback return the sms code verification result status
     * @param smsRequireCallback return the sms request result status
     */
    fun generateLoginer(
        scope: CoroutineScope,
        loginCallback: ((StatusResult<String, LoginUser>) -> Unit)?,
        smsCodeVerifyCallback: ((Boolean, Int) -> Unit)?,
        smsRequireCallback: ((Boolean, Int) -> Unit)?
    ): LoginMarker
}
