/*
 * Checks the SMS code the user typed against the URS SDK. On success it yields the URSAccount the
 * SDK returns, which the chained flows in SmsLoginService read the token and ssn from. As in
 * SmsCodeSender, a new SDK client is built for each call, with its callback bound to this
 * execute's innerCallback.
 */
package app.login.urs

import com.netease.live.login.abroad.interfaces.LoginCallback
import pipeline.process.BaseLoginFlow
import app.res.ErrorTextProvider
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.meta.SMSLoginRequest
import com.netease.live.login.meta.UrsInitConfig
import com.netease.loginapi.URSdk
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.URSAPICallback
import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.CoroutineScope

/**
 * 校验短信验证码，成功时返回 URS 账号
 */
class SmsVerifyFlow(
    private val config: UrsInitConfig,
    scope: CoroutineScope,
) :
    BaseLoginFlow<SMSLoginRequest, StatusResult<String, URSAccount>>(scope) {

    override fun execute(
        param: SMSLoginRequest,
        innerCallback: LoginCallback<StatusResult<String, URSAccount>>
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
                // The text comes from getActionText, unlike the code sender's getMessageText. The
                // SDK message is dropped, and the code is kept on the result.
                val errMsg = ErrorTextProvider.getActionText(code)
                val failed: StatusResult<String, URSAccount> = StatusResult.FACTORY.error("", null, message = errMsg)
                failed.code = code
                innerCallback.onResult(failed)
            }

            override fun onSuccess(api: URSAPI?, result: Any?, tag: Any?) {
                // The SDK hands the account back in result; anything else counts as failure.
                val account = result as? URSAccount
                if (account != null) {
                    val success = StatusResult.FACTORY.success("", account)
                    innerCallback.onResult(success)
                } else {
                    // No code or message is set here, unlike the onError path, so downstream flows
                    // see only an error with null data.
                    val failed: StatusResult<String, URSAccount> = StatusResult.FACTORY.error("", null)
                    innerCallback.onResult(failed)
                }
            }

        })
            .build()
            .vertifySmsCode(param.countryCode, param.phoneNumber, param.smsCode)
    }

}
