/*
 * onEventNotify has an empty body, so every event passed to this listener is discarded.
 */
package com.netease.play.player.push;

import com.netease.play.player.PlayerMarker;

public class NoOpEventNotifyListener implements ICloudMusicLive.EventNotifyListener, PlayerMarker {
    @Override
    public void onEventNotify(int type, int status, int param1, Object param2) {

    }
}
