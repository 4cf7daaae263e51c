/*
 * Drives one private chat as a paged SingleMessage list loaded by MsgDetailRepo and kept live by
 * the partner's SingleSession. Setting profile fills imAccId and userId. setParams then looks up
 * the session for imAccId, moves the new-message and operator observers onto it, and starts
 * loading. Incoming messages are placed by time together with generated time tips and at most one
 * dangerous-word tip. Senders come from the logged-in profile or the fetched partner info.
 * removeMessageGroup deletes a message along with the tips around it, and onCleared releases the
 * session observers.
 */
package com.netease.lookabroad.privateMsg.vm

import android.text.TextUtils
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.common.paging.source.BaseListingSource
import com.netease.cloudmusic.common.paging.viewmodel.PagingViewModel
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.utils.AppUtils
import com.netease.live.im.chat.ChatItem
import com.netease.live.im.chat.MessageSendRepository
import com.netease.live.im.manager.ISessionService
import com.netease.live.im.processor.MessageResource
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.message.MessageTimeHelper
import com.netease.lookabroad.message.TipMessageFactory
import com.netease.lookabroad.privateMsg.meta.msg.PGCTipMessage
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage
import com.netease.lookabroad.privateMsg.meta.msg.SystemMessage
import com.netease.lookabroad.privateMsg.meta.msg.TextMessage
import com.netease.lookabroad.privateMsg.meta.msg.TipMessage
import com.netease.lookabroad.privateMsg.session.SingleSession
import com.netease.lookabroad.user.AccountStrings
import com.netease.lookabroad.user.vm.FollowDataSource

class PrivateMsgChatViewModel : PagingViewModel<String, SingleMessage>() {
    /**
     * Split from a string resource on first use in findDangerousWordTip, then reused.
     */
    private var dangerousWords: List<String>? = null
    /**
     * Latches after the first dangerous-word tip, so each view model adds at most one.
     */
    private var tipShown = false
    val userInfoModel = PrivateUserBasicInfoDataSource(viewModelScope)
    val userModel = FollowDataSource(viewModelScope)
    val msgModel = ContactDataSource(viewModelScope)

    private var session: SingleSession? = null

    val imAccIdLive: MutableLiveData<String> = MutableLiveData()

    val profileLive = MutableLiveData<Profile?>()

    val userIdLive = MutableLiveData<String>()
    var imAccId: String = ""
        set(value) {
            field = value
            imAccIdLive.value = value
        }
    var userId: String = ""
        set(value) {
            field = value
            userIdLive.value = value
        }
    /**
     * Backed by profileLive. Setting it also copies imAccId and userId, each becoming empty when
     * the profile or field is null, and both setters push to their LiveData.
     */
    var profile: Profile?
        get() = profileLive.value
        set(value) {
            profileLive.value = value
            imAccId = value?.imAccId ?: ""
            userId = value?.userId ?: ""
        }

    // Re-binds the observers to the session of the current chat partner before loading.
    override fun setParams(params: String) {
        session?.let {
            // Detaches from the previous session first, so it stops feeding messages into this
            // list after the partner changes.
            it.removeObserver(newMessageObserver)
            it.operator.observeSession().removeObserver(operatorObserver)
        }
        // Reads imAccId, so profile must be set before this. A result that is not a SingleSession
        // leaves session null with no observers attached.
        val newSession = ServiceLocator.getService(ISessionService::class.java).getP2p(imAccId) as? SingleSession
        session = newSession
        if (newSession != null) {
            Logger2.e("PrivateMsgChatViewModel", "load add observer")
            newSession.addObserver(newMessageObserver)
            // No sticky delivery, so only operator changes after binding reach operatorLive.
            newSession.operator.observeSession().observeForeverWithNoStick(operatorObserver)
        }
        super.setParams(params)
    }

