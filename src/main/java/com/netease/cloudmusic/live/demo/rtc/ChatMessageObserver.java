/*
 * Subscribes to chat messages of the type in messageType and hands each non-null one to
 * rtcViewModel.onMessage, tied to the owner's lifecycle. When the view model is a
 * SessionTitleSource, its chat-room title LiveData serves as the session id. Each new id moves the
 * subscription to that session's chat, and a message is also dropped unless its session id still
 * equals the current title. Otherwise one subscription is made at construction and never replaced.
 */
package com.netease.cloudmusic.live.demo.rtc;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.im.AbsMessage;
import com.netease.live.im.chatroom.SessionTitleSource;
import com.netease.live.im.manager.ISessionService;
import com.netease.live.im.message.ChatMessage;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class ChatMessageObserver {
    private int[] messageType = new int[]{307};
    private Observer<AbsMessage> messageObserver;
    private MediatorLiveData<ChatMessage> chatMessages;

    public ChatMessageObserver(RtcViewModel rtcViewModel, LifecycleOwner owner) {
        messageObserver = new Observer<AbsMessage>() {
            @Override
            public void onChanged(AbsMessage message) {
                if (message != null) {
                    // Chat-room sources only forward messages of their current session
                    if (rtcViewModel instanceof SessionTitleSource) {
                        // TextUtils.equals treats two nulls as equal, so while the title is null,
                        // messages whose session id is null are still forwarded.
                        if (TextUtils.equals(message.getSessionId(), rtcViewModel.getTitle(SessionTypeEnum.ChatRoom).getValue())) {
                            rtcViewModel.onMessage(message);
                        }
                    } else {
                        rtcViewModel.onMessage(message);
                    }
                }
            }
        };
        if (rtcViewModel instanceof SessionTitleSource) {
            final LiveData<String> sessionIdData = rtcViewModel.getTitle(SessionTypeEnum.ChatRoom);
            Observer<String> sessionIdObserver = new Observer<String>() {
                @Override
                public void onChanged(String sessionId) {
                    if (chatMessages != null) {
                        // Detaching from the previous session first keeps its messages from
                        // reaching messageObserver alongside those of the new session.
                        chatMessages.removeObserver(messageObserver);
                    }
                    chatMessages = ServiceLocator2.getService(ISessionService.class).getChat(sessionId).observeMessage(messageType);
                    chatMessages.observe(owner, messageObserver);
                }
            };
            sessionIdData.observe(owner, sessionIdObserver);
        } else {
            chatMessages = ServiceLocator2.getService(ISessionService.class).getChat("").observeMessage(messageType);
            chatMessages.observe(owner, messageObserver);
        }
    }

}
