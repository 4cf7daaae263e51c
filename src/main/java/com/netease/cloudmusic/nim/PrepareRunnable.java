/*
 * Deferred step posted by PrepareCallback after a successful login: passes its transObj to the
 * manager's prepareEnterRoom.
 */
package com.netease.cloudmusic.nim;

/**
 * 登录成功后延迟执行的进入聊天室准备任务。
 */
class PrepareRunnable implements Runnable {

    private final PrepareCallback callback;

    PrepareRunnable(PrepareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.prepareEnterRoom(callback.transObj);
    }
}
