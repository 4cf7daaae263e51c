/*
 * Completes a Facebook sign-in against the middle-tier login service. It takes a result holding a
 * URS OauthToken, exchanges that token through MiddleUserLoginDataSource.snsLogin, and reports a
 * MiddleLoginUser result to the inner callback. Before a successful user is forwarded, it is
 * tagged with the Facebook login type and the currently cached Facebook profile.
 */
package com.netease.live.login.abroad.facebook

import pipeline.process.BaseLoginFlow
import com.netease.live.login.abroad.interfaces.LoginCallback
import app.login.middle.datasource.MiddleUserLoginDataSource
import app.pipeline.ext.wrapError
import com.facebook.Profile
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.meta.MiddleLoginType
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.UrsInitConfig
import com.netease.loginapi.expose.OauthToken
import kotlinx.coroutines.CoroutineScope

class FacebookLoginHandler(
    private val scope: CoroutineScope,
    private val config: UrsInitConfig
) : BaseLoginFlow<StatusResult<String, OauthToken>, StatusResult<String, MiddleLoginUser>>(scope) {

    /**
     * Built on the first call to execute, using this flow's scope and URS config.
     */
    private val client by lazy {
        MiddleUserLoginDataSource(scope, config)
    }

    override fun execute(
        param: StatusResult<String, OauthToken>,
        innerCallback: LoginCallback<StatusResult<String, MiddleLoginUser>>
    ) {
        param.data?.let {
            client.snsLogin(it.token, MiddleLoginType.Facebook) { result ->
                if (result.isSuccess) {
                    result.data?.let { loginUser ->
                        loginUser.threePartyLoginType = MiddleLoginType.Facebook
                        // This is null when the Facebook SDK holds no current profile, and the
                        // field is then left null.
                        loginUser.threePartyProfile = Profile.getCurrentProfile()?.convertThirdPartyProfile()
                    }
                }
                // Only final (non-loading) results are forwarded
                if (!result.isLoading) {
                    innerCallback.onResult(result)
                }
            }
        } ?: let {
            // When the input carries no token, param.wrapError() is forwarded instead and no login
            // request is sent.
            innerCallback.onResult(param.wrapError())
        }
    }
}
