/*
 * Drives a live room's chat: each value set on roomDetailLive enters that room's chat session when
 * it is a preview, or leaves the current room otherwise. Messages from the session observer, the
 * enter callback and failed-but-echoed sends all go through addMessage into messageQueue. A
 * main-looper Handler flushes that queue to messagesLive in batches and keeps up to 300 flushed
 * messages in historyMessages; the same Handler runs the countdown and retries a failed enter.
 * roomId, session and retryCount are shared state that enterRoom sets and leaveRoom resets, and
 * while roomId is empty incoming messages are dropped.
 */
package com.netease.cloudmusic.live.demo.chatvm

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.LifeLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.ISession
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.core.livedata.observeForeverOnce
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.bottom.vm.WheelLotteryEntrance
import com.netease.cloudmusic.live.demo.bottom.wheel.meta.WheelOpenMsg
import com.netease.cloudmusic.live.demo.bottom.wheel.meta.WheelResultMsg
import com.netease.cloudmusic.live.demo.chat.attachment.Attachment
import com.netease.cloudmusic.live.demo.chat.message.BaseChatMessage
import com.netease.cloudmusic.live.demo.chat.message.SystemMessage
import com.netease.cloudmusic.live.demo.chat.message.TextMessage
import com.netease.cloudmusic.live.demo.chat.message.ChatMessageFactory
import com.netease.cloudmusic.live.demo.chat.session.LiveChatSession
import com.netease.cloudmusic.live.demo.chat.session.LiveChatSessionFactory
import com.netease.cloudmusic.live.demo.chat.session.getChatSession
import com.netease.cloudmusic.live.demo.room.detail.RoomDetail
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.nim.NimLogUtil
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.live.im.chat.MessageResource
import com.netease.live.im.manager.ISessionService
import com.netease.live.im.session.SessionEventListener
import com.netease.lookabroad.appcommon.config.ConfigCenter
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.play.nim.aidl.NimTransObj
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class ChatViewModel : BaseViewModel() {



    companion object {
        init {
            // The room's chat sessions are LiveChatSessions (getChatSession casts to it) and its
            // messages are made by ChatMessageFactory: both are registered with the session
            // service once, before the first room session is taken.
            ServiceLocator.get(ISessionService::class.java).run {
                addFactory(SessionTypeEnum.ChatRoom, ChatMessageFactory())
                setSessionFactory(SessionTypeEnum.ChatRoom, LiveChatSessionFactory())
            }
        }
    }
    /**
     * Each new value is forwarded to onRoomDetailChanged by the forever observer registered in
     * init.
     */
    val roomDetailLive = MutableLiveData<RoomEntryState>()
    /**
     * Wheel open and result messages are only shown while this value's showEntrance is true.
     */
    val wheelEntranceLive = MutableLiveData<WheelLotteryEntrance>()
    val showErrorLive = MutableLiveData<Boolean>()
    val banLive = MutableLiveData<Boolean>()
    val enterFinishedLive = MutableLiveData<Boolean>()
    val chatReadyLive = MutableLiveData(false)


    /**
     * Empty means no room is entered; the message observer, the enter callback and sendText check
     * it, and leaveRoom sets it back to empty.
     */
    private var roomId: String = ""
    private var session: LiveChatSession? = null

    val titleLive = MutableLiveData<String>()
    /**
     * Receives each flushed batch as a fresh list copy, not the whole history.
     */
    val messagesLive = MutableLiveData<java.util.ArrayList<BaseChatMessage>>()
    /**
     * Counts down once per second through handler message 2; 0 means stopped.
     */
    val countdownLive = MutableLiveData<Int>()

    val noticeLive = LifeLiveData<Boolean>()
    val onlineLive = LifeLiveData<Boolean>()

    val profileLive = LifeLiveData<Profile>()

    init {
        roomDetailLive.observeForever {
            onRoomDetailChanged(it)
        }
    }

    private fun getCurrentRoomDetail(): RoomDetail? {
        return roomDetailLive.value?.roomDetail
    }

    /**
     * Drops everything while no room is entered, and drops wheel messages unless the entrance is
     * shown; a null entrance value counts as hidden.
     */
    private val messageObserver = Observer<BaseChatMessage> {
        if (roomId.isNotEmpty() && it != null) {
            if (it is WheelOpenMsg || it is WheelResultMsg) {
                if (wheelEntranceLive.value?.showEntrance != true) {
                    return@Observer
                }
            }
            addMessage(it)
        }
    }

    /**
     * A preview state enters its room, which first leaves any room already entered; any other
     * state just leaves.
     */
    private fun onRoomDetailChanged(roomDetail: RoomEntryState) {
        if (roomDetail.isPreview) {
            enterRoom(roomDetail.roomDetail)
        } else {
            leaveRoom()
        }
    }


    /**
     * Failed enter attempts for the current room; 0 decides whether the failure toast shows, and
     * enterRoom keeps the count across a retry of the same room.
     */
    private var retryCount = 0

    private val sessionCallback
            : SessionEventListener
            = object : SessionEventListener {

        override fun onEnterEvent(data: NimTransObj) {
            Log.d("EnterLog", "chatroom enter ret = $data")
            // Either flag counts as a successful enter.
            if ((data.isNeedSync || NimLogUtil.isSuccess(data))) {
                BiLog.logValues("ChatRoomEnter", "success")
                if (roomId.isNotEmpty()) {
                    // Replaces any pending flush with an immediate one; messages queued below in
                    // this call find message 1 already pending, so scheduleFlush adds no delay and
                    // they go out in that same flush.
                    uiHandler.removeMessages(1)
                    uiHandler.sendEmptyMessage(1)
                    data.messages?.forEach {
                        (session?.create(it) as BaseChatMessage?)?.run {
                            // Only replayed messages that are valid, have content and have type 0
                            // are shown.
                            if (isValid() && hasContent() && type == 0) {
                                addMessage(this)
                            }
                        }
                    }
                    if (roomDetailLive.value?.enterRequest?.isFirstIn == true) {
                        // The enter hint is queued half a second later, after the replayed
                        // messages.
                        viewModelScope.launch(Dispatchers.Main) {
                            delay(500L)
                            addMessage(SystemMessage(AppContext.getInstance().getString(ResIds.liveroomEnterHint)))
                        }
                    }
                }
                enterFinishedLive.value = true
            } else {
                // Only the first failure toasts; later failures retry silently.
                if (retryCount == 0) {
                    ToastUtils.show(ResIds.enterChatFailed)
                }
                // Message 3 calls enterRoom again after the configured interval, 5000 ms when no
                // config value exists.
                retryCount++
                uiHandler.sendEmptyMessageDelayed(
                    3,
                    ConfigCenter.readCustomConfig("config#enter_chat_retry_interval", 5000L)
                )
                BiLog.logValues(
                    "ChatRoomEnter",
                    "fail", " RetryCount", retryCount.toString(), "NimTransObj", data.toString()
                )
            }
        }

        override fun onSendEvent(data: NimTransObj) {
            val session = data.sessionId
            // Send events for another room, or while no session is set, are ignored.
            if (roomId != session) return
            val chatSession = this@ChatViewModel.session ?: return
            // With isNeedSync the sent message is rebuilt through the session and shown; otherwise
            // the send is reported as failed.
            if (data.isNeedSync) {
                val messageInfo = data.chatRoomMessage ?: return
                val msg = chatSession.create(messageInfo) as BaseChatMessage? ?: return
                addMessage(msg)
            } else ToastUtils.show(ResIds.sendMessageFailed)
        }
    }


    /**
     * Messages waiting for the next flush: filled by addMessage, emptied by handler message 1 and
     * by leaveRoom.
     */
    private val messageQueue = java.util.ArrayList<BaseChatMessage>()
    /**
     * Already flushed messages, trimmed to the newest 300.
     */
    private val historyMessages = java.util.ArrayList<BaseChatMessage>()
    /**
     * Elapsed realtime of the last flush, 0 before the first one; scheduleFlush times the next
     * flush from it.
     */
    private var lastFrameTime = 0L

    /**
     * Message 1 flushes the queue, 2 ticks the countdown, 3 retries entering; leaveRoom cancels
     * all three.
     */
    private val uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    lastFrameTime = SystemClock.elapsedRealtime()
                    if (messageQueue.size > 0) {
                        messagesLive.value = java.util.ArrayList(messageQueue)
                        historyMessages.addAll(messageQueue)
                        messageQueue.clear()
                        // Keeps the newest 300: with 305 entries index starts at 5 and the 5
                        // oldest are removed from the front.
                        var index = historyMessages.size - 300
                        while (index > 0) {
                            historyMessages.removeAt(0)
                            index--
                        }
                    }
                }
                2 -> { // countdown
                    // A missing value starts from 5, so the first tick shows 4.
                    val countdown = (countdownLive.value ?: 5) - 1
                    countdownLive.value = countdown
                    if (countdown > 0) {
                        // Re-arms each second until 0; a start of 2 becomes 1 after one second and
                        // 0 after two, where it stops.
                        sendEmptyMessageDelayed(2, 1000L)
                    }

                }
                3 -> { // enter chat failed
                    // Retries with the current room detail; the room id is unchanged, so enterRoom
                    // keeps retryCount.
                    enterRoom(roomDetailLive.value?.roomDetail)
                }
            }
        }
    }

    /**
     * Passes when there is no current room detail or bizCheck against it returns true; a false
     * bizCheck drops the message.
     */
    fun addMessage(msg: BaseChatMessage) {
        if (getCurrentRoomDetail()?.let { msg.bizCheck(it) } != false) {
            messageQueue.add(msg)
            scheduleFlush()
        }
    }


    /**
     * At most one flush is pending. Before any flush the delay is 500 ms; afterwards it is the
     * time since the last flush modulo 500, e.g. 1230 ms elapsed gives a 230 ms delay.
     */
    private fun scheduleFlush() {
        if (!uiHandler.hasMessages(1)) {
            val lft = lastFrameTime
            if (lft <= 0) {
                uiHandler.sendEmptyMessageDelayed(1, 500L)
            } else {
                val t = SystemClock.elapsedRealtime() - lft
                uiHandler.sendEmptyMessageDelayed(1, t % 500)
            }
        }
    }


    private fun enterRoom(roomDetail: RoomDetail?) {

        // A null detail or empty room id sets the error flag and toasts without leaving a room
        // already entered.
        val roomId = roomDetail?.roomId
        if (roomId.isNullOrEmpty()) {
            showErrorLive.value = true
            ToastUtils.show(ResIds.enterChatFailed)
            return
        }


        enterFinishedLive.value = false

        if (this.roomId.isNotEmpty()) {
            // leaveRoom zeroes retryCount, so it is saved first and restored only for the same
            // room, as on a retry; a different room starts from 0.
            val count = if (this.roomId == roomId) retryCount else 0
            leaveRoom()
            retryCount = count
        }
        this.roomId = roomId

        this.session = ServiceLocator.get(
                ISessionService::class.java
            ).getChatSession(roomId)
        // The observer and callback are attached before enter() so both are in place when the
        // enter result arrives.
        session?.run {
            addObserver(messageObserver)
            add(sessionCallback, false)
            enter()
        }
        historyMessages.clear()
    }


    /**
     * Detaches from and exits the session, then resets all per-room state.
     */
    private fun leaveRoom() {
        session?.run {
            removeObserver(messageObserver)
            remove(sessionCallback)
            exit()
        }




        enterFinishedLive.value = false
        // Cancels any pending flush, countdown tick and enter retry.
        uiHandler.removeCallbacksAndMessages(null)
        countdownLive.value = 0
        messageQueue.clear()
        historyMessages.clear()
        roomId = ""
        retryCount = 0

    }


    fun updateProfile(profile: Profile?) {
        if (profile == null) return
        val nickname = profile.nickname
        // Profiles without a positive user id or with an empty nickname are ignored.
        if (profile.userId.toLong() <= 0L || nickname.isEmpty()) {
            return
        }
        // The signed-in user's own profile shows a tip instead of reaching profileLive.
        if (ServiceLocator.get(ISession::class.java)
                .getUserId().toString() == profile.userId
        ) {
            ToastUtils.show(ResIds.selfProfileTip)
        } else profileLive.value = profile
    }


    fun sendText(text: String, attachments: List<Attachment>) {
        if (roomId.isEmpty()) {
            ToastUtils.show(ResIds.sendMessageFailed)
            return
        }

        // The JSON extension carries the attachment array under "a" and, under "ir", whether
        // userRoomStatus equals 1.
        val resource = MessageResource(MsgTypeEnum.text)
        resource.text = text
        val extension = JSONObject()
        extension.put("a", Attachment.toJsonArray(attachments))
        val userRoomStatus = roomDetailLive.value
            ?.roomDetail?.relation?.roomAuthority?.userRoomStatus

        extension.put("ir", userRoomStatus == 1)

        resource.contentJson = extension
        resource.text2 = "mimo"

        // Does nothing when no session or operator exists; the observer takes one result and only
        // errors are handled.
        session?.operator?.load(resource)?.observeForeverOnce(object :
            ResourceObserver<MessageResource, JSONObject>(false) {
            override fun onError(resource: StatusResult<MessageResource, JSONObject>?) {
                super.onError(resource)
                val code = resource?.code
                // A 407 is split by failData.as.ht: "black_list" shows the forbidden toast, any
                // other or missing reason shows the sent text locally as the current user's
                // message.
                if (code != null && code == 407) {
                    val message = resource?.data
                    var reason: String? = null
                    if (message != null && !message.isNull("failData")) {
                        if (message.optJSONObject("failData")?.isNull("as") == false &&
                            message.optJSONObject("failData")?.optJSONObject("as")?.isNull("ht") == false
                        ) {
                            reason = message.optJSONObject("failData")?.optJSONObject("as")?.optString(
                                "ht"
                            )
                        }
                    }
                    if (reason == "black_list") {
                        ToastUtils.show(ResIds.sendMessageForbidden)
                    } else {
                        // 407 without a blacklist reason: the sent text is still shown locally
                        val profile = Session2.currentProfile() ?: Profile(Session2.currentUserId())
                        // Falls back to empty text when the result carries no sent resource.
                        val messageText: String = resource?.getData2()?.text ?: ""
                        addMessage(TextMessage.get(profile, messageText))
                    }
                } else if (code != null && code == 403) {
                    ToastUtils.show(ResIds.sendMessageForbidden)
                } else {
                    ToastUtils.show(ResIds.sendMessageFailed)
                }
            }
        })
    }


    /**
     * Always starts from 2 and replaces any running countdown; the first tick comes one second
     * later.
     */
    fun startCountdown(i: Int) {
        countdownLive.value = 2
        uiHandler.removeMessages(2)
        uiHandler.sendEmptyMessageDelayed(2, 1000L)
    }


    /**
     * Queued messages release their references before leaveRoom empties the queue, so this order
     * is required.
     */
    override fun onCleared() {
        countdownLive.value = 0
        messagesLive.value = null
        for (msg in messageQueue) {
            msg.clearReference()
        }
        leaveRoom()
    }

}
