/*
 * Extends the session manager contract with unread-count changes and a shared map of sessions, and
 * makes the opened-session check run under this object's lock.
 */
package com.netease.lookabroad.privateMsg.session.structure

import com.netease.lookabroad.privateMsg.session.SingleSessionInfo

interface ISessionHost : ISessionManager {
    fun changeCount(count: Int, inc: Boolean = true)
    fun updateCount(count: Int)
    fun isSessionOpenedLocked(id: String): Boolean
    /**
     * Holds this host's monitor while isSessionOpenedLocked runs, so that method sees the sessions
     * map under the lock.
     */
    override fun isSessionOpened(id: String): Boolean = synchronized(this) {
        isSessionOpenedLocked(id)
    }

    val sessions: HashMap<String, SingleSessionInfo>
}
