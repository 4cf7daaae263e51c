package com.netease.lookabroad.privateMsg.session.structure

import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.inim.INimService
import com.netease.lookabroad.observer.AccIdProvider
import androidx.lifecycle.LifeLiveData
import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.framework2.meta.KtListWallWrapper
import com.netease.cloudmusic.common.framework2.meta.RspPageMeta
import com.netease.cloudmusic.common.list.change.LoadResult
import com.netease.cloudmusic.core.datasource.WallPageResult
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.network.INetworkService
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.live.im.contact.ContactEntry
import com.netease.live.im.contact.QueryRequest
import com.netease.live.im.dispatch.SessionMessageHandler
import com.netease.live.im.manager.ContactLoader
import com.netease.live.im.manager.ContactMapper
import com.netease.live.im.manager.ISessionService
import com.netease.live.im.manager.SessionFactory
import com.netease.live.im.session.MessageSource
import com.netease.live.im.session.listener.SessionEventListener
import com.netease.live.im.session.listener.SessionProperty
import com.netease.lookabroad.privateMsg.meta.msg.SingleIMFactory
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage
import com.netease.lookabroad.privateMsg.session.ContactInfo
import com.netease.lookabroad.privateMsg.session.SingleSession
import com.netease.lookabroad.privateMsg.session.SingleSessionInfo
import com.netease.lookabroad.privateMsg.session.SingleSessionItem
import com.netease.lookabroad.privateMsg.session.SingleSessionMessageHandler
import com.netease.lookabroad.privateMsg.session.buildContactInfo
import com.netease.lookabroad.privateMsg.session.summary.SummaryFormatter
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

/**
 * The private-message session host: the P2P sessions of the signed-in account (last message,
 * unread count, pin, contact), their total unread count and the sessions open on screen. It
 * registers the private-message sessions and message parser with [ISessionService] and follows
 * every P2P message and session change from there.
 */
class SessionManager2 : ISessionHost {

    override val unreadCount = MutableLiveData(0)
    override val refresh = LifeLiveData<Boolean>()
    override val sessions = HashMap<String, SingleSessionInfo>()

    private val opened = HashSet<String>()
    private var total = 0

    private val service: ISessionService
        get() = ServiceLocator.getService(ISessionService::class.java)

    init {
        // the IM account the messages' senders are told apart by
        ServiceLocator2.register(AccIdProvider::class.java, AccIdProvider { ServiceLocator2.get(INimService::class.java)?.accId })
        service.addFactory(SessionTypeEnum.P2P, SingleIMFactory())
        service.setSessionFactory(SessionTypeEnum.P2P, SessionFactory<SingleMessage, SingleSession> { id, c ->
            SingleSession(id, c.messageFactory, c.impressor, c.property, SingleSessionMessageHandler(id))
        })
        service.addImpressor(SessionTypeEnum.P2P, "", SessionMessageHandler { _, id, message, from ->
            onMessage(id, message, from)
        })
        service.addImpressor(SessionTypeEnum.P2P, "", SinglePushNotifier())
        service.addPropertyCallback(SessionEventListener { property, flag -> onProperty(property, flag) })
    }

    private fun onMessage(id: String, message: AbsMessage, from: MessageSource) {
        if (id.isEmpty() || message !is SingleMessage || !message.isShow()) return
        val known: Boolean
        synchronized(this) {
            known = sessions.containsKey(id)
            val info = sessions.getOrPut(id) { SingleSessionInfo(id) }
            // a message the session already holds came with the IM's sessions, unread count and all
            val held = info.lastMsg != null && message.time <= info.lastUpdateTime
            if (info.lastMsg == null || message.time >= info.lastUpdateTime) {
                info.lastMsg = message
                info.showContent = SummaryFormatter.DEFAULT.summarize(message, false)
            }
            if (!held && from.isRealtimePush && !message.isSendMsg && !isSessionOpenedLocked(id)) {
                info.unreadCount++
                changeCount(1)
            }
        }
        // A new session reloads the list, whose page load brings the session's user.
        refresh.postValue(!known)
    }

