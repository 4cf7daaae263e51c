/*
 * Signs in to URS with a Facebook LoginResult and turns the SDK's callback into a StatusResult
 * carrying an OauthToken, the same type the other Facebook handlers take as input. A URS client is
 * customised for config.productName with an anonymous URSAPICallback, then built and asked to
 * ursSignInWithFacebook. Each callback branch then reports one outcome to the inner callback.
 */
package com.netease.live.login.abroad.facebook

import com.facebook.login.LoginResult
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.meta.UrsInitConfig
import com.netease.loginapi.URSdk
import com.netease.loginapi.expose.OauthToken
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.URSAPICallback
import app.pipeline.ext.wrapError
import app.res.ErrorTextProvider
import pipeline.process.BaseLoginFlow
import com.netease.live.login.abroad.interfaces.LoginCallback
import kotlinx.coroutines.CoroutineScope

class FacebookUrsLoginHandler(
    private val scope: CoroutineScope,
    private val config: UrsInitConfig
) : BaseLoginFlow<StatusResult<String, LoginResult>, StatusResult<String, OauthToken>>(scope) {

    override fun execute(
        param: StatusResult<String, LoginResult>,
        innerCallback: LoginCallback<StatusResult<String, OauthToken>>
    ) {
        param.data?.let {
            URSdk.customize(config.productName, object : URSAPICallback {
                override fun onError(
                    ursapi: URSAPI?,
                    mResultCode: Int,
                    mResponseCode: Int,
                    mResponseMsg: String?,
                    mUrsData: Any?,
                    mExtra: Any?
                ) {
                    // The response code, not the result code, selects the user-facing title text
                    // and is also stored as the result's code.
                    val errorMessage = ErrorTextProvider.getTitleText(mResponseCode)
                    innerCallback.onResult(StatusResult.FACTORY.error<String, OauthToken>("", null, message = errorMessage).apply {
                        this.code = mResponseCode
                    })
                }

                override fun onSuccess(
                    ursapi: URSAPI?,
                    mResultCode: Any?,
                    mExtra: Any?
                ) {
                    // A success whose payload is not an OauthToken is reported as an error with no
                    // message and no code.
                    if (mResultCode is OauthToken) {
                        innerCallback.onResult(StatusResult.FACTORY.success("", mResultCode))
                    } else {
                        innerCallback.onResult(StatusResult.FACTORY.error("", null))
                    }
                }
            }).build().ursSignInWithFacebook(it)
        } ?: let {
            // When the LoginResult is missing, no SDK call is made and param.wrapError() is
            // forwarded.
            innerCallback.onResult(param.wrapError())
        }
    }
}
