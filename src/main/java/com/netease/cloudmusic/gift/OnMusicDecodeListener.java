/*
 * Callbacks for music decode codes 230 to 234 and 239, which MediaGiftEvent calls on its handler
 * thread.
 */
package com.netease.cloudmusic.gift;

/**
 * 音乐解码监听接口
 *
 *
 */
public interface OnMusicDecodeListener {
    /**
     * Called for code 230.
     */
    public void onMSCOpen();

    /**
     * 解码开始回调
     */
    public void onMSCStart();

    /**
     * 解码停止回调
     */
    public void onMSCStop();

    /**
     * 解码完成回调
     */
    public void onMSCFinshed();


    /**
     * 解码失败回调
     */
    public void onMSCFailt(int nErr);


    /**
     * 获取解码进度
     */
    public void onMSCProPercent(int nDurationProc);
}
