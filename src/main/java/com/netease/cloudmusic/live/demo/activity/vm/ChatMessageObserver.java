/*
 * Feeds chat messages of the types in messageTypes into a PendantViewModel while the given
 * LifecycleOwner is active. If the view model is also a SessionTitleSource, it follows the view
 * model's chat-room title. Each new title swaps the observed chat to the one with that name, and
 * messages whose session id differs from the current title are dropped. Otherwise it watches the
 * chat obtained with the empty string and forwards every non-null message.
 */
package com.netease.cloudmusic.live.demo.activity.vm;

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

public class ChatMessageObserver {

    /**
     * The same observer serves every chat subscription, so it can be removed from the old source
     * before it observes the new one.
     */
    private Observer<AbsMessage> messageObserver;
    private MediatorLiveData<ChatMessage> chatMessages;
    // message types to observe
    private int[] messageTypes = new int[]{207};

    public ChatMessageObserver(final PendantViewModel viewModel, LifecycleOwner owner) {
        messageObserver = new Observer<AbsMessage>() {
            @Override
            public void onChanged(AbsMessage absMessage) {
                if (absMessage != null) {
                    if (viewModel instanceof SessionTitleSource) {
                        // The title is read when each message arrives. TextUtils.equals treats two
                        // nulls as equal, so a null session id passes only while the title is also
                        // null.
                        if (TextUtils.equals(absMessage.getSessionId(), viewModel.getTitle(SessionTypeEnum.ChatRoom).getValue())) {
                            viewModel.onMessage(absMessage);
                        }
                    } else {
                        viewModel.onMessage(absMessage);
                    }
                }
            }
        };

        if (viewModel instanceof SessionTitleSource) {
            Observer<String> sessionTitleObserver = new Observer<String>() {
                @Override
                public void onChanged(String sessionTitle) {
                    // Without this removal, the previous chat's messages would keep reaching the
                    // view model after the title changes.
                    if (chatMessages != null) {
                        chatMessages.removeObserver(messageObserver);
                    }
                    ISessionService service = ServiceLocator2.getService(ISessionService.class);
                    chatMessages = service.getChat(sessionTitle).observeMessage(messageTypes);
                    chatMessages.observe(owner, messageObserver);
                }
            };
            viewModel.getTitle(SessionTypeEnum.ChatRoom).observe(owner, sessionTitleObserver);
        } else {
            ISessionService service = ServiceLocator2.getService(ISessionService.class);
            chatMessages = service.getChat("").observeMessage(messageTypes);
            chatMessages.observe(owner, messageObserver);
        }
    }
}
