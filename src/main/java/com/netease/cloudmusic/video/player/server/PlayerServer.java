/*
 * Binder-side player manager that forwards each IPlayerManager call to a single PlayerPool. The
 * remote method names do not match the pool actions. selectPlayer detaches a player's view,
 * registerListener recycles a player, and releaseAll passes only ready players on for recycling.
 * The non-remote release frees every pooled player.
 */
package com.netease.cloudmusic.video.player.server;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.video.aidl.IPlayerManager;
import com.netease.cloudmusic.video.aidl.IVideoPlayer;

public class PlayerServer extends IPlayerManager.Stub {

    private PlayerPool playerPool = new PlayerPool();

    @Override
    public void selectPlayer(int id) throws RemoteException {
        playerPool.resetPlayer(id);
    }

    @Override
    public void registerListener(IVideoPlayer player) {
        playerPool.recyclePlayer(player);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean flag = false;
        try {
            flag = super.onTransact(code, data, reply, flags);
        } catch (RuntimeException e) {
            String errorInfo = Log.getStackTraceString(e);
            IStatistic statistic = ServiceLocator2.getService(IStatistic.class);
            if (statistic != null) {
                statistic.logDevBI("PlayerServer", "reason", errorInfo);
            }
            Log.d("PlayerServer", "PlayerServer, onTransact exception: " + errorInfo);
            throw e;
        }
        return flag;
    }

    @Override
    public void releaseAll() throws RemoteException {
        playerPool.recycleReused();
    }

    /**
     * Not part of the remote interface. A RemoteException from a player is printed and swallowed,
     * leaving the pool lists uncleared.
     */
    public void release() {
        try {
            playerPool.releaseAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IVideoPlayer getPlayerAt(int hashcode) throws RemoteException {
        return playerPool.findPlayer(hashcode);
    }

    @Override
    public IVideoPlayer getPlayer() {
        return playerPool.obtainPlayer();
    }


}
