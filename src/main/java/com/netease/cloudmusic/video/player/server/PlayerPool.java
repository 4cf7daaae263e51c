/*
 * Pools video players in two lists. obtainPlayer moves a player from the idle list to the active
 * list, or creates a new RemoteVideoPlayer when none is idle. recyclePlayer resets a player that
 * reports not ready and moves it back to idle, then checkIdleThreshold frees the oldest idle
 * player once the idle list outgrows a threshold that slowly rises. Every public method is
 * synchronized on the pool. In debuggable builds, too many players or too high a threshold throws
 * a RuntimeException.
 */
package com.netease.cloudmusic.video.player.server;

import android.annotation.SuppressLint;
import android.os.RemoteException;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.utils.AppUtils;
import com.netease.cloudmusic.utils.ToastUtils;
import com.netease.cloudmusic.media.RemoteVideoPlayer;
import com.netease.cloudmusic.video.aidl.IVideoPlayer;
import com.netease.cloudmusic.video.util.VideoLog;

import java.util.ArrayList;
import java.util.List;

public class PlayerPool {

    /**
     * Largest idle list size kept before eviction; starts at 3 and rises by one after every six
     * evictions.
     */
    private int idleThreshold = 3;
    /**
     * Evictions since the threshold last rose; goes back to 0 each time the threshold rises.
     */
    private int idleRecycleCount = 0;

    private List<IVideoPlayer> activePlayers = new ArrayList<>();
    private List<IVideoPlayer> idlePlayers = new ArrayList<>();

    /**
     * Called only from recyclePlayer, so it runs under the pool lock. It evicts at most one player
     * per call, the one at index 0, which is the earliest added to idle. With threshold 3, a
     * fourth idle player triggers one eviction back to three.
     */
    private void checkIdleThreshold() {
        IStatistic statistic = ServiceLocator2.getService(IStatistic.class);
        statistic.logDevBI("checkIdleThreshold", "mIdleThreshold", idleThreshold,
                "size", (idlePlayers != null ? idlePlayers.size() : 0));

        if (idlePlayers.size() > idleThreshold) {
            IVideoPlayer remove = idlePlayers.remove(0);
            try {
                remove.release();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // raise the threshold after repeated evictions of idle players
            idleRecycleCount++;
            // The counter passes 5 on the sixth eviction, so the threshold goes from 3 to 4 after
            // six evictions and the counter restarts at 0.
            if (idleRecycleCount > 5) {
                idleThreshold++;
                idleRecycleCount = 0;
            }
            VideoLog.debug("VideoPlayerPool", "recyclePlayer, idle threshold triggered, mIdleThreshold: " + idleThreshold + ", mIdleRecycleCount: " + idleRecycleCount);
            // Starting from 3, the threshold passes 6 after 24 evictions (4, 5, 6, 7 at 6, 12, 18
            // and 24), which in debuggable builds shows a toast and throws.
            if (AppUtils.isDebuggable() && idleThreshold > 6) {
                ToastUtils.show("idle player threshold error!!!!!!!");
                throw new RuntimeException("idle player threshold error!!!!!!!");
            }

        }


    }

    @SuppressLint("CheckResult")
    public synchronized IVideoPlayer obtainPlayer() {

        IVideoPlayer player;
        // Reuses the earliest idle player; a newly created RemoteVideoPlayer is given this pool.
        if (idlePlayers.size() > 0) {
            player = idlePlayers.remove(0);
        } else {
            player = new RemoteVideoPlayer(this);
        }
        activePlayers.add(player);
        VideoLog.debug("VideoPlayerPool", "VideoPlayerPool getPlayer, active player num: " + activePlayers.size() + ", idle player num:" + idlePlayers.size());
        // The limit counts active plus idle players and is checked after the new player is added,
        // so the 21st player throws in debuggable builds; other builds have no limit.
        if (AppUtils.isDebuggable() && activePlayers.size() + idlePlayers.size() > 20) {
            ToastUtils.show("player is too many!!!!!!");
            throw new RuntimeException("player is too many!!!!!!!, active: " + activePlayers.size() + ", idle: " + idlePlayers.size());
        }
        VideoLog.debug("VideoPlayerPool", "getPlayer, thread: " + Thread.currentThread().getName() + ", player: " + player.hashCode());
        return player;
    }

    /**
     * Returns the active player with this hashCode that reports ready, or null; idle players are
     * never matched, and a RemoteException from isReady propagates.
     */
    public synchronized IVideoPlayer findPlayer(int hashcode) throws RemoteException {
        for (IVideoPlayer videoPlayer : activePlayers) {
            if (videoPlayer.isReady() && videoPlayer.hashCode() == hashcode)
                return videoPlayer;
        }
        return null;
    }

    /**
     * A player that still reports ready is left where it is and nothing else happens. Otherwise it
     * is reset and its callback cleared. A RemoteException there is printed and the player still
     * moves to idle. The contains checks keep a repeated recycle from adding a duplicate to the
     * idle list.
     */
    public synchronized void recyclePlayer(IVideoPlayer player) {
        try {
            if (player.isReady()) {
                VideoLog.debug("VideoPlayerPool", "player not recycle, reused, thread: " + Thread.currentThread().getName() + ", player: " + player.hashCode());
                return;
            }
            player.reset();
            player.registerCallback(null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (!idlePlayers.contains(player)) {
            idlePlayers.add(player);
        }
        if (activePlayers.contains(player)) {
            activePlayers.remove(player);
        }
        VideoLog.debug("VideoPlayerPool", "recyclePlayer, thread: " + Thread.currentThread().getName() + ", player: " + player.hashCode());
        VideoLog.debug("VideoPlayerPool", "VideoPlayerPool recyclePlayer, active player num: " + activePlayers.size() + ", idle player num:" + idlePlayers.size());
        checkIdleThreshold();
    }

    /**
     * Gathers the ready active players, calling getBufferPercent(false) on each, and hands them to
     * recyclePlayer only after the loop, so activePlayers is not changed while it is being
     * iterated.
     */
    public synchronized void recycleReused() throws RemoteException {
        ArrayList<IVideoPlayer> recycleList = new ArrayList<>();

        for (IVideoPlayer videoPlayer : activePlayers) {
            if (videoPlayer.isReady()) {
                videoPlayer.getBufferPercent(false);
                recycleList.add(videoPlayer);
            }
        }
        for (IVideoPlayer player : recycleList) {
            recyclePlayer(player);
        }
    }

    /**
     * Releases every player in both lists. A RemoteException from any release stops the loop and
     * propagates before either list is cleared.
     */
    public synchronized void releaseAll() throws RemoteException {
        for (IVideoPlayer ivideoPlayer : activePlayers) {
            ivideoPlayer.release();
        }
        for (IVideoPlayer ivideoPlayer : idlePlayers) {
            ivideoPlayer.release();
        }
        activePlayers.clear();
        idlePlayers.clear();
    }

    /**
     * Detaches the view of each ready active player with this hashCode that is a
     * RemoteVideoPlayer; all other players are skipped.
     */
    public synchronized void resetPlayer(int hashcode) throws RemoteException {
        for (IVideoPlayer videoPlayer : activePlayers) {
            if (videoPlayer.isReady() && videoPlayer.hashCode() == hashcode) {
                if (videoPlayer instanceof RemoteVideoPlayer) {
                    ((RemoteVideoPlayer) videoPlayer).detachView();
                }
            }
        }
    }


}
