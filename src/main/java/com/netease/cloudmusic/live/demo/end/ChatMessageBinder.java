/*
 * Feeds chat messages of the two types in messageTypes into a RoomEndViewModel while owner is
 * active. When the view model is a SessionTitleSource, its chat-room title LiveData supplies the
 * session id. Each new id moves messageObserver from the previous chat's LiveData to the new one,
 * and a message is forwarded only when its session id matches the current title. Any other view
 * model gets a single subscription made at construction and receives every non-null message.
 */
package com.netease.cloudmusic.live.demo.end;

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
    private MediatorLiveData<ChatMessage> chatMessages;
    private int[] messageTypes = new int[]{203, 111};
    private Observer<AbsMessage> messageObserver;

    public ChatMessageBinder(RoomEndViewModel viewModel, LifecycleOwner owner) {
        messageObserver = new Observer<AbsMessage>() {
            @Override
            public void onChanged(AbsMessage message) {
                if (message != null) {
                    if (viewModel instanceof SessionTitleSource) {
                        if (TextUtils.equals(message.getSessionId(), viewModel.getTitle(SessionTypeEnum.ChatRoom).getValue())) {
                            viewModel.onMessage(message);
                        }
                    } else {
                        viewModel.onMessage(message);
                    }
                }
            }
        };
        if (viewModel instanceof SessionTitleSource) {
            Observer<String> observer = new Observer<String>() {
                @Override
                public void onChanged(String sessionId) {
                    if (chatMessages != null) {
                        // Detaching first keeps one active source, so messages from the previous
                        // session are not forwarded alongside the new one.
                        chatMessages.removeObserver(messageObserver);
                    }
                    chatMessages = ServiceLocator2.get(ISessionService.class).getChat(sessionId).observeMessage(messageTypes);
                    chatMessages.observe(owner, messageObserver);
                }
            };
            viewModel.getTitle(SessionTypeEnum.ChatRoom).observe(owner, observer);
        } else {
            chatMessages = ServiceLocator2.get(ISessionService.class).getChat("").observeMessage(messageTypes);
            chatMessages.observe(owner, messageObserver);
        }
    }
}
