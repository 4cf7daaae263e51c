// Stand-in for the NetEase IM SDK (com.netease.nimlib), not served by any registry this build may use.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.local.MessageImpl;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import java.io.File;

public final class MessageBuilder {
    private MessageBuilder() {}

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        MessageImpl msg = MessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.text);
        msg.setContent(text);
        return msg;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return MessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.tip);
    }

    /** A placeholder message that is never sent; it anchors queries and empty sessions. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        MessageImpl msg = MessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.undef);
        msg.setTime(time);
        return msg;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        MessageImpl msg = MessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.image);
        ImageAttachment attachment = new ImageAttachment();
        fill(attachment, file);
        attachment.setDisplayName(displayName);
        if (file != null) {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeFile(file.getPath(), options);
            attachment.setWidth(Math.max(options.outWidth, 0));
            attachment.setHeight(Math.max(options.outHeight, 0));
        }
        msg.setAttachment(attachment);
        return msg;
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        MessageImpl msg = MessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.audio);
        AudioAttachment attachment = new AudioAttachment();
        fill(attachment, file);
        attachment.setDuration(duration);
        msg.setAttachment(attachment);
        return msg;
    }

    private static void fill(com.netease.nimlib.sdk.msg.attachment.FileAttachment attachment, File file) {
        if (file != null) {
            attachment.setPath(file.getPath());
            attachment.setSize(file.length());
        }
    }
}
