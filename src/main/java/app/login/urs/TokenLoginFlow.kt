/*
 * Logs in through the middle data source's phoneLogin, using the token of the URS account carried
 * by the incoming status, and forwards the resulting MiddleLoginUser status unchanged. An incoming
 * status without an account goes to wrapError instead, so no login request is made.
 */
package app.login.urs

import com.netease.live.login.abroad.interfaces.LoginCallback
import pipeline.process.BaseLoginFlow
import app.login.middle.datasource.MiddleUserLoginDataSource
import app.pipeline.ext.wrapError
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.UrsInitConfig
import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.CoroutineScope

class TokenLoginFlow(
    private val scope: CoroutineScope,
    private val config: UrsInitConfig,
) : BaseLoginFlow<StatusResult<String, URSAccount>, StatusResult<String, MiddleLoginUser>>(scope) {

    /**
     * First used only in the else branch below, so the data source is never constructed when the
     * input has no account.
     */
    private val service by lazy { MiddleUserLoginDataSource(scope, config) }

    //  login(token)
    override fun execute(
        param: StatusResult<String, URSAccount>,
        innerCallback: LoginCallback<StatusResult<String, MiddleLoginUser>>
    ) {
        val ursAccount = param.data
        if (ursAccount == null) {
            innerCallback.onResult(param.wrapError())
        } else {
            service.phoneLogin(ursAccount.token) {
                innerCallback.onResult(it)
            }
        }
    }
}
