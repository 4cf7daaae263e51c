/*
 * Passes chat-room IM messages of the listed type to WheelViewModel.onWheelOpen. If the view model
 * is a SessionTitleSource, a title observer subscribes to the chat again for every new chat-room
 * title. The message observer keeps only messages whose session id equals the current title.
 * Otherwise one subscription is made with an empty title and no filter. The chatMessages field
 * keeps the live stream so that the next title change can detach the shared observer from it.
 */
package com.netease.cloudmusic.live.demo.module.binding;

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

public class ChatSessionMessageBinder {
    /**
     * Null until the first subscription; each title change replaces it with the new title's
     * stream.
     */
    private MediatorLiveData<ChatMessage> chatMessages;
    // message types observed on the chat session
    private int[] messageTypes = new int[]{956};
    /**
     * The same instance is attached to each stream so that the removal on a title change matches
     * it.
     */
    private Observer<AbsMessage> messageObserver;

    public ChatSessionMessageBinder(WheelViewModel viewModel, LifecycleOwner lifecycleOwner) {
        this.messageObserver = new Observer<AbsMessage>() {
            @Override
            public void onChanged(AbsMessage message) {
                if (message != null) {
                    if (viewModel instanceof SessionTitleSource) {
                        // While the title is still unset, TextUtils.equals lets a message with a
                        // null session id through, because two nulls compare equal.
                        if (TextUtils.equals(message.getSessionId(), viewModel.getTitle(SessionTypeEnum.ChatRoom).getValue())) {
                            viewModel.onWheelOpen(message);
                        }
                    } else {
                        viewModel.onWheelOpen(message);
                    }
                }
            }
        };
        if (viewModel instanceof SessionTitleSource) {
            Observer<String> roomTitleObserver = new Observer<String>() {
                @Override
                public void onChanged(String roomTitle) {
                    if (chatMessages != null) {
                        chatMessages.removeObserver(messageObserver); // 移除前一个roomId的监听
                    }
                    chatMessages = ServiceLocator2.get(ISessionService.class).getChat(roomTitle).observeMessage(messageTypes);
                    chatMessages.observe(lifecycleOwner, messageObserver); // 加入当前roomId的监听
                }
            };
            viewModel.getTitle(SessionTypeEnum.ChatRoom).observe(lifecycleOwner, roomTitleObserver);
        }else {
            // Taken only when the view model is not a SessionTitleSource, so no filter applies and
            // the subscription never changes.
            chatMessages = ServiceLocator2.get(ISessionService.class).getChat("").observeMessage(messageTypes);
            chatMessages.observe(lifecycleOwner, messageObserver);
        }
    }
}
