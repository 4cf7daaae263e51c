package com.netease.live.im.factory;

/**
 * 客户端消息构造
 *
 */

public interface ClientSideBuilder extends MessageCreator{
}
