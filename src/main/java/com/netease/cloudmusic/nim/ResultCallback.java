package com.netease.cloudmusic.nim;

/**
 * 面向上层调用方的结果回调接口。
 */
public interface ResultCallback {

    /**
     * 结果回调。
     *
     * @param session 当前会话信息
     * @param success 是否成功
     */
    void onResult(LoginSession session, boolean success);
}
