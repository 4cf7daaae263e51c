/*
 * Login flow step that sends the given parameter map to MiddleUserLoginDataSource's profile
 * initialisation. The returned status result is handed unchanged to the inner callback.
 */
package app.login.middle.flow

import pipeline.process.BaseLoginFlow
import com.netease.live.login.abroad.interfaces.LoginCallback
import app.login.middle.datasource.MiddleUserLoginDataSource
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.meta.UrsInitConfig
import kotlinx.coroutines.CoroutineScope

class ParamMapFetcher(scope: CoroutineScope, private val config: UrsInitConfig) :
    BaseLoginFlow<Map<String, Any>, StatusResult<Map<String, Any>, Any?>>(scope) {

    /**
     * Built on first execute from the constructor's scope and config.
     */
    private val dataSource: MiddleUserLoginDataSource by lazy {
        MiddleUserLoginDataSource(scope, config)
    }

    override fun execute(
        param: Map<String, Any>,
        innerCallback: LoginCallback<StatusResult<Map<String, Any>, Any?>>
    ) {
        // The caller's map is passed through untouched.
        dataSource.initProfile(param) {
            innerCallback.onResult(it)
        }
    }
}
