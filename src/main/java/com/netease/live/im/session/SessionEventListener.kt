package com.netease.live.im.session

import com.netease.play.nim.aidl.NimTransObj

/**
 * 会话之外的事件监听
 */
interface SessionEventListener {
    /**
     * 成功进入聊天室回调
     */
    fun onEnterEvent(obj: NimTransObj)

    /**
     * 主动发送一条消息回调
     */
    fun onSendEvent(obj: NimTransObj) {
    }
}
