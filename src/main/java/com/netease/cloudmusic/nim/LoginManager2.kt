/*
 * Keeps a single current LoginSession for NIM logins. login skips starting a session when the last
 * one has the same mapped type and uid and is either logged in or still running untimed-out;
 * otherwise it aborts the old session, logs out unless UNLOGIN, and starts a new one. Session
 * results go through wrapper, which drops stale sessions, retries failures while retries remain,
 * and forwards the rest to input.
 */
package com.netease.cloudmusic.nim

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.ISession
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthService

class LoginManager2(private val input: ResultCallback) {

    private var currentRequest: LoginSession? = null

    private val wrapper = object : ResultCallback {

        override fun onResult(request: LoginSession, success: Boolean) {
            // A session that was replaced or cleared cannot report to input.
            if (request != currentRequest) {
                return
            }

            if (!success) {
                // currentRequest stays set during a retry, so input is told of a failure only once
                // retries is zero or less.
                if (request.retries > 0) { // retry
                    request.login2()
                    return
                }

                currentRequest = null
            }

            input.onResult(request, success)
        }
    }

    /**
     * @return true: 发起真实的登录请求， false：不会发起真实的登录请求
     */
    fun login(type: Int, token: MiddleToken? = null, log: Boolean = false): Boolean {
        val status = NIMClient.getStatus()

        val uid = ServiceLocator.getService(ISession::class.java).strUserId

        val last = currentRequest
        if (log) {
            NimLog.i(buildString {
                append("Before login,")
                append(" uid = $uid,")
                append(" type = $type,")
                append(" state = $status,")
                append(" lastType = ${last?.type ?: -1},")
                append(" lastUid = ${last?.uid ?: -1},")
                append(" lastRunning = ${last?.lastAttemptTime}")
            })
        }

        // 同一个
        if (last != null) {
            val mapper = ModeMapperHolder.mapper
            // 同样的type
            if (mapper.mapType(last.type) == mapper.mapType(type)) {
                // 同样的uid
                if (last.uid == uid) {
                    if (status == StatusCode.LOGINED) {
                        // When log is set and the session has finished, the caller gets a success
                        // callback even though no login starts.
                        if (log && !last.isInProgress) {
                            wrapper.onResult(last, true)
                        }
                        return false
                    }

                    if (last.isInProgress && !last.isTimedOut) {
                        NimLog.i("Still running, let's wait.")
                        return false
                    }
                }
            }
        }

        NimLog.i("Real login, uid = $uid, type = $type, state = $status")

        currentRequest?.abort()

        // Read before logout, because logout reports the current session to input as failed and
        // sets currentRequest to null.
        val lastType = currentRequest?.type
        if (status != StatusCode.UNLOGIN) { // 当前并非未登录状态，先登出
            logout(lastType ?: 0)
        }

        currentRequest = null

        val request = LoginSession(type, wrapper)

        // Token的uid可以用来检测。
        if (request.uid == token?.uid) {
            request.token = token
        }

        currentRequest = request
        if (!request.login2()) {
            currentRequest = null // 失败，不继续了
        }
        // Returns true even when login2 fails, since a real attempt was made.
        return true
    }

    fun logout(type: Int) {
        val status = NIMClient.getStatus()
        NimLog.i("logout, type = $type, state = $status")

        val last = currentRequest
        if (last != null) {
            last.requesting = true
            input.onResult(last, false)
        }

        currentRequest?.abort()
        currentRequest = null

        NimLoginCache.clearCache()

        NIMClient.getService(AuthService::class.java).logout()
    }
}
