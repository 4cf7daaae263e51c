/*
 * A LoginMarker that stores the result and SMS callbacks and creates its URS controller and
 * Facebook marker lazily, on first use.
 */
package com.netease.cloudmusic.live.login

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.live.login.fb.FacebookLoginMarker
import com.netease.cloudmusic.live.login.meta.LoginUser
import com.netease.cloudmusic.live.login.urs.UrsLoginController
import kotlinx.coroutines.CoroutineScope

class LoginerImpl(private val scope: CoroutineScope, private val config: LoginConfig) :
    LoginMarker {

    var resultCallback: ((StatusResult<String, LoginUser>) -> Unit)? = null

    var smsRequireCallback: ((Boolean, Int) -> Unit)? = null

    var smsCodeVerifyCallback: ((Boolean, Int) -> Unit)? = null

    /**
     * The lazy block copies the callback values once, at first access, so a callback assigned
     * after that never reaches the controller.
     */
    private val ursController by lazy {
        UrsLoginController(scope, config)
            .apply {
                resultCallback = this@LoginerImpl.resultCallback
                smsCallback = smsCodeVerifyCallback
                // The sms-require callback is passed to loginCallback, not to an sms setter.
                loginCallback = smsRequireCallback
            }
    }

    private val facebookMarker by lazy {
        FacebookLoginMarker()
    }

}
