/*
 * Drives the private-message input area: typed text, picked image files and resend requests become
 * calls on the session operator, and every send outcome lands in the shared sendResult LiveData.
 * Each send looks up the operator afresh from sessionId, so sessionId must be set before anything
 * is sent. Image files take two steps: prepareFileMessage builds and stores a message for each
 * file, after which markMessageFailed can fail and recall it. Anti-spam results carried by a
 * SingleMessage are mapped by code to toasts, read marks or extension text.
 */
package com.netease.lookabroad.privateMsg.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.observeForeverOnce
import com.netease.cloudmusic.utils.AppUtils
import com.netease.cloudmusic.utils.NetworkUtils
import com.netease.live.im.chat.MessageSendRepository
import com.netease.live.im.manager.ISessionService
import com.netease.live.im.processor.MessageResource
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage
import com.netease.lookabroad.user.AccountStrings
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import java.io.File

class InputViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "InputViewModel"
    }

    /**
     * Read on every sessionOperator access, so changing it redirects later sends to another
     * conversation.
     */
    val sessionId = MutableLiveData<String?>()

    val inputText = MutableLiveData<String?>()

    /**
     * Single sink for text, image and resend outcomes; all posting helpers use postValue, so
     * callers may be on any thread.
     */
    val sendResult = MutableLiveData<StatusResult<IMMessage?, Void>>()

    /**
     * Keyed by the source File; markMessageFailed can only act on files stored here.
     */
    val pendingFileMessages = hashMapOf<File, IMMessage>()

    init {
        sendResult.observeForever {
            ignoreResult(it)
        }
    }

    /**
     * Resolved through ServiceLocator on each access rather than cached.
     */
    val sessionOperator: MessageSendRepository<MessageResource>
        get() {
            return ServiceLocator.getService(ISessionService::class.java).getP2p(sessionId.value ?: "")
                .operator
        }

    private fun postTextResult(result: StatusResult<IMMessage?, Void>) {
        sendResult.postValue(result)
    }

    /**
     * Every code is logged with its hit tag and content, but only these five codes trigger a
     * reaction; other codes are only logged.
     */
    private fun handleSendResultCode(code: Int, hitTag: String?, message: IMMessage?) {
        BiLog.logValues(
            TAG,
            "dispatchSendingProgress",
            "code", code,
            "ht", hitTag,
            "imContent", message?.content
        )
        when (code) {
            20002 -> {
                if (AppUtils.isDebuggable()) {
                    ToastHelper.showTextToast("code:$code, 反作弊检测不通过", showLong = true)
                }
            }
            20001 -> {
                if (AppUtils.isDebuggable()) {
                    ToastHelper.showTextToast("code:$code, 反垃圾检测不通过", showLong = true)
                }
                // A blacklist hit shows a toast in every build and marks the message read, while a
                // keyword hit only shows a toast in debuggable builds.
                if (hitTag == "black_list") {
                    ToastHelper.showToast(AccountStrings.message_in_black_list)
                    if (message != null) {
                        sessionOperator.markRead(message)
                    }
                } else if (hitTag == "keyword") {
                    if (AppUtils.isDebuggable()) {
                        ToastHelper.showTextToast("文字消息体反垃圾检测不通过", showLong = true)
                    }
                }
            }
            // chatting is blocked for this message
            20031 -> {
                // Without a message there is nothing to attach the notice to, so handling stops
                // here.
                message ?: return
                sessionOperator.attachExtension(
                    message,
                    AppContext.getInstance().getString(AccountStrings.message_chatroom_message_block_cannot_chat)
                )
            }
            20030 -> {
                message ?: return
                sessionOperator.attachExtension(
                    message,
                    AppContext.getInstance().getString(AccountStrings.message_chatroom_message_blocked_cannot_chat)
                )
            }
            20000 -> {
                if (AppUtils.isDebuggable()) {
                    ToastHelper.showTextToast("code:$code, 消息格式校验失败", showLong = true)
                }
            }
        }
    }

    private fun postMessageResult(result: StatusResult<IMMessage?, Void>) {
        sendResult.postValue(result)
    }

    private fun ignoreResult(result: StatusResult<IMMessage?, Void>) {
        if (result.isLoading) {
        }
    }

    private fun postResendResult(result: StatusResult<IMMessage?, Void>) {
        sendResult.postValue(result)
    }

    /**
     * An empty url skips the send entirely; the local path is cleared and the url set only when
     * the attachment is an ImageAttachment.
     */
    fun sendImageMessage(url: String, imMessage: IMMessage) {
        if (url.isEmpty()) {
            return
        }
        (imMessage.attachment as? ImageAttachment)?.apply {
            path = null
            this.url = url
        }
        sessionOperator
            .sendMessage(imMessage, false)
            .observeForeverOnce {
                postMessageResult(it)
            }
    }

    /**
     * An unregistered file is ignored; otherwise the status is set to fail before recall is
     * called.
     */
    fun markMessageFailed(key: File) {
        pendingFileMessages[key]?.let {
            it.status = MsgStatusEnum.fail
            sessionOperator.recall(it)
        }
    }

    /**
     * Missing files are skipped, so markMessageFailed later does nothing for them; a repeat call
     * for the same file replaces the stored message.
     */
    fun prepareFileMessage(file: File) {
        if (!file.exists()) {
            return
        }
        val resource = MessageResource.createImage(file, "", "")
        val msg = sessionOperator.toIMMessage(resource)
        pendingFileMessages[file] = msg
    }

    /**
     * The anti-spam result is logged even when absent; codes are handled only when a response code
     * exists, acting on the raw IMMessage.
     */
    fun handleAntiSpamResult(message: SingleMessage?) {
        BiLog.logValues(
            TAG,
            "dispatchSendingProgress",
            "antiSpamResult", JSON.toJSONString(message?.antiSpamResult)
        )
        if (message != null && message.antiSpamResult?.responseCode != null) {
            val code = message.antiSpamResult?.responseCode
            val hitTag = message.antiSpamResult?.data?.ht
            code?.let {
                handleSendResultCode(it, hitTag, message.raw)
            }
        }
    }

    fun resendMessage(message: IMMessage) {
        BiLog.logValues(TAG, "resendMessage", "content", message.content)
        this.sessionOperator
            .resend(message)
            .observeForeverOnce {
                postResendResult(it)
            }
    }

    /**
     * Network is checked first, so offline input stays in the box. Example: "  hi " is sent as
     * "hi", while "   " trims to empty and only shows the empty-input toast.
     */
    fun sendInputText() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showToast(AccountStrings.network_unavailable)
            return
        }
        val message = inputText.value?.trim().orEmpty()
        if (!TextUtils.isEmpty(message)) {
            this.sessionOperator
                .sendCustom(MessageResource.createText(message))
                .observeForeverOnce {
                    postTextResult(it)
                }
            // Cleared with setValue as soon as the send starts, not when it succeeds, so this must
            // run on the main thread.
            inputText.value = null
        } else {
            ToastHelper.showToast(AccountStrings.message_input_empty)
        }
    }

}
