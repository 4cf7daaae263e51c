/*
 * Entry point for SMS login. One method sends the code. The other four verify the code with
 * SmsVerifyFlow, then chain a different follow-up flow that turns the URS account into a login or
 * phone-binding result. Each method reports through a lambda, first with a loading status and then
 * with the flow's outcome. Fresh flow objects are built per call, so calls share only scope and
 * config.
 */
package app.login.urs

import com.netease.live.login.abroad.interfaces.ErrorAwareCallback
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.meta.InitBindPhoneMeta
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.SMSLoginRequest
import com.netease.live.login.meta.UrsInitConfig
import kotlinx.coroutines.CoroutineScope

/**
 * 短信登录
 */
class SmsLoginService(
    private val scope: CoroutineScope,
    private val config: UrsInitConfig,
) {

    fun sendSmsCode(
        request: SMSLoginRequest,
        callback: (StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
        // Loading is emitted synchronously, before the SDK request starts.
        callback.invoke(StatusResult.FACTORY.loading(""))
        SmsCodeSender(config, scope)
            .process(request, object : ErrorAwareCallback<StatusResult<String, MiddleLoginUser>> {

                override fun onError(e: Throwable) {
                    // A thrown error becomes an error status with the throwable attached, so the
                    // callback receives a StatusResult rather than an exception.
                    callback.invoke(StatusResult.FACTORY.error("", error = e))
                }

                override fun onSuccess(result: StatusResult<String, MiddleLoginUser>) {
                    // Forwarded unchanged; this may itself be an error status, such as an SDK
                    // failure whose code SmsCodeSender set.
                    callback.invoke(result)
                }

            })
    }

    fun loginWithSms(
        request: SMSLoginRequest,
        callback: (StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
        callback.invoke(StatusResult.FACTORY.loading(""))
        // MiddleLoginFlow takes exactly the StatusResult<String, URSAccount> that SmsVerifyFlow
        // produces. A verification error has null data, which MiddleLoginFlow answers with
        // wrapError instead of a login call.
        SmsVerifyFlow(config, scope).chain(
            MiddleLoginFlow(scope, config)
        ).process(request, object : ErrorAwareCallback<StatusResult<String, MiddleLoginUser>> {

            override fun onError(e: Throwable) {
                callback.invoke(StatusResult.FACTORY.error("", error = e))
            }

            override fun onSuccess(result: StatusResult<String, MiddleLoginUser>) {
                callback.invoke(result)
            }

        })
    }

    fun loginWithSmsBindPhone(
        request: SMSLoginRequest,
        callback: (StatusResult<String, InitBindPhoneMeta>) -> Unit
    ) {
        callback.invoke(StatusResult.FACTORY.loading(""))
        // Same verification step, but the account token goes to the phone-binding initialiser, so
        // the result holds InitBindPhoneMeta rather than a user.
        SmsVerifyFlow(config, scope).chain(
            InitBindPhoneFlow(scope, config)
        ).process(request, object : ErrorAwareCallback<StatusResult<String, InitBindPhoneMeta>> {

            override fun onError(e: Throwable) {
                callback.invoke(StatusResult.FACTORY.error("", error = e))
            }

            override fun onSuccess(result: StatusResult<String, InitBindPhoneMeta>) {
                callback.invoke(result)
            }

        })
    }

    fun loginWithSmsToken(
        request: SMSLoginRequest,
        callback: (StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
        callback.invoke(StatusResult.FACTORY.loading(""))
        // The follow-up is TokenBindLoginFlow, which binds the phone and logs in with the account
        // token in a single data-source call.
        SmsVerifyFlow(config, scope).chain(
            TokenBindLoginFlow(scope, config)
        ).process(request, object : ErrorAwareCallback<StatusResult<String, MiddleLoginUser>> {

            override fun onError(e: Throwable) {
                callback.invoke(StatusResult.FACTORY.error("", error = e))
            }

            override fun onSuccess(result: StatusResult<String, MiddleLoginUser>) {
                callback.invoke(result)
            }

        })
    }

    fun loginWithSmsAccount(
        request: SMSLoginRequest,
        callback: (StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
        callback.invoke(StatusResult.FACTORY.loading(""))
        // The follow-up is TokenLoginFlow, which logs in through the data source's phoneLogin with
        // the account token.
        SmsVerifyFlow(config, scope).chain(
            TokenLoginFlow(scope, config)
        ).process(request, object : ErrorAwareCallback<StatusResult<String, MiddleLoginUser>> {

            override fun onError(e: Throwable) {
                callback.invoke(StatusResult.FACTORY.error("", error = e))
            }

            override fun onSuccess(result: StatusResult<String, MiddleLoginUser>) {
                callback.invoke(result)
            }

        })
    }

}
