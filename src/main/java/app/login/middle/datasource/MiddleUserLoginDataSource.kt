package app.login.middle.datasource

import androidx.lifecycle.Observer
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.meta.AccountBindInfo
import com.netease.live.login.meta.InitBindPhoneMeta
import com.netease.live.login.meta.MiddleLoginType
import com.netease.live.login.meta.MiddleLoginUser

/**
 * Holds named observer and suspend-lambda wrappers; each observer forwards every emitted
 * StatusResult to its callback unchanged, with no filtering or threading of its own.
 */
class MiddleUserLoginDataSource() {

    /**
     * JvmWildcard keeps the map value type as a wildcard in the Java signature, so Java callers
     * can pass maps with any value type.
     */
    class MapResultObserver(private val callback: (StatusResult<Map<String, @JvmWildcard Any?>, Any?>) -> Unit) : Observer<StatusResult<Map<String, @JvmWildcard Any?>, Any?>> {
        override fun onChanged(value: StatusResult<Map<String, Any?>, Any?>) {
            callback(value)
        }
    }

    /**
     * Same shape as GenericResultObserver; the two differ only by name, so either accepts the same
     * StatusResult type.
     */
    class ResultObserver(private val callback: (StatusResult<String, Any?>) -> Unit) : Observer<StatusResult<String, Any?>> {
        override fun onChanged(value: StatusResult<String, Any?>) {
            callback(value)
        }
    }

    class GenericResultObserver(private val callback: (StatusResult<String, Any?>) -> Unit) : Observer<StatusResult<String, Any?>> {
        override fun onChanged(value: StatusResult<String, Any?>) {
            callback(value)
        }
    }

    class LoginUserResultObserver(private val callback: (StatusResult<String, MiddleLoginUser?>) -> Unit) : Observer<StatusResult<String, MiddleLoginUser?>> {
        override fun onChanged(value: StatusResult<String, MiddleLoginUser?>) {
            callback(value)
        }
    }

    class AccountBindInfoObserver(private val callback: (StatusResult<String, List<AccountBindInfo>>) -> Unit) : Observer<StatusResult<String, List<AccountBindInfo>>> {
        override fun onChanged(value: StatusResult<String, List<AccountBindInfo>>) {
            callback(value)
        }
    }

    class LoginUserSyncObserver(private val callback: (StatusResult<String, MiddleLoginUser?>) -> Unit) : Observer<StatusResult<String, MiddleLoginUser?>> {
        override fun onChanged(value: StatusResult<String, MiddleLoginUser?>) {
            callback(value)
        }
    }

    class LoginUserRefreshObserver(private val callback: (StatusResult<String, MiddleLoginUser?>) -> Unit) : Observer<StatusResult<String, MiddleLoginUser?>> {
        override fun onChanged(value: StatusResult<String, MiddleLoginUser?>) {
            callback(value)
        }
    }

    class LoginUserUpdateObserver(private val callback: (StatusResult<String, MiddleLoginUser?>) -> Unit) : Observer<StatusResult<String, MiddleLoginUser?>> {
        override fun onChanged(value: StatusResult<String, MiddleLoginUser?>) {
            callback(value)
        }
    }

    class InitBindPhoneObserver(private val callback: (StatusResult<String, InitBindPhoneMeta>) -> Unit) : Observer<StatusResult<String, InitBindPhoneMeta>> {
        override fun onChanged(value: StatusResult<String, InitBindPhoneMeta>) {
            callback(value)
        }
    }

    class LoginUserObserver(private val callback: (StatusResult<String, MiddleLoginUser?>) -> Unit) : Observer<StatusResult<String, MiddleLoginUser?>> {
        override fun onChanged(value: StatusResult<String, MiddleLoginUser?>) {
            callback(value)
        }
    }

    /**
     * A suspend function object taking one ignored argument, for callers that need a lambda class
     * instead of a Kotlin suspend lambda.
     */
    class BindPhoneCoroutine(
        private val dataSource: MiddleUserLoginDataSource,
        private val phoneNumber: String,
        private val loginAuth: String
    ) : suspend (Any?) -> Any? {
        override suspend fun invoke(scope: Any?): Any? {
            // The phone number is passed to loadDataConvert as the request key, while the API call
            // takes the auth value first and the number second.
            return dataSource.loadDataConvert(phoneNumber){ dataSource.obtainApi().bindPhone(loginAuth, phoneNumber) }
        }
    }

    class BindSnsCoroutine(
        private val dataSource: MiddleUserLoginDataSource,
        private val openId: String,
        private val unionId: String,
        private val platformType: MiddleLoginType
    ) : suspend (Any?) -> Any? {
        override suspend fun invoke(scope: Any?): Any? {
            // The openId keys the result; note the API receives unionId before openId, the reverse
            // of the constructor order.
            return dataSource.loadDataConvert(openId) { dataSource.obtainApi().bindSns(unionId, openId, platformType.type) }
        }
    }

    /**
     * Unlike binding, both ids may be null here, and they go through to loadDataConvert and
     * unbindSns unchecked.
     */
    class UnbindSnsCoroutine(
        private val dataSource: MiddleUserLoginDataSource,
        private val openId: String?,
        private val unionId: String?,
        private val platformType: MiddleLoginType
    ) : suspend (Any?) -> Any? {
        override suspend fun invoke(scope: Any?): Any? {
            return dataSource.loadDataConvert(openId) { dataSource.obtainApi().unbindSns(unionId, openId, platformType.type) }
        }
    }
}
