package com.netease.cloudmusic.video.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.netease.cloudmusic.video.player.server.PlayerServer;

/**
 * Hosts the video players: binding hands out the PlayerServer (an IPlayerManager) whose pool keeps
 * the players; they are all released when the service goes.
 */
public class VideoPlayService extends Service {
    private PlayerServer server;

    @Override
    public IBinder onBind(Intent intent) {
        if (server == null) {
            server = new PlayerServer();
        }
        return server;
    }

    @Override
    public void onDestroy() {
        if (server != null) {
            server.release();
            server = null;
        }
        super.onDestroy();
    }
}
