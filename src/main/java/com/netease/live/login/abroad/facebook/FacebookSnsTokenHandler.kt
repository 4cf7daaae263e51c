/*
 * Logs in with a Facebook-derived URS token. The token is packed into an SnsToken, serialised to
 * JSON with fastjson, and both the JSON and the raw token are passed to
 * MiddleUserLoginDataSource.snsTokenLoginWithType. Each result the data source reports goes
 * straight to the inner callback, typed as Any.
 */
package com.netease.live.login.abroad.facebook

import pipeline.process.BaseLoginFlow
import com.netease.live.login.abroad.interfaces.LoginCallback
import app.login.middle.datasource.MiddleUserLoginDataSource
import app.pipeline.ext.wrapError
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.meta.MiddleLoginType
import com.netease.live.login.meta.SnsToken
import com.netease.live.login.meta.UrsInitConfig
import com.netease.loginapi.expose.OauthToken
import kotlinx.coroutines.CoroutineScope

class FacebookSnsTokenHandler(
    scope: CoroutineScope,
    private val config: UrsInitConfig
) : BaseLoginFlow<StatusResult<String, OauthToken>, StatusResult<String, Any>>(scope) {

    private val client by lazy {
        MiddleUserLoginDataSource(scope, config)
    }

    override fun execute(
        param: StatusResult<String, OauthToken>,
        innerCallback: LoginCallback<StatusResult<String, Any>>
    ) {
        param.data?.let {
            // Only ursToken carries data here; every other field is set to an empty string.
            val snsToken = SnsToken(
                uid = "", appId = "", openId = "",
                ursToken = it.token, accessToken = "",
                ssn = ""
            )
            val jsonToken = JSON.toJSONString(snsToken)
            // Unlike FacebookLoginHandler, this callback does not filter out loading results.
            client.snsTokenLoginWithType(jsonToken, snsToken.ursToken, MiddleLoginType.Facebook) { result ->
                innerCallback.onResult(result)
            }
        } ?: let {
            innerCallback.onResult(param.wrapError())
        }
    }
}
