/*
 * Runs one delayed re-entry attempt for a chat room: it logs a retry statistic, then calls the
 * manager's realEnterChatroom with the stored room data. Example: an EnterRoomCallback with
 * retryCount 3 fails and posts this runnable with 2, and realEnterChatroom then receives 1.
 */
package com.netease.cloudmusic.nim;

import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.play.nim.aidl.NimTransObj;

/**
 * 用于重试进入聊天室流程的Runnable，在延迟后重新尝试进入。
 */
class RetryEnterRunnable implements Runnable {

    final EnterRoomCallback outer;
    final NimTransObj transObj;
    final int retryCount;
    final EnterChatRoomData roomData;

    RetryEnterRunnable(EnterRoomCallback outer, NimTransObj transObj, int retryCount, EnterChatRoomData roomData) {
        this.outer = outer;
        this.transObj = transObj;
        this.retryCount = retryCount;
        this.roomData = roomData;
    }

    @Override
    public void run() {
        outer.manager.statBi("step", "retryEnterChatroom", "roomId", transObj.getSessionId(), "retryCount", retryCount);
        outer.manager.realEnterChatroom(transObj, roomData, retryCount - 1);
    }
}
