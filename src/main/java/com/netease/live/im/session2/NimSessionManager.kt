/*
 * Forwards recent-contact, message and stick-top session operations to INimService. Each call
 * packs an operation name under the "method" extension, plus its arguments, into a NimTransObj.
 * Calls with a listener return a LiveData at once that the listener updates later. runTwoWay calls
 * read their results back from the same NimTransObj after the call returns. Calls passing a null
 * listener report nothing back to the caller.
 */
package com.netease.live.im.session2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.inim.INimService
import com.netease.live.im.chatroom.objTransListener
import com.netease.live.im.chatroom.transObjListener
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo
import com.netease.play.nim.aidl.NimTransObj

object NimSessionManager {

    /**
     * Looked up on the first call, not when the object loads.
     */
    private val service by lazy { ServiceLocator.findService(INimService::class.java) }

    /**
     * 把自定义消息保存到本地，不发送到服务器
     */
    fun saveMessageToLocal(message: IMMessage, saveOnly: Boolean,time: Long): LiveData<StatusResult<IMMessage, Void>> {
        val transObj = NimTransObj().apply {
            putExtension("method", "saveMessageToLocalEx")
            // The saveOnly flag travels under the "notify" key.
            putExtension("notify", saveOnly)
            putExtension("time", time)
            messages = arrayListOf(message)
        }
        val result = MutableLiveData<StatusResult<IMMessage, Void>>()
        // result is returned before any value arrives; transObjListener is what posts into it.
        service.run(transObj, transObjListener(result))
        return result
    }

    fun queryRecentContact(sessionId:String,type: SessionTypeEnum):RecentContact?{
        val transObj = NimTransObj().apply {
            putExtension("method", "queryRecentContact")
            putExtension("sessionId",sessionId)
            setSessionType(type.value)
        }
        service.runTwoWay(transObj)
        // A null list yields null, but an empty list makes first() throw NoSuchElementException.
        return transObj.recentContacts?.first()
    }

    fun queryRecentContactsBlock(limit: Int): List<RecentContact>? {
        val transObj = NimTransObj().apply {
            putExtension("method", "queryRecentContactsBlock")
            putExtension("limit",limit)
        }
        service.runTwoWay(transObj)
        // Null when runTwoWay leaves recentContacts unset.
        return transObj.recentContacts
    }

    fun sendMessage(message: IMMessage, resend: Boolean): LiveData<StatusResult<IMMessage, Void>> {
        val transObj = NimTransObj().apply {
            putExtension("method", "sendMessage")
            putExtension("resend", resend)
            messages = arrayListOf(message)
        }
        val result = MutableLiveData<StatusResult<IMMessage, Void>>()
        service.run(transObj, transObjListener(result))
        return result
    }

    fun deleteRecentContact(sessionId: String, type: SessionTypeEnum) {
        val transObj = NimTransObj().apply {
            // The operation name "deleteRecentContact2" differs from this method's name.
            putExtension("method", "deleteRecentContact2")
            putExtension("sessionId", sessionId)
            setSessionType(type.value)
        }
        // With a null listener the caller cannot learn whether the deletion succeeded.
        service.run(transObj, null)
    }

    fun deleteChattingHistory(message: IMMessage) {
        val transObj = NimTransObj().apply {
            putExtension("method", "deleteChattingHistory")
            messages = arrayListOf(message)
        }
        service.run(transObj, null)
    }

    fun clearChattingHistory(sessionId: String, type: SessionTypeEnum) {
        val transObj = NimTransObj().apply {
            putExtension("method", "clearChattingHistory")
            putExtension("sessionId", sessionId)
            setSessionType(type.value)
        }
        service.run(transObj, null)
    }

    fun addStickTopSession(sessionId: String, type: SessionTypeEnum): LiveData<StatusResult<Any, Void>> {
        val transObj = NimTransObj().apply {
            putExtension("method", "addStickTopSession")
            putExtension("sessionId", sessionId)
            setSessionType(type.value)
        }
        val result = MutableLiveData<StatusResult<Any, Void>>()
        // Uses objTransListener because the result value is typed Any, not IMMessage.
        service.run(transObj, objTransListener(result))
        return result
    }

    fun removeStickTopSession(sessionId: String, type: SessionTypeEnum): LiveData<StatusResult<Any, Void>> {
        val transObj = NimTransObj().apply {
            putExtension("method", "removeStickTopSession")
            putExtension("sessionId", sessionId)
            setSessionType(type.value)
        }
        val result = MutableLiveData<StatusResult<Any, Void>>()
        service.run(transObj, objTransListener(result))
        return result
    }

    fun queryStickTopSessionBlock(): List<StickTopSessionInfo>? {
        val transObj = NimTransObj().apply {
            putExtension("method", "queryStickTopSessionBlock")
        }
        service.runTwoWay(transObj)
        // Filled by runTwoWay; null when no sessions were set.
        return transObj.stickTopSessions
    }

}
