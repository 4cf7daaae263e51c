/*
 * Asks the URS SDK to send an SMS code to the request's country code and phone number, and maps
 * the SDK callback into a StatusResult. The SDK client is built on each call from
 * config.productName with a fresh callback, so every execute has its own listener. No user is ever
 * returned: success and failure both carry null data, so only the outcome and the failure code
 * matter.
 */
package app.login.urs

import com.netease.live.login.abroad.interfaces.LoginCallback
import pipeline.process.BaseLoginFlow
import app.res.ErrorTextProvider
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.SMSLoginRequest
import com.netease.live.login.meta.UrsInitConfig
import com.netease.loginapi.URSdk
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.URSAPICallback
import kotlinx.coroutines.CoroutineScope

/**
 * 发送短信验证码
 */
class SmsCodeSender(
    private val config: UrsInitConfig,
    scope: CoroutineScope,
) : BaseLoginFlow<SMSLoginRequest, StatusResult<String, MiddleLoginUser>>(scope) {

    override fun execute(
        param: SMSLoginRequest,
        innerCallback: LoginCallback<StatusResult<String, MiddleLoginUser>>
    ) {
        URSdk.customize(config.productName, object : URSAPICallback {
            override fun onError(
                ursapi: URSAPI?,
                action: Int,
                code: Int,
                message: String?,
                tag: Any?,
                extra: Any?
            ) {
                // The SDK's own message is dropped; the text comes from ErrorTextProvider, looked
                // up by the numeric code.
                val errorMsg = ErrorTextProvider.getMessageText(code)
                val failed: StatusResult<String, MiddleLoginUser> = StatusResult.FACTORY.error("", null, message = errorMsg)
                // The raw SDK code is kept on the result so callers can branch on it, not only on
                // the text.
                failed.code = code
                innerCallback.onResult(failed)
            }

            override fun onSuccess(api: URSAPI?, result: Any?, tag: Any?) {
                val success: StatusResult<String, MiddleLoginUser> = StatusResult.FACTORY.success("", null)
                innerCallback.onResult(success)
            }

        }).build()
            .aquireSmsCode(param.countryCode, param.phoneNumber)
    }

}
