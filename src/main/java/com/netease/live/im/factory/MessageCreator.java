/*
 * Builds a message object from a numeric message type and a wrapper.
 */
package com.netease.live.im.factory;

import com.netease.cloudmusic.im.AbsMessage;
import com.netease.cloudmusic.im.MessageWrapper;

/**
 * 消息构造器
 *
 */
public interface MessageCreator {
    AbsMessage create(int msgType, MessageWrapper wrapper);
}
