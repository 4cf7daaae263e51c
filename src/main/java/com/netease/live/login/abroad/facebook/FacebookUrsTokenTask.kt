/*
 * Exchanges a token obtained earlier in the chain for a login through MiddleUserLoginDataSource,
 * tagged as a Facebook login.
 */
package com.netease.live.login.abroad.facebook

import com.netease.live.login.abroad.interfaces.LoginCallback
import app.login.middle.datasource.MiddleUserLoginDataSource
import pipeline.process.BaseLoginFlow
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.meta.MiddleLoginType
import com.netease.live.login.meta.SnsToken
import com.netease.live.login.meta.UrsInitConfig
import com.netease.loginapi.expose.OauthToken
import kotlinx.coroutines.CoroutineScope

class FacebookUrsTokenTask(scope: CoroutineScope, private val config: UrsInitConfig) :
    BaseLoginFlow<StatusResult<String, OauthToken>, StatusResult<String, Any>>(scope) {

    /**
     * Created on the first execute and then reused for the life of this task.
     */
    private val exchanger by lazy { MiddleUserLoginDataSource(scope, config) }

    override fun execute(
        param: StatusResult<String, OauthToken>,
        innerCallback: LoginCallback<StatusResult<String, Any>>
    ) {
        val token = param.data
        // A missing token ends the chain with an error status without calling the data source.
        if (token == null) {
            innerCallback.onResult(StatusResult.error("", null))
            return
        }
        // Only ursToken is filled and every other field is empty. The object is sent as JSON
        // together with the raw token, and the data source's result is forwarded unchanged.
        val sns = SnsToken(uid = "", accessToken = "", ursToken = token.token, ssn = "", appId = "", openId = "")
        val json = JSON.toJSONString(sns)
        exchanger.loginWithTokenType(
            json,
            sns.ursToken,
            MiddleLoginType.Facebook,
            resultObserver = {
                innerCallback.onResult(it)
            }
        )
    }
}
