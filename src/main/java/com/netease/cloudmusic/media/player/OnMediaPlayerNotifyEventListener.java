/*
 * Declares one callback that takes an int event, two int extras and an untyped object.
 */
package com.netease.cloudmusic.media.player;

public interface OnMediaPlayerNotifyEventListener {
    // 定义通知函数

    public void onMediaPlayerNotify(int event,int extra1,int extra2, Object obj);
}
