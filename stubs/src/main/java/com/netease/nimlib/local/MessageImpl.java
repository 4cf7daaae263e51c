// Stand-in for the NetEase IM SDK (com.netease.nimlib), not served by any registry this build may use.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import java.util.Map;
import java.util.UUID;

/** A message as the in-process IM keeps it. */
public class MessageImpl implements IMMessage {
    String uuid = UUID.randomUUID().toString().replace("-", "");
    String sessionId;
    SessionTypeEnum sessionType;
    String fromAccount;
    MsgTypeEnum msgType;
    MsgStatusEnum status = MsgStatusEnum.sending;
    MsgDirectionEnum direct = MsgDirectionEnum.Out;
    String content = "";
    long time = System.currentTimeMillis();
    MsgAttachment attachment;
    AttachStatusEnum attachStatus = AttachStatusEnum.def;
    CustomMessageConfig config;
    Map<String, Object> remoteExtension;
    Map<String, Object> localExtension;
    String callbackExtension;

    public static MessageImpl outgoing(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        MessageImpl msg = sessionType == SessionTypeEnum.ChatRoom ? new ChatRoomMessageImpl() : new MessageImpl();
        msg.sessionId = sessionId;
        msg.sessionType = sessionType;
        msg.msgType = msgType;
        msg.fromAccount = LocalIm.get().account();
        return msg;
    }

    /** The copy the receiving side gets: same uuid, seen from the other end. */
    MessageImpl copyFor(String receiver, MsgAttachment receivedAttachment) {
        MessageImpl copy = this instanceof ChatRoomMessageImpl ? new ChatRoomMessageImpl() : new MessageImpl();
        copy.uuid = uuid;
        copy.sessionType = sessionType;
        copy.sessionId = sessionType == SessionTypeEnum.P2P ? fromAccount : sessionId;
        copy.fromAccount = fromAccount;
        copy.msgType = msgType;
        copy.status = MsgStatusEnum.success;
        copy.direct = receiver.equals(fromAccount) && sessionType != SessionTypeEnum.P2P ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        copy.content = content;
        copy.time = time;
        copy.attachment = receivedAttachment;
        copy.attachStatus = AttachStatusEnum.def;
        copy.config = config;
        copy.remoteExtension = remoteExtension;
        copy.callbackExtension = callbackExtension;
        return copy;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public void setFromAccount(String account) {
        this.fromAccount = account;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }

    @Override
    public String getCallbackExtension() {
        return callbackExtension;
    }

    @Override
    public String toString() {
        return "IMMessage{uuid=" + uuid + ", session=" + sessionId + ", type=" + msgType + ", content=" + content + "}";
    }
}
