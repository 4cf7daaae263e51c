/*
 * Drives URS login: a lazily built URS client reports each outcome to one callback object, which
 * routes it by the api that produced it. SMS-code request results go to loginCallback, and
 * SMS-verify results go to smsCallback. Verified SMS and Facebook OAuth tokens are passed to the
 * middle-ground repository for the app login, and its result reaches resultCallback. A successful
 * Facebook login whose user status is WaitInit first runs a Graph request for an 800-pixel avatar.
 * The callback properties are read when each event arrives, so they must be set before then.
 */
package com.netease.cloudmusic.live.login.urs

import android.os.Bundle
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.login.LoginResult
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.live.login.LoginConfig
import com.netease.cloudmusic.live.login.meta.LoginUser
import com.netease.cloudmusic.live.login.meta.LoginUserStatus
import com.netease.cloudmusic.live.login.meta.ThreePartyLoginType
import com.netease.cloudmusic.live.login.middleground.UserMiddlegroundLoginer
import com.netease.loginapi.INELoginAPI
import com.netease.loginapi.URSdk
import com.netease.loginapi.expose.OauthToken
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.URSAPICallback
import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.CoroutineScope

class UrsLoginController(scope: CoroutineScope, val config: LoginConfig) {
    /**
     * Created on the first token login; it shares the controller's scope and config.
     */
    private val repository by lazy {
        UserMiddlegroundLoginer(scope, config)
    }
    /**
     * Gets SMS-verify outcomes: (true, 0) on success, (false, URS error code) on failure.
     */
    var smsCallback: ((success: Boolean, code: Int) -> Unit)? = null
    /**
     * Gets SMS-code request outcomes: (true, 0) on success, (false, URS error code) on failure.
     */
    var loginCallback: ((success: Boolean, code: Int) -> Unit)? = null
    /**
     * Final app-login result for both the phone and Facebook paths.
     */
    var resultCallback: ((StatusResult<String, LoginUser>) -> Unit)? = null
    private var loginResult: LoginResult? = null
    private val ursApi: INELoginAPI by lazy {
        URSdk.customize(config.ursProduct(), object : URSAPICallback {
            override fun onSuccess(api: URSAPI?, result: Any?, tag: Any?) {
                when (api) {
                    URSAPI.AQUIRE_SMS_CODE -> {
                        loginCallback?.invoke(true, 0)
                    }
                    URSAPI.VERTIFY_SMS_CODE -> {
                        // Fires before the phone login request starts, so it never waits on the
                        // repository.
                        smsCallback?.invoke(true, 0)
                        (result as? URSAccount)?.apply {
                            repository.phoneLogin(token) {
                                resultCallback?.invoke(it)
                            }
                        }
                    }
                    URSAPI.Code_FACEBOOK_LOGIN -> {
                        (result as? OauthToken)?.apply {
                            // On success the returned user is tagged with the Facebook type and
                            // the current Facebook profile.
                            repository.snsLogin(token, ThreePartyLoginType.Facebook) {
                                if (it.isSuccess) {
                                    it.data?.apply {
                                        threePartyLoginType = ThreePartyLoginType.Facebook
                                        // Null when no Facebook profile is cached; the later
                                        // avatar fetch then has nothing to update.
                                        threePartyProfile = Profile.getCurrentProfile()?.covertThreePartyProfile()
                                        // Status 0 (WaitInit) takes the Graph request detour; any
                                        // other status returns at once.
                                        if (status == LoginUserStatus.WaitInit.item) {
                                            fetchProfileAvatar(it, this)
                                        } else {
                                            resultCallback?.invoke(it)
                                        }
                                    }
                                } else {
                                    resultCallback?.invoke(it)
                                }
                            }
                        }
                    }
                    else -> Unit
                }
            }

            // For VERTIFY_SMS_CODE every error code reaches smsCallback; other APIs give no
            // callback.
            override fun onError(api: URSAPI?, type: Int, code: Int, message: String?, tag: Any?, errorInfo: Any?) {
                when (api) {
                    URSAPI.AQUIRE_SMS_CODE -> {
                        loginCallback?.invoke(false, code)
                    }
                    URSAPI.VERTIFY_SMS_CODE -> {
                        code.takeIf {
                            it == URSError.VerifySMSCode.CodeError.item
                        }?.apply {
                            smsCallback?.invoke(false, code)
                        } ?: smsCallback?.invoke(false, code)
                    }
                    else -> Unit
                }
            }
        }).build()
    }

    /**
     * Requests the me node's picture using the stored access token. It stores any returned URL in
     * the user's profile, then passes the original result on whether or not a URL came back.
     */
    fun fetchProfileAvatar(res: StatusResult<String, LoginUser>, loginUser: LoginUser) {
        val graphRequest = GraphRequest.newMeRequest(
            loginResult?.accessToken,
            GraphRequest.GraphJSONObjectCallback { `object`, response ->
                val avatarUrl = `object`
                    ?.optJSONObject("picture")
                    ?.optJSONObject("data")
                    ?.optString("url")
                // If picture or data is missing, avatarUrl is null and the profile keeps its
                // earlier avatar.
                avatarUrl?.let {
                    loginUser.threePartyProfile?.avatarUrl = it
                }
                // Runs after the avatar update, so the delivered user, the same object as
                // loginUser here, already carries the new URL.
                resultCallback?.invoke(res)
            })

        val param = Bundle()
        param.putString("fields", "picture.width(800).height(800)")
        param.putInt("width", 800)
        param.putInt("height", 800)
        graphRequest.parameters = param
        // Returns immediately; the callback above runs when the response arrives.
        graphRequest.executeAsync()
    }
}
