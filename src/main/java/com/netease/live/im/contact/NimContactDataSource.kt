/*
 * Loads recent IM contacts and pinned (stick-top) sessions, joins them by contact id, and converts
 * each contact through a caller-supplied ContactLoader. Both loads are started with loadAsync
 * before either is awaited, and the result is wrapped in a StatusResult whose key is always an
 * empty string.
 */
package com.netease.live.im.contact

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.inim.INimService
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.live.im.manager.ContactLoader
import com.netease.live.im.session2.NimSessionManager
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo
import com.netease.play.nim.aidl.NimTransObj
import kotlinx.coroutines.CoroutineScope

class NimContactDataSource(
    scope: CoroutineScope
) : LiveDataSource<StatusResult<String, List<ContactEntry>>>(scope) {
    private val nimService by lazy { ServiceLocator.getService(INimService::class.java) }

    suspend fun <T> loadSync(
        loader: ContactLoader<T>,
        loadCount: Int
    ): StatusResult<String, List<T>> {
        // The blocking query below fills this object in place, and the contacts are then read back
        // from it with getRecentContacts.
        val errorFlag = NimTransObj().apply {
            errorCode = 8
        }
        val contacts = loadAsync {
            // A load count of 0 queries all recent contacts through the NIM service
            val contacts = if (loadCount == 0) {
                nimService.queryRecentContactsBlocked(errorFlag)
                errorFlag.getRecentContacts()
            } else {
                NimSessionManager.queryRecentContactsBlock(loadCount)
            }
            ApiResult.success(contacts)
        }
        val topSessions = loadAsync {
            // A null result becomes an empty list; if a sessionId repeats, the later entry
            // overwrites the earlier one in the map.
            val sessions = NimSessionManager.queryStickTopSessionBlock() ?: arrayListOf()
            val sessionMap = mutableMapOf<String, StickTopSessionInfo>()
            sessions.forEach {
                sessionMap[it.sessionId] = it
            }
            ApiResult.success(sessionMap)
        }

        val contactsResult = contacts.await()?.data
        val topSessionsResult = topSessions.await()?.data
        // A null or empty contact list still counts as success and yields an empty list, not an
        // error.
        return if (!contactsResult.isNullOrEmpty()) {
            StatusResult.success("", contactsResult.map {
                val contactId = it.contactId ?: ""
                // An empty contactId is never looked up, so that contact is always treated as not
                // pinned.
                val joinTime =
                    if (contactId.isNotEmpty()) topSessionsResult?.get(contactId) else null
                // Example: contact "a" found in the pinned map with updateTime 500 becomes
                // ContactEntry("a", contact, unread, true, 500, time); an unpinned contact gets
                // false and 0 instead.
                loader.load(
                    if (joinTime != null) {
                        ContactEntry(
                            contactId,
                            it,
                            it.unreadCount,
                            true,
                            joinTime.updateTime,
                            it.time
                        )
                    } else {
                        ContactEntry(contactId, it, it.unreadCount, false, 0, it.time)
                    }
                )
            })
        } else {
            StatusResult.success("", emptyList())
        }
    }
}
