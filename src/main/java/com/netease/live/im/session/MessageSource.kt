/*
 * Wraps the numeric origin of an incoming message; each flag checks one code, so any value other
 * than 1, 2 or 3 leaves all three false.
 */
package com.netease.live.im.session

/**
 * 消息来源 from: 指来源，1-收件箱消息；2-实时推送消息（控制命令&对话消息）(远程通知);3-收件箱消息实时过滤
 * 收件箱消息不应该有自定义通知类型的消息（涉及到客户端状态展示，如播放状态，声音开关...）
 */
class MessageSource(val value: Int) {
    /**
     * 收件箱消息
     */
    val isInbox: Boolean
        get() = value == 1

    /**
     * 实时推送
     */
    val isRealtimePush: Boolean
        get() = value == 2

    /**
     * 收件箱消息实时过滤
     */
    val isInboxFiltered: Boolean
        get() = value == 3

    companion object
}
