/*
 * Takes the status from a prior URS step and, when it carries an account, asks the middle data
 * source to start phone binding with that account's token. It reports back the InitBindPhoneMeta
 * status the data source returns. A status with no account is handed to wrapError instead, and no
 * request is made.
 */
package app.login.urs

import com.netease.live.login.abroad.interfaces.LoginCallback
import pipeline.process.BaseLoginFlow
import app.login.middle.datasource.MiddleUserLoginDataSource
import app.pipeline.ext.wrapError
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.meta.InitBindPhoneMeta
import com.netease.live.login.meta.UrsInitConfig
import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.CoroutineScope

/**
 * 请求初始化绑定手机的流程
 */
class InitBindPhoneFlow(
    private val scope: CoroutineScope,
    private val config: UrsInitConfig,
) : BaseLoginFlow<StatusResult<String, URSAccount>, StatusResult<String, InitBindPhoneMeta>>(scope) {

    /**
     * Built on first access, which happens only in the non-null branch, so an input without an
     * account never creates the data source.
     */
    private val service by lazy { MiddleUserLoginDataSource(scope, config) }

    override fun execute(
        param: StatusResult<String, URSAccount>,
        innerCallback: LoginCallback<StatusResult<String, InitBindPhoneMeta>>
    ) {
        val accountData = param.data
        if (accountData == null) {
            innerCallback.onResult(param.wrapError())
        } else {
            service.initedBindPhone(accountData.token) { result ->
                innerCallback.onResult(result)
            }
        }
    }

}
