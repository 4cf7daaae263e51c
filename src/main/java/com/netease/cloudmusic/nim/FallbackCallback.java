/*
 * Login result handler for the fallback path. On success it waits 200 ms on the main handler, then
 * runs FallbackRunnable to restart room preparation for the same transObj. On failure it
 * dispatches the transObj at once with need-sync off and error code 2.
 */
package com.netease.cloudmusic.nim;

import com.netease.play.nim.aidl.NimTransObj;

/**
 * 登录结果回调类，登录成功后在一段延迟后重新尝试进入聊天室。
 */
class FallbackCallback implements NimManager2.LoginCallback {

    final NimManager2 manager;
    final NimTransObj transObj;

    FallbackCallback(NimManager2 manager, NimTransObj transObj) {
        this.manager = manager;
        this.transObj = transObj;
    }

    /**
     * 登录结果处理。
     * <p>
     * 成功时延迟执行进入聊天室的逻辑，失败时设置错误码并立即派发。
     * </p>
     *
     * @param success 是否登录成功
     */
    @Override
    public void onResult(boolean success) {
        if (success) {
            manager.mainHandler.postDelayed(new FallbackRunnable(this), 200L);
        } else {
            transObj.setNeedSync(false);
            transObj.setErrorCode(2);
            manager.dispatchCallback(transObj);
        }
    }
}
