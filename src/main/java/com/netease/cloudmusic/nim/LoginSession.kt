/*
 * Performs one NIM account login: login2 obtains a MiddleToken, caching it in token, then calls
 * AuthService.login and reports success or failure to the ResultCallback. lastAttemptTime doubles
 * as the in-progress marker; it is set when an attempt starts and reset to 0 on each outcome or
 * abort. abort() sets a flag that suppresses later callbacks and makes the next login2 return
 * false.
 */
package com.netease.cloudmusic.nim

import android.os.SystemClock
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.ISession
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo

class LoginSession(val type: Int, val callback: ResultCallback) {
    private var loginFuture: AbortableFuture<LoginInfo>? = null
    private var aborted = false
    /**
     * Falls back to an empty string when the session has no user id.
     */
    val uid = ServiceLocator.getService(ISession::class.java).strUserId ?: ""
    var token: MiddleToken? = null
    var lastAttemptTime = 0L
    var requesting = false

    var retries = 6
        private set

    val isInProgress: Boolean get() = lastAttemptTime > 0
    /**
     * More than 20 seconds since the attempt began counts as timed out; with lastAttemptTime at 0
     * this is also true.
     */
    val isTimedOut: Boolean get() = SystemClock.elapsedRealtime() - lastAttemptTime > 20000

    companion object

    /** 已中止时返回false，否则返回true */
    fun login2(): Boolean {
        lastAttemptTime = SystemClock.elapsedRealtime()
        // Only decremented here; the remaining count is never checked inside this class.
        retries -= 1
        // A cached token is reused; otherwise one is fetched, and a thrown error is logged and
        // treated as no token.
        val tmp = token ?: kotlin.runCatching {
            NimTokenProvider.getToken(type)
        }.getOrElse { e ->
            NimLog.logger.logLogin("loginResult, onException") { e }
            null
        }
        // Checked after the token fetch, so an abort that happened meanwhile stops the login
        // without any callback.
        if (this.aborted) {
            lastAttemptTime = 0L
            return false
        } else if (tmp == null) {
            lastAttemptTime = 0L
            callback.onResult(this, false)
            return true
        } else {
            token = tmp
        }
        val loginInfo = LoginInfo(tmp.accId, tmp.token)
        NimLog.logger.log(
            "start nim login, uid = ${uid}, accId = ${tmp.accId}"
        )
        loginFuture =
            NIMClient.getService(AuthService::class.java).login(loginInfo).apply {
                this.setCallback(object : RequestCallback<LoginInfo> {
                    override fun onSuccess(param: LoginInfo?) {
                        NimLog.logger.log(
                            "loginResult, onSuccess, uid = ${param?.account}"
                        )
                        lastAttemptTime = 0L
                        // Login info is saved and the login announced even when the session was
                        // aborted; only the result callback is skipped.
                        param?.apply {
                            NimLoginCache.saveLoginInfo(this)
                            NimLoginCache.notifyLogin()
                        }
                        if (!aborted) {
                            callback.onResult(this@LoginSession, true)
                        }
                    }

                    override fun onFailed(code: Int) {
                        NimLog.logger.log("loginResult, onFailed, i = $code")
                        lastAttemptTime = 0L
                        if (!aborted) {
                            callback.onResult(this@LoginSession, false)
                        }
                    }

                    override fun onException(exception: Throwable) {
                        NimLog.logger.logLogin("loginResult, onException") { exception }
                        lastAttemptTime = 0L
                        if (!aborted) {
                            callback.onResult(this@LoginSession, false)
                        }
                    }
                })
            }
        return true
    }

    fun abort() {
        this.aborted = true
        loginFuture?.abort()
        NimLog.logger.log("loginResult abort")
        lastAttemptTime = 0L
        // requesting is only reset here; this class never sets it to true.
        this.requesting = false
    }
}
