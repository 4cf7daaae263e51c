/*
 * Login flow step that ignores its input and asks MiddleUserLoginDataSource for the account's bind
 * infos. Whatever status result the data source returns, success or failure, goes unchanged to the
 * flow's inner callback.
 */
package app.login.middle.flow

import pipeline.process.BaseLoginFlow
import com.netease.live.login.abroad.interfaces.LoginCallback
import app.login.middle.datasource.MiddleUserLoginDataSource
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.meta.AccountBindInfo
import com.netease.live.login.meta.UrsInitConfig
import kotlinx.coroutines.CoroutineScope

class BindInfoFetcher(scope: CoroutineScope, private val config: UrsInitConfig) :
    BaseLoginFlow<Any, StatusResult<String, List<AccountBindInfo>>>(scope) {

    /**
     * Created on first execute from the constructor's scope and config, so a fetcher that never
     * runs builds no data source.
     */
    private val dataSource: MiddleUserLoginDataSource by lazy {
        MiddleUserLoginDataSource(scope, config)
    }

    override fun execute(
        param: Any,
        innerCallback: LoginCallback<StatusResult<String, List<AccountBindInfo>>>
    ) {
        dataSource.bindInfo {
            innerCallback.onResult(it)
        }
    }
}
