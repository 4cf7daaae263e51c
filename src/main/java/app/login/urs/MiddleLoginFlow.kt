/*
 * Turns a verified URS account into a middle-layer login. It packs the account's token and ssn
 * into an SnsToken and serialises that to JSON with fastjson. It then sends both the JSON and the
 * raw token to the data source's loginWithToken. A status without an account goes to wrapError
 * instead.
 */
package app.login.urs

import com.netease.live.login.abroad.interfaces.LoginCallback
import pipeline.process.BaseLoginFlow
import app.login.middle.datasource.MiddleUserLoginDataSource
import app.pipeline.ext.wrapError
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.SnsToken
import com.netease.live.login.meta.UrsInitConfig
import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.CoroutineScope

class MiddleLoginFlow(
    private val scope: CoroutineScope,
    private val config: UrsInitConfig,
) : BaseLoginFlow<StatusResult<String, URSAccount>, StatusResult<String, MiddleLoginUser>>(scope) {

    private val service by lazy { MiddleUserLoginDataSource(scope, config) }

    override fun execute(
        param: StatusResult<String, URSAccount>,
        innerCallback: LoginCallback<StatusResult<String, MiddleLoginUser>>
    ) {
        val ursAccount = param.data
        if (ursAccount == null) {
            innerCallback.onResult(param.wrapError())
            // The early return is what lets ursAccount be used as non-null below.
            return
        }
        // Only the third and fourth constructor slots get values (token, then ssn); the other
        // three are left empty.
        val snsToken = SnsToken("", "", ursAccount.token, ursAccount.ssn, "")
        val ursInfoJson = JSON.toJSONString(snsToken)
        service.loginWithToken(ursInfoJson, ursAccount.token) {
            innerCallback.onResult(it)
        }
    }
}
