package com.netease.live.im.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 消息内容解析器
 */
public interface AttachmentParser {
    /**
     * 解析消息体
     *
     * @param object 消息内容
     * @return 消息内容对象
     */
    MsgAttachment parse(JSONObject object) throws IOException;
}
