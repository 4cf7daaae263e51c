/*
 * Converts message resources to IMMessage, adds keyed content to a message and reads keyed text
 * back.
 */
package com.netease.live.im.processor;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 消息处理器
 */
public interface MessageProcessor {
    IMMessage toIMMessage(MessageResource resource);

    IMMessage withContent(IMMessage message, String key);

    String extractText(IMMessage imMessage, String key);
}
