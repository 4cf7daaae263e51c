/*
 * Deferred step posted by FallbackCallback: hands that callback's transObj back to the manager's
 * prepareEnterRoom.
 */
package com.netease.cloudmusic.nim;

/**
 * 登录成功后延迟执行的进入聊天室准备任务。
 */
class FallbackRunnable implements Runnable {

    private final FallbackCallback callback;

    FallbackRunnable(FallbackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.prepareEnterRoom(callback.transObj);
    }
}