    init {
        userInfoModel.observe(object : ResourceObserver<String, PrivateUserBasicInfo>() {
            override fun onData(param: String, data: PrivateUserBasicInfo) {
                // Once partner info arrives, fills the sender on loaded text messages that lack
                // one. Own messages get the logged-in profile; the others get the fetched basic
                // info.
                pagedList.value?.forEach {
                    if (it is TextMessage) {
                        if (it.user == null) {
                            it.user = if (it.isSendMsg) {
                                Session2.currentProfile()
                            } else {
                                data.userBasicInfo
                            }
                        }
                    }
                }
            }
        })
        // Follow errors are toasted only in debuggable builds.
        userModel.observeForever3 {
            showErrorToast(it)
        }
    }


    /**
     * Calls userModel.follow with the id under the key anchorId. Results go to the observer set in
     * init.
     */
    fun requestUserInfo(anchorId: String) = userModel.follow(mapOf("anchorId" to anchorId))

    override fun onCleared() {
        super.onCleared()
        session?.removeObserver(newMessageObserver)
        session?.let { it.operator.observeSession().removeObserver(operatorObserver) }
    }

    override fun createSource(): BaseListingSource<String, SingleMessage> {
        return MsgDetailRepo(viewModelScope)
    }

    private val newMessageObserver = Observer<SingleMessage> {
        onNewMessage(it)
    }

    private fun onNewMessage(message: SingleMessage) {
        Logger2.e("PrivateMsgChatViewModel", "receive new msg ${message.raw.content ?: ""} ${message.uuid} $imAccId")
        addIncomingMessage(message)
    }

    /**
     * Survives session switches, since setParams only moves the observer that feeds it.
     */
    private val operatorLive = MediatorLiveData<ChatItem?>()

    private fun showErrorToast(resp: StatusResult<*, Boolean>) {
        if (AppUtils.isDebuggable()) {
            if (resp.isError) {
                ToastHelper.showToast(resp.message)
            }
        }
    }

    private val operatorObserver = Observer<ChatItem> {
        onOperatorChanged(it)
    }

    private fun onOperatorChanged(chatItem: ChatItem?) {
        operatorLive.value = chatItem
    }

    fun getOperatorLive(): MediatorLiveData<ChatItem?> {
        return operatorLive
    }

    fun getOperator3(): MessageSendRepository<MessageResource> {
        // Falls back to a fresh lookup for imAccId when setParams has not bound a session yet.
        return (session ?: ServiceLocator.getService(ISessionService::class.java).getP2p(imAccId)).operator
    }

    private fun findDangerousWordTip(message: SingleMessage): SingleMessage? {
        // The resource text is split on the ideographic comma into candidate words.
        if (dangerousWords == null) {
            dangerousWords = AppContext.getInstance()
                .getString(AccountStrings.message_chatroom_msg_dangerous_words_tips).split("、")
        }
        if (!tipShown) {
            // A tip is built only when some word occurs in the raw content. Null content never
            // matches.
            if (!TextUtils.isEmpty(dangerousWords?.firstOrNull {
                        message.raw.content?.contains(it) == true
                    })) {
                tipShown = true
                return TipMessageFactory.createDangerousTipMessage(message)
            }
        }
        return null
    }

    fun addIncomingMessage(message: SingleMessage) {
        insertMessage(message, false)
    }

