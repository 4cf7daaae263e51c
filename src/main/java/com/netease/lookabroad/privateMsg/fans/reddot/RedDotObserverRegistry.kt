package com.netease.lookabroad.privateMsg.fans.reddot

import android.os.Handler
import android.os.Looper

/**
 * Hands unread notifications to the listeners registered for their business type, on the main
 * thread.
 */
object RedDotObserverRegistry {
    private val listeners = HashMap<String, MutableList<UnreadNotificationListener>>()
    private val lastCounts = HashMap<String, Long>()
    private var handler: Handler? = null

    fun init() {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
    }

    @Synchronized
    fun addListener(bizType: String, listener: UnreadNotificationListener) {
        listeners.getOrPut(bizType) { ArrayList() }.add(listener)
    }

    @Synchronized
    fun removeListener(bizType: String, listener: UnreadNotificationListener) {
        listeners[bizType]?.remove(listener)
    }

    /**
     * Called with the current unread total of a type; the increment is taken against the last
     * total seen for it.
     */
    fun onUnreadCount(bizType: String, totalCount: Long) {
        val data = synchronized(this) {
            val last = lastCounts.put(bizType, totalCount) ?: 0L
            BizUnreadNotificationData(bizType, totalCount, (totalCount - last).coerceAtLeast(0L))
        }
        val target = synchronized(this) { listeners[bizType]?.toList() } ?: return
        val h = handler ?: Handler(Looper.getMainLooper()).also { handler = it }
        h.post { target.forEach { it.onUnreadNotification(data) } }
    }
}
