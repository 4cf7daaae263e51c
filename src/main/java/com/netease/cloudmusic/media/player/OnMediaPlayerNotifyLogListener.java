/*
 * Has the same shape as OnLogListener: an int event plus untyped data and info objects.
 */
package com.netease.cloudmusic.media.player;

public interface OnMediaPlayerNotifyLogListener {

    void onMediaPlayerNotifyLog(int event, Object data, Object info);
}