    fun insertMessage(message: SingleMessage, onlyInsert: Boolean): Boolean {
        // Messages that are invalid or have no content are rejected, returning false.
        if (message.isValid() && message.hasContent()) {
            val oldList = pagedList.value
            var position = 0
            var preMsg: SingleMessage? = null
            var found = false
            if (!oldList.isNullOrEmpty()) {
                var index = 0

                // Scans from index 0 for the first item with an older raw time. That item becomes
                // preMsg for the time tips.
                for (msg in oldList) {
                    Logger2.e("addMessage", "for index $index ${msg.raw.time}")
                    if (msg.raw.time < message.raw.time) {
                        Logger2.e(
                            "addMessage",
                            "${msg.raw.time} ${message.raw.time}  ${msg.raw.time - message.raw.time}"
                        )
                        position = index
                        preMsg = msg
                        found = true
                        break
                    }
                    index++
                }

            } else {
                position = 0
            }
            // With no older item, onlyInsert returns false without inserting. Otherwise the target
            // is the list end with no previous message; for example, size 5 gives position 5.
            if (!found) {
                if (onlyInsert) {
                    return false
                } else {
                    position = oldList?.size ?: 0
                    preMsg = null
                }
            }
            // Time tips come from MessageTimeHelper relative to preMsg. A dangerous-word tip, if
            // any, leads the group.
            val msgs = MessageTimeHelper.instance.buildTips(message, preMsg).toMutableList()
            findDangerousWordTip(message)?.let {
                msgs.add(0, it)
            }

            Logger2.e("PrivateMsgChatViewModel", "add msg insert ${msgs.size} start from $position")

            // Same sender rule as in init, using the cached partner info, which may still be null.
            if (message.user == null) {
                message.user = if (message.isSendMsg) {
                    Session2.currentProfile()
                } else {
                    userInfoModel.liveResult().value?.data?.userBasicInfo
                }
            }
            // A positive position moves back one slot before insertRange. A first older item at 3
            // becomes 2, and end position 5 becomes 4; 0 stays 0.
            if (position > 0) {
                position--
            }
            operator?.insertRange(position, msgs)
            return true
        }
        return false
    }

    fun prependMessage(message: SingleMessage) {
        if (message.isValid() && message.hasContent()) {
            val oldList = pagedList.value
            // The current index 0 item decides whether a time tip is needed.
            val preMsg: SingleMessage? = if (oldList.isNullOrEmpty()) {
                null
            } else {
                oldList[0]
            }
            val needShowTime = message.getNeedShowTime(preMsg)
            val msgList = ArrayList<SingleMessage>()
            // The time tip is added after the message, so it lands at index 1, right behind it.
            msgList.add(message)
            if (needShowTime) {
                msgList.add(TipMessageFactory.createTimeTipMessage(message))
            }
            if (message.user == null) {
                message.user = if (message.isSendMsg) {
                    Session2.currentProfile()
                } else {
                    userInfoModel.liveResult().value?.data?.userBasicInfo
                }
            }
            operator?.insertRange(0, msgList)
        }
    }

    fun removeMessageGroup(position: Int, message: SingleMessage?) {

        // Classifies the item at current. A deletable SystemMessage or a PGCTipMessage is kind 1
        // (checked first), another TipMessage is kind 2, and anything else or a negative index
        // gives null.
        fun findNearGroupTip(current: Int): Pair<SingleMessage, Int>? {
            return pagedList.value?.let {
                if (current >= 0) {
                    val item = it[current]
                    if (item is SystemMessage && item.needDelete || item is PGCTipMessage) {
                        item to 1
                    } else if (item is TipMessage) {
                        item to 2
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        }

        var start = position
        var length = 0
        val allList = pagedList.value
        if (allList.isNullOrEmpty()) return
        // A TipMessage directly after the target is the candidate trailing tip.
        val nextGroupPair: Pair<SingleMessage, Int>? =
            if (start + 1 < allList.size && allList[start + 1] is TipMessage) {
                allList[start + 1] as TipMessage to 2
            } else {
                null
            }

        val preGroupPair = findNearGroupTip(position - 1)
        // A kind 1 item just before the target is removed with it, so the range starts one
        // earlier.
        if (preGroupPair?.second == 1) {
            --start
            length++
        }
        // A null message leaves the target slot itself out of the count.
        if (message != null) length++
        if (nextGroupPair != null) {
            // The trailing tip counts when the target is at 0, when the item before it is kind 2,
            // or when the target is at 1 with kind 1 at 0. For example, position 1 with kind 1 at
            // 0 and a tip at 2 gives start 0 and length 3. Position 3 with kind 1 at 2 gives start
            // 2 and length 2, and the tip stays.
            if (position > 0) {
                if (preGroupPair?.second != 1 || position - 1 > 0) {
                    if (preGroupPair?.second == 2) length++
                } else {
                    length++
                }
            } else {
                length++
            }
        }
        Logger2.e("MsgDetailVM", "delete msg $start $length")
        operator?.removeRange(start, length)
    }

    companion object
}
