/*
 * Declares how a chat screen turns its own message resources into IMMessage objects and then
 * sends, resends, recalls and marks them read. Sending progress is reported through LiveData of
 * StatusResult.
 */
package com.netease.live.im.chat;

import androidx.lifecycle.LiveData;

import com.netease.cloudmusic.common.list.change.StatusResult;
import com.netease.live.im.processor.MessageResource;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MessageSendRepository<T extends MessageResource> {
    /**
     * The IMMessage returned here is the form that sendMessage, resend, recall and markRead take.
     */
    IMMessage toIMMessage(T messageResource);
    /**
     * 发送消息
     */
    LiveData<StatusResult<IMMessage, Void>> sendMessage(IMMessage message, boolean resend);


    /**
     * 插入消息（自定义消息）
     */
    LiveData<StatusResult<IMMessage, Void>> sendCustom(T messageResource);

    /**
     * 重发消息
     */
    LiveData<StatusResult<IMMessage, Void>> resend(IMMessage message);

    /**
     * 撤回消息
     */
    void recall(IMMessage message);

    /**
     * 设置已读消息
     */
    void markRead(IMMessage message);

    /**
     * 扩展消息内容
     */
    void attachExtension(IMMessage message, String key);


    LiveData<ChatItem> observeSession();
}
