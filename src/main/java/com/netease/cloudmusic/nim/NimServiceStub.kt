/*
 * Binder-side implementation of NimInterface that keeps no state of its own: most methods pass
 * their arguments, nullable ones included, unchanged to the matching NimManager22 function and
 * return its result as is. Checks on null or malformed transfer objects are therefore left to
 * NimManager22.
 */
package com.netease.cloudmusic.nim

import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimInterface
import com.netease.play.nim.aidl.NimTransObj

class NimServiceStub : NimInterface.NimInterfaceStub() {

    /**
     * The Int is passed on without any range check.
     */
    override fun setLoginState(state: Int) {
        NimManager22.setLoginState(state)
    }

    /**
     * Both obj and callback may arrive null from the caller and are forwarded as received.
     */
    override fun run(obj: NimTransObj?, callback: NimCallback?) {
        NimManager22.run(obj, callback)
    }

    /**
     * Unlike run, no callback is supplied here.
     */
    override fun runTwoWay(obj: NimTransObj?) {
        NimManager22.runTwoWay(obj)
    }

    /**
     * The callback is registered under the type and code pair; the callback itself is non-null by
     * signature.
     */
    override fun registerCallback(type: Int, code: Int, callback: NimCallback) {
        NimManager22.registerCallback(type, code, callback)
    }

    override fun unregisterCallback(type: Int, code: Int, callback: NimCallback?) {
    }

    override fun clearAllUnreadCount() {
        NimManager22.clearAllUnreadCount()
    }

    override fun clearChattingHistory(obj: NimTransObj) {
        NimManager22.clearChattingHistory(obj)
    }

    override fun clearUnreadCount(obj: NimTransObj) {
        NimManager22.clearUnreadCount(obj)
    }

    override fun deleteContact(obj: NimTransObj) {
        NimManager22.deleteContact(obj)
    }

    override fun deleteMsg(obj: NimTransObj) {
        NimManager22.deleteMsg(obj)
    }

    /**
     * Chat room entry and exit go through NimManager22 rather than to a ChatRoomManager directly.
     */
    override fun enterChatRoom(obj: NimTransObj) {
        NimManager22.enterChatRoom(obj)
    }

    override fun exitChatRoom(roomId: String) {
        NimManager22.exitChatRoom(roomId)
    }

    override fun updateContact(messages: NimTransObj) {
        NimManager22.updateContact(messages)
    }

    override fun getAccId(): String {
        return NimManager22.getAccId()
    }

    override fun getCurrentRoomId(): String {
        return NimManager22.getCurrentRoomId()
    }

    override fun getTotalUnreadCount(): Int {
        return NimManager22.getTotalUnreadCount()
    }

    override fun inChatRoom(roomId: String): Boolean {
        return NimManager22.inChatRoom(roomId)
    }

    override fun pullMessageListBlocked(obj: NimTransObj?) {
        NimManager22.pullMessageListBlocked(obj)
    }

    /**
     * anchor, endTime, reverse and limit are forwarded unchanged, so limit and time bounds get no
     * validation in this layer.
     */
    override fun pullMessageListExTime(anchor: NimTransObj, endTime: Long, reverse: Boolean, limit: Int) {
        NimManager22.pullMessageListExTime(anchor, endTime, reverse, limit)
    }

    override fun queryRecentContacts(obj: NimTransObj) {
        NimManager22.queryRecentContacts(obj)
    }

    override fun queryRecentContactsBlocked(obj: NimTransObj?) {
        NimManager22.queryRecentContactsBlocked(obj)
    }

    override fun querySpecificContact(obj: NimTransObj?) {
    }

    override fun sendChatRoomMessage(obj: NimTransObj) {
        NimManager22.sendChatRoomMessage(obj)
    }

    override fun sendMessageReceipt(obj: NimTransObj) {
        NimManager22.sendMessageReceipt(obj)
    }

    override fun fetchMessageHistory(obj: NimTransObj?) {
        NimManager22.fetchMessageHistory(obj)
    }

    override fun sendPrivateMessage(obj: NimTransObj) {
        NimManager22.sendPrivateMessage(obj)
    }
}
