package com.netease.live.im.chatroom;

/**
 * 会话数据存储
 */
public interface TagStore {
    /**
     * 设置，如果被占用，取被占用的对象
     * @param tag key
     * @param value value
     * @param <T> 返回对象的类型
     */
    <T> T setTagIfAbsent(String tag, T value);

    /**
     * 根据给的key取值
     * @return null or existInstance
     */
    <T> T getTag(String tag);
}
