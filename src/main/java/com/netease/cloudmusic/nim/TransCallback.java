package com.netease.cloudmusic.nim;

import com.netease.play.nim.aidl.NimTransObj;

/**
 * 传输结果回调接口。
 */
public interface TransCallback {

    /**
     * 传输流程结束后的回调。
     *
     * @param session 当前聊天室会话
     * @param trans   描述传输结果的数据对象
     * @param success 是否成功
     */
    void onTransResult(EnterChatRoomSession session, NimTransObj trans, boolean success);
}
