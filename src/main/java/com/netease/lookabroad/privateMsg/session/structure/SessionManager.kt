/*
 * Provides one process-wide session manager that forwards each of the interface's six members to a
 * single private SessionManager2 instance, so every caller reaches the same delegate through this
 * singleton.
 */
package com.netease.lookabroad.privateMsg.session.structure

import androidx.lifecycle.LifeLiveData
import androidx.lifecycle.LiveData
import com.netease.lookabroad.privateMsg.session.SingleSessionItem

object SessionManager : ISessionManager {

    /**
     * Created once, when the object is first accessed, and shared by every caller.
     */
    private val delegate = SessionManager2()

    override val unreadCount: LiveData<Int>
        get() = delegate.unreadCount

    override val refresh: LifeLiveData<Boolean>
        get() = delegate.refresh

    override fun isSessionOpened(id: String): Boolean =
        delegate.isSessionOpened(id)

    override suspend fun loadContactByCursor(cursor: String, size: Int) =
        delegate.loadContactByCursor(cursor, size)

    override fun getContactByCursor(cursor: String): List<SingleSessionItem> =
        delegate.getContactByCursor(cursor)

    /**
     * The default open = true comes from the interface, because an override cannot declare its own
     * default values.
     */
    override fun toggleSession(id: String, open: Boolean) =
        delegate.toggleSession(id, open)

    /**
     * A compile-time constant for callers to use as a key; nothing in this object reads it.
     */
    const val FANS_EVENT_KEY = "FANS_EVENT_KEY"
}