    private fun onProperty(property: SessionProperty, flag: Int) {
        val id = property.sessionId
        synchronized(this) {
            val info = sessions[id] ?: return
            when (flag) {
                SessionProperty.FLAG_PIN -> {
                    info.top = property.pinned
                    info.topTime = property.pinnedTime
                }
                SessionProperty.FLAG_CLEAR_UNREAD_AND_UI -> {
                    changeCount(-info.unreadCount)
                    info.unreadCount = 0
                }
                SessionProperty.FLAG_DEL_MSG -> {
                    changeCount(-info.unreadCount)
                    sessions.remove(id)
                }
            }
        }
        refresh.postValue(false)
    }

    @Synchronized
    override fun changeCount(count: Int, inc: Boolean) {
        updateCount(if (inc) total + count else total - count)
    }

    @Synchronized
    override fun updateCount(count: Int) {
        total = count.coerceAtLeast(0)
        unreadCount.postValue(total)
    }

    override fun isSessionOpenedLocked(id: String): Boolean = opened.contains(id)

    override fun toggleSession(id: String, open: Boolean) {
        val unread = synchronized(this) {
            if (open) opened.add(id) else opened.remove(id)
            sessions[id]?.unreadCount ?: 0
        }
        if (open && unread > 0) {
            service.getP2p(id).property.clearUnreadCount()
        }
    }

    /** The sessions held, pinned ones first (latest pin first), then by their last update. */
    private fun sortedSessions(): List<SingleSessionInfo> = synchronized(this) {
        sessions.values.sortedWith(
            compareByDescending<SingleSessionInfo> { it.top }
                .thenByDescending { if (it.top) it.topTime else 0L }
                .thenByDescending { it.lastUpdateTime }
        )
    }

    override fun getContactByCursor(cursor: String): List<SingleSessionItem> {
        return sortedSessions().map { it.toItem() }
    }

    /**
     * The first page ("" cursor) reloads the recent contacts from the IM; each page then brings
     * the users of its sessions from the server. The cursor of the next page is the index after
     * this one in the sorted sessions.
     */
    override suspend fun loadContactByCursor(cursor: String, size: Int): LoadResult<SingleSessionItem> {
        if (cursor.isEmpty()) {
            val result = service.contactLoader.loadContactSync(ContactLoader<SingleSessionInfo> { entry -> toInfo(entry) }, 0)
            // No recent contact comes back as an error: the page is then empty.
            val loaded = result.data.orEmpty()
            synchronized(this) {
                // the sessions are those of the account logged in now (another may have been before)
                sessions.keys.retainAll(loaded.map { it.id }.toSet())
                loaded.forEach { info ->
                    val old = sessions[info.id]
                    if (old != null) {
                        old.update(info)
                        old.unreadCount = info.unreadCount
                        old.top = info.top
                        old.topTime = info.topTime
                    } else {
                        sessions[info.id] = info
                    }
                }
                updateCount(sessions.values.sumOf { it.unreadCount })
            }
        }
        val from = cursor.toIntOrNull() ?: 0
        val page = sortedSessions().drop(from).take(size)
        loadUsers(page.filter { it.contactInfo == null })
        val wall = KtListWallWrapper<SingleSessionItem>().apply {
            records = page.map { it.toItem() }
            this.page = RspPageMeta((from + page.size).toString(), from + page.size < sessions.size)
        }
        return WallPageResult(ApiResult.success(wall))
    }

    private fun toInfo(entry: ContactEntry): SingleSessionInfo {
        return SingleSessionInfo(entry.id).apply {
            unreadCount = entry.unreadCount
            top = entry.top
            topTime = entry.topTime
            time = entry.time
            val last = service.getP2p(entry.id).queryLastMessage() as? SingleMessage
            if (last != null) {
                lastMsg = last
                showContent = SummaryFormatter.DEFAULT.summarize(last, false)
            }
        }
    }

    private suspend fun loadUsers(page: List<SingleSessionInfo>) {
        if (page.isEmpty()) return
        val moshi = ServiceLocator.getService(INetworkService::class.java).moshi
        val result = service.contactLoader.loadContacts(
            page.map { QueryRequest(it.id) }, true, ContactMapper<ContactInfo?> { buildContactInfo(it, moshi) }
        )
        val infos = result.data.orEmpty().filterNotNull()
        synchronized(this) {
            infos.forEach { info -> sessions[info.id]?.contactInfo = info }
        }
    }
}
