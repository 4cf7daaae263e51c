/*
 * Runs three middle-login fetches for a caller: bind infos, the anonymous login user and the
 * profile param map. Each public method first reports a loading status to the caller's lambda,
 * then builds a fresh fetcher with the shared scope and config and runs it through process.
 * Results are rewrapped into StatusResults with nullable data, and thrown errors become error
 * results, so the caller sees loading followed by a success or error status.
 */
package app.login.middle.flow

import com.netease.live.login.abroad.interfaces.ErrorAwareCallback
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.interfaces.LoginTypeProvider
import com.netease.live.login.meta.AccountBindInfo
import com.netease.live.login.meta.MiddleLoginType
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.UrsInitConfig
import kotlinx.coroutines.CoroutineScope

class MiddleLoginManager(private val scope: CoroutineScope, private val config: UrsInitConfig) {
    // One entry per login type; types without a bind info get an empty placeholder
    private fun matchBindInfo(
        types: List<MiddleLoginType>,
        infos: List<AccountBindInfo>
    ): List<AccountBindInfo> {
        // The output order follows types, and info types missing from types are dropped. If
        // several infos share a type, the first one wins. For example, types [A, B] with infos
        // [B1] gives [AccountBindInfo(0, type = A), B1].
        return types.map { type ->
            infos.find { it.type == type.type }
                ?: AccountBindInfo(0, type = type.type)
        }
    }

    fun fetchBindInfos(
        factory: LoginTypeProvider,
        callback: (StatusResult<String, List<AccountBindInfo>?>) -> Unit
    ) {
        // Loading is reported before the fetcher starts, so the caller always sees it first.
        callback.invoke(StatusResult.loading(""))
        BindInfoFetcher(scope, config).process(
            Any(),
            object : ErrorAwareCallback<StatusResult<String, List<AccountBindInfo>>> {
                override fun onSuccess(result: StatusResult<String, List<AccountBindInfo>>) {
                    // All fields are copied except data, which is replaced by the list matched
                    // against the provider's login types. Null data stays null, and matching is
                    // then skipped.
                    callback.invoke(StatusResult(result.status, result.getData2(), result.data?.let {
                        matchBindInfo(
                            factory.getLoginTypes(),
                            it
                        )
                    }, result.error, result.code, result.message))
                }

                override fun onError(e: Throwable) {
                    // A thrown error becomes an error result with an empty key and null data.
                    callback.invoke(StatusResult.error("", null, e))
                }
            }
        )
    }

    fun fetchLoginUser(callback: (StatusResult<String, MiddleLoginUser?>) -> Unit) {
        callback.invoke(StatusResult.loading(""))
        // The success param only satisfies the fetcher's input type, which LoginUserFetcher
        // ignores.
        LoginUserFetcher(scope, config).process(
            StatusResult.success("", Any()),
            LoginUserResultCallback((callback))
        )
    }

    fun fetchParamMap(
        param: Map<String, Any>,
        callback: (StatusResult<Map<String, Any>?, Any?>) -> Unit
    ) {
        // The key type here is a nullable map, so loading carries null rather than an empty
        // string.
        callback.invoke(StatusResult.loading(null))
        ParamMapFetcher(scope, config).process(param, ParamMapResultCallback(callback))
    }

    /**
     * Copies every field of the fetcher's result into the caller's wider, nullable result type.
     * Throwables become error results with a null key.
     */
    class ParamMapResultCallback(
        private val callback: (StatusResult<Map<String, Any>?, Any?>) -> Unit
    ) : ErrorAwareCallback<StatusResult<Map<String, Any>, Any?>> {
        override fun onSuccess(result: StatusResult<Map<String, Any>, Any?>) {
            callback.invoke(StatusResult(result.status, result.getData2(), result.data, result.error, result.code, result.message))
        }

        override fun onError(e: Throwable) {
            callback.invoke(StatusResult.error(null, null, e))
        }
    }

    class LoginUserResultCallback(
        private val callback: (StatusResult<String, MiddleLoginUser?>) -> Unit
    ) : ErrorAwareCallback<StatusResult<String, MiddleLoginUser>> {
        override fun onSuccess(result: StatusResult<String, MiddleLoginUser>) {
            callback.invoke(StatusResult(result.status, result.getData2(), result.data, result.error, result.code, result.message))
        }

        override fun onError(e: Throwable) {
            // Only the key and the throwable are given; the other fields keep StatusResult.error's
            // defaults.
            callback.invoke(StatusResult.error("", error = e))
        }
    }
}
