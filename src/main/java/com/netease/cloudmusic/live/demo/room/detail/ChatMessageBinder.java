/*
 * Routes chat room messages of the four listed types into RoomDetailViewModel.onRoomMessage for as
 * long as the given owner is active. When the view model is a SessionTitleSource, its chat room
 * title serves as the session id: each new title moves the message subscription to that session's
 * chat, and each message is checked against the current title before delivery. Otherwise a single
 * subscription to a fixed session key is made at construction, and every non-null message is
 * passed on.
 */
package com.netease.cloudmusic.live.demo.room.detail;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.im.AbsMessage;
import com.netease.live.im.chatroom.SessionTitleSource;
import com.netease.live.im.manager.ISessionService;
import com.netease.live.im.message.ChatMessage;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class ChatMessageBinder {

    private Observer<AbsMessage> messageObserver;
    private MediatorLiveData<ChatMessage> chatLiveData;
    /**
     * Message type codes handed to observeMessage; every subscription this binder makes uses the
     * same array.
     */
    private int[] messageTypes = new int[]{112, 113, 110, 131400};

    public ChatMessageBinder(RoomDetailViewModel viewModel, LifecycleOwner lifecycleOwner) {
        messageObserver = new Observer<AbsMessage>() {
            @Override
            public void onChanged(AbsMessage message) {
                if (message != null) {
                    if (viewModel instanceof SessionTitleSource) {
                        String sessionId = viewModel.getTitle(SessionTypeEnum.ChatRoom).getValue();
                        // TextUtils.equals counts two nulls as equal, so a message with no session
                        // id still passes while the title is null.
                        if (TextUtils.equals(message.getSessionId(), sessionId)) {
                            viewModel.onRoomMessage(message);
                        }
                    } else {
                        viewModel.onRoomMessage(message);
                    }
                }
            }
        };

        if (viewModel instanceof SessionTitleSource) {
            Observer<String> titleObserver = new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    if (chatLiveData != null) {
                        // Detach from the previous session first, so its messages stop reaching
                        // the view model once the title changes and the observer is not registered
                        // twice.
                        chatLiveData.removeObserver(messageObserver);
                    }
                    ISessionService api = ServiceLocator2.getService(ISessionService.class);
                    chatLiveData = api.getChat(s)
                            .observeMessage(messageTypes);
                    chatLiveData.observe(lifecycleOwner, messageObserver);
                }
            };
            viewModel.getTitle(SessionTypeEnum.ChatRoom).observe(lifecycleOwner, titleObserver);
        } else {
            ISessionService api = ServiceLocator2.getService(ISessionService.class);
            chatLiveData = api.getChat("")
                    .observeMessage(messageTypes);
            chatLiveData.observe(lifecycleOwner, messageObserver);
        }


    }
}
