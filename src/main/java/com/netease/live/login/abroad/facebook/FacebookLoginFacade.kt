/*
 * Offers three Facebook flows, each built by chaining login steps that start from the given
 * activity and report through one callback. Each method first emits a loading status and then runs
 * its chain: FacebookTokenTask gets the Facebook login result, FacebookUrsLoginHandler follows,
 * and the tail differs per flow. A success result is handed to the caller unchanged, while any
 * error becomes an error status carrying the throwable.
 */
package com.netease.live.login.abroad.facebook

import androidx.fragment.app.FragmentActivity
import com.netease.live.login.abroad.interfaces.ErrorAwareCallback
import app.pipeline.ext.fromStart
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.UrsInitConfig
import kotlinx.coroutines.CoroutineScope

class FacebookLoginFacade(
    private val scope: CoroutineScope,
    private val config: UrsInitConfig
) {

    fun loginWithFacebook(
        activity: FragmentActivity,
        callback: (StatusResult<String, Any>) -> Unit
    ) {
        // The loading status reaches the callback synchronously, before any step runs, so callers
        // see it even if the chain fails straight away.
        callback(StatusResult.loading(""))
        fromStart(FacebookTokenTask(scope)).chain(
            FacebookUrsLoginHandler(scope, config)
        ).chain(
            FacebookUrsTokenTask(scope, config)
        ).process(
            activity,
            object : ErrorAwareCallback<StatusResult<String, Any>> {
                override fun onSuccess(result: StatusResult<String, Any>) {
                    callback(result)
                }

                override fun onError(e: Throwable) {
                    callback(StatusResult.error("", null, e))
                }
            }
        )
    }

    fun loginWithFacebookUser(
        activity: FragmentActivity,
        callback: (StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
        callback(StatusResult.loading(""))
        // Adds FacebookLoginHandler and FacebookProfileTask, so the caller gets a MiddleLoginUser
        // whose avatar URL is filled in when the user needs initialising.
        FacebookTokenTask(scope).chain(
            FacebookUrsLoginHandler(scope, config)
        ).chain(
            FacebookLoginHandler(scope, config)
        ).chain(
            FacebookProfileTask(scope)
        ).process(
            activity,
            object : ErrorAwareCallback<StatusResult<String, MiddleLoginUser>> {
                override fun onSuccess(result: StatusResult<String, MiddleLoginUser>) {
                    callback(result)
                }

                override fun onError(e: Throwable) {
                    callback(StatusResult.error("", null, e))
                }
            }
        )
    }

    fun bindFacebook(
        activity: FragmentActivity,
        callback: (StatusResult<String, Any>) -> Unit
    ) {
        callback(StatusResult.loading(""))
        // Ends with FacebookSnsTokenHandler instead of FacebookUrsTokenTask, so the final result
        // comes from that handler.
        fromStart(FacebookTokenTask(scope)).chain(
            FacebookUrsLoginHandler(scope, config)
        ).chain(
            FacebookSnsTokenHandler(scope, config)
        ).process(
            activity,
            object : ErrorAwareCallback<StatusResult<String, Any>> {
                override fun onSuccess(result: StatusResult<String, Any>) {
                    callback(result)
                }

                override fun onError(e: Throwable) {
                    callback(StatusResult.error("", null, e))
                }
            }
        )
    }


}
