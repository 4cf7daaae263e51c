/*
 * Passes incoming chat-room IM messages of the listed types to the view model's onIMMessage. If
 * the view model is a SessionTitleSource, a title observer subscribes to the chat again for each
 * new chat-room title. The message observer then drops messages whose session id differs from the
 * current title. Otherwise the binder subscribes once with an empty title and applies no filter.
 */
package com.netease.cloudmusic.live.demo.binding;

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
    /**
     * Current message stream; null until the first subscription and replaced on every title
     * change.
     */
    private MediatorLiveData<ChatMessage> chatMessages;
    // message types observed on the chat session
    private int[] messageTypes = new int[]{108, 109};
    /**
     * One observer instance is reused for every subscription so that removeObserver can find it on
     * the previous stream.
     */
    private Observer<AbsMessage> messageObserver;

    public ChatMessageBinder(RoomAdminViewModel viewModel, LifecycleOwner lifecycleOwner) {
        this.messageObserver = new Observer<AbsMessage>() {
            @Override
            public void onChanged(AbsMessage message) {
                if (message != null) {
                    if (viewModel instanceof SessionTitleSource) {
                        // TextUtils.equals treats two nulls as equal, so while the title has no
                        // value a message with a null session id still passes.
                        if (TextUtils.equals(message.getSessionId(), viewModel.getTitle(SessionTypeEnum.ChatRoom).getValue())) {
                            viewModel.onIMMessage(message);
                        }
                    } else {
                        viewModel.onIMMessage(message);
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
            // Reached only for view models that are not a SessionTitleSource; they get neither the
            // session-id filter nor a new subscription later.
            chatMessages = ServiceLocator2.get(ISessionService.class).getChat("").observeMessage(messageTypes);
            chatMessages.observe(lifecycleOwner, messageObserver);
        }
    }
}
