/*
 * Login flow step that performs an anonymous login through MiddleUserLoginDataSource. It passes
 * the resulting login user status to the inner callback as is.
 */
package app.login.middle.flow

import pipeline.process.BaseLoginFlow
import com.netease.live.login.abroad.interfaces.LoginCallback
import app.login.middle.datasource.MiddleUserLoginDataSource
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.UrsInitConfig
import kotlinx.coroutines.CoroutineScope

class LoginUserFetcher(scope: CoroutineScope, private val config: UrsInitConfig) :
    BaseLoginFlow<StatusResult<String, Any>, StatusResult<String, MiddleLoginUser>>(scope) {

    /**
     * Created lazily from the constructor's scope and config on the first execute call.
     */
    private val dataSource: MiddleUserLoginDataSource by lazy {
        MiddleUserLoginDataSource(scope, config)
    }

    /**
     * The incoming StatusResult is not read; only the data source's anonymous login result
     * matters.
     */
    override fun execute(
        param: StatusResult<String, Any>,
        innerCallback: LoginCallback<StatusResult<String, MiddleLoginUser>>
    ) {
        dataSource.anonymousLogin {
            innerCallback.onResult(it)
        }
    }
}
