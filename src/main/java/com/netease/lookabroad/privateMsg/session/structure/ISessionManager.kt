/*
 * Declares the session-list operations: an observable unread count, a refresh signal, tracking of
 * which sessions are opened, and cursor-based loading of contacts.
 */
package com.netease.lookabroad.privateMsg.session.structure

import androidx.lifecycle.LifeLiveData
import androidx.lifecycle.LiveData
import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.list.change.LoadResult
import com.netease.lookabroad.privateMsg.session.SingleSessionItem

interface ISessionManager : INoProguard {

    val unreadCount: LiveData<Int>
    val refresh: LifeLiveData<Boolean>

    fun isSessionOpened(id: String): Boolean

    /**
     * Suspending paged load starting from a cursor; getContactByCursor below returns a plain list
     * for a cursor without suspending.
     */
    suspend fun loadContactByCursor(cursor: String, size: Int): LoadResult<SingleSessionItem>
    fun getContactByCursor(cursor: String): List<SingleSessionItem>
    fun toggleSession(id: String, open: Boolean = true)
}
