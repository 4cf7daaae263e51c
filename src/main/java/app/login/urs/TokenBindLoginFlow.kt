/*
 * Takes the status from SMS verification and, when it holds a URS account, has the middle data
 * source bind the phone and log in using the account token. It passes the resulting
 * MiddleLoginUser status straight through. Without an account the input goes to wrapError, and no
 * request is made.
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

class TokenBindLoginFlow(
    private val scope: CoroutineScope,
    private val config: UrsInitConfig,
) : BaseLoginFlow<StatusResult<String, URSAccount>, StatusResult<String, MiddleLoginUser>>(scope) {

    /**
     * Created lazily; only the non-null branch touches it.
     */
    private val service by lazy { MiddleUserLoginDataSource(scope, config) }


    override fun execute(
        param: StatusResult<String, URSAccount>,
        innerCallback: LoginCallback<StatusResult<String, MiddleLoginUser>>
    ) {
        val ursAccount = param.data
        if (ursAccount == null) {
            innerCallback.onResult(param.wrapError())
            return
        } else {
            service.snsBindPhoneAndLogin(ursAccount.token) {
                innerCallback.onResult(it)
            }
        }
    }
}
