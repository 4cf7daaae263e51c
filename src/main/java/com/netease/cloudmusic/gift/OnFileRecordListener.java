/*
 * Callbacks for file record events, which MediaGiftEvent calls on its handler thread for codes 13
 * to 17 and 20.
 */
package com.netease.cloudmusic.gift;

/**
 * 文件录像监听接口
 *
 **/
public interface OnFileRecordListener {
    /**
     * 录像文件打开回调
     */
    public void onRecordFileOpen();

    /**
     * Receives nErrcode from code 17.
     */
    public void onRecordPercent(int nSize);

    /**
     * 录像文件打开失败回调
     */
    public void onRecordFileOpenFail(int nErrcode);

    /**
     * 录像开始回调
     */
    public void onRecordStart();

    /**
     * 录像文件结束回调
     */
    public void onRecordFileFisished();

    /**
    * 录像时分辨率发生改变
    */
    public void onRecordDisplayWxH(int witdh, int height);
}
