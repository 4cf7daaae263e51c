package com.netease.cloudmusic.nim;

import com.netease.play.nim.aidl.NimTransObj;

/**
 * 处理登录结果的回调类，登录成功后触发进入聊天室流程，失败时返回错误结果。
 * <p>
 * 功能概述：
 * <ul>
 *     <li>根据登录结果决定是否继续进入聊天室</li>
 *     <li>登录成功后延迟 200ms 触发进入聊天室流程</li>
 *     <li>登录失败时更新传输对象并派发回调</li>
 * </ul>
 * </p>
 */
class PrepareCallback implements NimManager2.LoginCallback {

    final NimManager2 manager;
    final NimTransObj transObj;

    PrepareCallback(NimManager2 manager, NimTransObj transObj) {
        this.manager = manager;
        this.transObj = transObj;
    }

    /**
     * 登录回调结果处理。
     * <p>
     * 成功时延迟执行进入聊天室的逻辑，失败时设置错误码并立即派发。
     * </p>
     *
     * @param success 是否登录成功
     */
    @Override
    public void onResult(boolean success) {
        if (success) {
            // The 200 ms delay only postpones prepareEnterRoom on mainHandler; the transObj is not
            // dispatched on this path, so its result comes later from the enter flow.
            manager.mainHandler.postDelayed(new PrepareRunnable(this), 200L);
        } else {
            transObj.setNeedSync(false);
            // Error code 2 is set on this failure path too, and also on success paths elsewhere,
            // so callers tell the outcomes apart by needSync and the message list, not by this
            // code alone.
            transObj.setErrorCode(2);
            manager.dispatchCallback(transObj);
        }
    }
}
