/*
 * Wraps one pooled remote video player (obtained from VideoPlayConnection) behind the IVideoPlayer
 * interface. Most commands, from playback control to data source and volume, are posted to a
 * private HandlerThread. Queries instead make a direct binder call on the caller's thread and
 * return a default when there is no player or the call fails. Player events come in through
 * playerCallback and go to a single registered VideoPlayerCallback on the main thread, or are held
 * in a PreloadDelegate while preloading until runPreloadCallbacks releases them. The constructor
 * acquires a player and starts the thread, attach registers crash and reconnect hooks, and detach
 * removes them, stops the thread and returns the player to the pool unless attach runs again
 * first.
 */
package com.netease.cloudmusic.cache.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.video.aidl.IVideoPlayer;
import com.netease.cloudmusic.video.aidl.PlayerMetaData;
import com.netease.cloudmusic.video.aidl.VideoPlayerCallback;
import com.netease.cloudmusic.video.meta.PreloadDelegate;
import com.netease.cloudmusic.video.statistic.VideoStatisticManager;
import com.netease.cloudmusic.video.util.VideoLog;

/**
 * A local wrapper rather than a binder object: asBinder returns null, and the binder actually
 * handed to the remote player is playerCallback.
 */
public class VideoPlayManager  implements IVideoPlayer {

    /**
     * Current pooled remote player. It is null after recyclePlayer and until the next acquire, so
     * every forwarding method checks it and falls back to a no-op or a default value. It is read
     * from the player thread, the main thread and callers' threads.
     */
    protected IVideoPlayer player;
    /**
     * The single listener that receives relayed events. Posted runnables read it when they run,
     * not when they are posted, so replacing or clearing it also changes delivery of events
     * already queued.
     */
    private VideoPlayerCallback callback;

    /**
     * Public and not set anywhere in this class; it and currentUrl are only read here when a crash
     * is reported to VideoStatisticManager.
     */
    public String currentSourceId;
    /**
     * Updated on the player thread only after a setDataSource call to an existing player returns
     * without a RemoteException, so after a failure it still holds the previous url.
     */
    public String currentUrl;

    /**
     * Bound to the main looper so that events arriving on binder threads reach the listener on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared singleton pool: players are taken from it and given back to it, and the crash and
     * service hooks are registered on it.
     */
    private VideoPlayConnection playerPool = VideoPlayConnection.getInstance();

    /**
     * Replaced by startHandlerThread on attach after a detach; detach captures the old thread and
     * handler before that can happen.
     */
    private HandlerThread playerThread;
    private Handler playerHandler;

    /**
     * Written only through setPreload under this object's lock. postCallback reads it under the
     * same lock to decide between buffering and delivering.
     */
    private volatile boolean isPreload = false;
    /**
     * Set to true by detach and back to false by attach. The cleanup runnable posted by detach
     * recycles the player only if it still reads true, so an attach that comes before the cleanup
     * keeps the player.
     */
    private volatile boolean detached = false;
    /**
     * Holds event runnables posted while isPreload is true, in arrival order, until
     * runPreloadCallbacks or clearPreloadTasks empties it.
     */
    private PreloadDelegate preloadDelegate = new PreloadDelegate();

    /**
     * Acquires a player and starts the command thread, but does not register the pool hooks; crash
     * and reconnect handling starts only with attach.
     */
    public VideoPlayManager() {
        acquirePlayer();
        startHandlerThread();
    }

    /**
     * Creates a new thread and handler each time and does not quit any earlier thread; detach's
     * cleanup runnable is what stops the old one.
     */
    private void startHandlerThread() {
        playerThread = new HandlerThread("PlayerHandlerThread");
        playerThread.start();
        playerHandler = new Handler(playerThread.getLooper());
    }

    /**
     * Only read and written inside runnables given to postCallback, which always run through
     * runOnMainThread, so it is touched on the main thread only.
     */
    private boolean serverCrashed = false;
    /**
     * Invoked by the pool when the remote process dies. The notice goes through postCallback, so
     * while preloading it is buffered with other events instead of being delivered at once.
     */
    private VideoPlayConnection.RemoteCrashCallback crashCallback = new VideoPlayConnection.RemoteCrashCallback() {
        @Override
        public void onRemoteCrash() {
            VideoLog.debug("VideoPlayManager", "RemoteServerCrashCallback onServerCrashed");
            postCallback(new Runnable() {
                @Override
                public void run() {
                    Log.d("VideoPlayManager", "onCrash, "+callback);
                    serverCrashed = true;
                    try {
                        if (callback != null) {
                            // -10000000 signals that the remote player process crashed
                            callback.onSizeChanged(-10000000, 0);
                            VideoStatisticManager.getInstance().reportError(-10000000, 0, currentSourceId, currentUrl);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * On reconnection the player reference is overwritten with a new one from the pool and
     * playerCallback is registered on it. Then a runnable is queued that sends the recovery code
     * only if a crash notice has set serverCrashed, and clears the flag so the code is sent once
     * per crash.
     */
    private VideoPlayConnection.ServiceCallback foregroundCallback = new VideoPlayConnection.ServiceCallback() {
        @Override
        public void onServiceConnected() {
            acquirePlayer();
            // Queued behind any pending crash notice, so the flag is checked after it has run.
            postCallback(new Runnable() {
                @Override
                public void run() {
                    if (serverCrashed) {
                        if (callback != null) {
                            try {
                                // -10000001 signals recovery after a remote crash
                                callback.onSizeChanged(-10000001, 0);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        serverCrashed = false;
                    }
                }
            });
        }

        // Nothing is done on disconnection; the crash notice reaches the listener only through
        // crashCallback.
        @Override
        public void onServiceDisconnected() {

        }

    };

    /**
     * Hands the player back to the pool, then stops it, then clears the field. From then on the
     * forwarding methods do nothing and the queries return defaults until acquirePlayer or
     * reusePlayerIfNeeded runs. Only the stop call is guarded against a null player.
     */
    private void recyclePlayer() {
        playerPool.recyclePlayer(player);
        try {
            if (player != null) {
                player.stop();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        player = null;
    }

    /**
     * Runs the task inline when already on the main thread, so an event raised from the main
     * thread is delivered synchronously; otherwise it is posted and keeps FIFO order with other
     * posts.
     */
    private void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /**
     * Runs inline when called from the player thread itself, else posts to it. If the thread is no
     * longer alive, for example after detach quit it, the command is dropped without any error
     * until attach starts a new thread.
     */
    private void runOnPlayerThread(Runnable r) {
        if (Looper.myLooper() == playerThread.getLooper()) {
            r.run();
        } else {
            if (playerThread.isAlive()) {
                playerHandler.post(r);
            }
        }
    }

    /**
     * Registers the playerCallback stub with the remote player so its events come back through
     * this class; with no player nothing is registered.
     */
    private void bindPlayerCallback() {
        try {
            if (player != null) {
                player.registerCallback(playerCallback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Takes a reusable PlayerMetaData from PlayerMetaDataPool and fills in the surface and scale
     * mode. It is forwarded through updateMetaData, which returns the object to the pool after the
     * remote call.
     */
    public void setSurface(Surface surface, int scale) {
        PlayerMetaData metaData = PlayerMetaDataPool.getInstance().obtain();
        metaData.setSurface(surface);
        metaData.setMode(scale);
        updateMetaData(metaData);
    }

    /**
     * Queries such as this one call the remote player directly on the caller's thread, not the
     * player thread, so they do not wait behind queued commands; with no player or on a
     * RemoteException the result is false.
     */
    @Override
    public boolean isBuffering() {
        try {
            if (player != null) {
                return player.isBuffering();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The url is captured now but sent later on the player thread, so a query made right after
     * this call can still see the previous source.
     */
    @Override
    public void setDataSource(final String url) {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.setDataSource(url);
                        currentUrl = url;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Unlike setDataSource, this does not update currentUrl.
     */
    @Override
    public void setDataSourceSlice(final String url, final int sliceNum) {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.setDataSourceSlice(url, sliceNum);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stored locally only and not forwarded: the remote player always talks to playerCallback, and
     * this listener is reached through postCallback. A null value silences delivery.
     */
    @Override
    public void registerCallback(VideoPlayerCallback cb) {
        Log.d("VideoPlayManager", "setCallback: " + cb);
        this.callback = cb;
    }

    @Override
    public void setVolumeDB(final int value) {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.setVolumeDB(value);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the playerCallback registration from the remote player, on the player thread; the
     * local callback field is left as it is.
     */
    @Override
    public void unregisterCallback() {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.unregisterCallback();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Drops the buffered preload events without delivering them.
     */
    public void clearPreloadTasks() {
        preloadDelegate.clearCallbacks();
    }

    /**
     * Turns the null that getCurIP returns (no player, remote failure, or a null from the remote
     * side) into an empty string for callers that expect text.
     */
    public String getCurrentIp() {
        String ip = getCurIP();
        return ip != null ? ip : "";
    }

    @Override
    public String getCurIP() {
        try {
            if (player != null) {
                return player.getCurIP();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null with no player or on failure; isPreloadingUrl relies on this, since a null
     * result never matches a url.
     */
    public String getVideoUrl() {
        try {
            if (player != null) {
                return player.getVideoUrl();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an empty string rather than null when there is no player or the call fails.
     */
    @Override
    public String getDecoderName() {
        try {
            if (player != null) {
                return player.getDecoderName();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void setOption(final String key, final String value) {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.setOption(key, value);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void doNothing() {

    }

    /**
     * Returning null means this object cannot itself be passed across a process boundary.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }


    /**
     * Binder stub through which the remote player reports events. Each method captures its
     * arguments and re-posts the listener call through postCallback, so the listener gets events
     * on the main thread in arrival order, or later from the preload buffer. A RemoteException
     * thrown by the listener is printed and does not stop later events.
     */
    public VideoPlayerCallback playerCallback = new VideoPlayerCallback.VideoPlayerCallbackStub() {

        @Override
        public void onPrepared() {
            VideoLog.debug("VideoPlayManager", "onStarted, mIsPreload: " + isPreload);
            postCallback(new Runnable() {
                @Override
                public void run() {
                    VideoLog.debug("VideoPlayManager", "onStarted");
                    try {
                        if (callback != null) {
                            callback.onPrepared();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onStart() {
            VideoLog.debug("VideoPlayManager", "onBufferStart, mIsPreload: " + isPreload);
            postCallback(new Runnable() {
                @Override
                public void run() {
                    VideoLog.debug("VideoPlayManager", "onBufferStart");
                    try {
                        if (callback != null) {
                            callback.onStart();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onSeekComplete() {
            VideoLog.debug("VideoPlayManager", "onSeekComplete, mIsPreload: " + isPreload);
            postCallback(new Runnable() {
                @Override
                public void run() {
                    VideoLog.debug("VideoPlayManager", "onSeekComplete");
                    try {
                        if (callback != null) {
                            callback.onSeekComplete();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onVideoSizeChanged(final int width, final int height) {
            VideoLog.debug("VideoPlayManager", "onVideoSizeChanged, mIsPreload: " + isPreload);
            postCallback(new Runnable() {
                @Override
                public void run() {
                    VideoLog.debug("VideoPlayManager", "onVideoSizeChanged");
                    try {
                        if (callback != null) {
                            callback.onVideoSizeChanged(width, height);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onError(final int what, final String msg) {
            VideoLog.debug("VideoPlayManager", "onVideoInfo, mIsPreload: " + isPreload);
            postCallback(new Runnable() {
                @Override
                public void run() {
                    VideoLog.debug("VideoPlayManager", "onVideoInfo");
                    try {
                        if (callback != null) {
                            callback.onError(what, msg);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onRelease() throws RemoteException {
            VideoLog.debug("VideoPlayManager", "onDetachView, mIsPreload: " + isPreload);
            postCallback(new Runnable() {
                @Override
                public void run() {
                    VideoLog.debug("VideoPlayManager", "onDetachView");
                    try {
                        if (callback != null) {
                            callback.onRelease();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onStop() {
            VideoLog.debug("VideoPlayManager", "onPaused, mIsPreload: " + isPreload);
            postCallback(new Runnable() {
                @Override
                public void run() {
                    VideoLog.debug("VideoPlayManager", "onPaused");
                    try {
                        if (callback != null) {
                            callback.onStop();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onProgressUpdate(final int cur, final int total) {
            VideoLog.debug("VideoPlayManager", "onPrepared, mIsPreload: " + isPreload);
            postCallback(new Runnable() {
                @Override
                public void run() {
                    VideoLog.debug("VideoPlayManager", "onPrepared");
                    try {
                        if (callback != null) {
                            callback.onProgressUpdate(cur, total);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onBufferingUpdate(final int percent) {
            VideoLog.debug("VideoPlayManager", "onBufferEnd, mIsPreload: " + isPreload);
            postCallback(new Runnable() {
                @Override
                public void run() {
                    VideoLog.debug("VideoPlayManager", "onBufferEnd");
                    try {
                        if (callback != null) {
                            callback.onBufferingUpdate(percent);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onStateChanged(final int state) {
            VideoLog.debug("VideoPlayManager", "onBufferUpdate, mIsPreload: " + isPreload);
            postCallback(new Runnable() {
                @Override
                public void run() {
                    VideoLog.debug("VideoPlayManager", "onBufferUpdate");
                    try {
                        if (callback != null) {
                            callback.onStateChanged(state);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onComplete() {
            VideoLog.debug("VideoPlayManager", "onComplete, mIsPreload: " + isPreload);
            postCallback(new Runnable() {
                @Override
                public void run() {
                    VideoLog.debug("VideoPlayManager", "onComplete");
                    try {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onFirstFrame() {
            VideoLog.debug("VideoPlayManager", "onFirstFrame, mIsPreload: " + isPreload);
            postCallback(new Runnable() {
                @Override
                public void run() {
                    VideoLog.debug("VideoPlayManager", "onFirstFrame");
                    try {
                        if (callback != null) {
                            callback.onFirstFrame();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onSeek(final int cur, final int seekto) {
            VideoLog.debug("VideoPlayManager", "onBlocked, mIsPreload: " + isPreload);
            postCallback(new Runnable() {
                @Override
                public void run() {
                    VideoLog.debug("VideoPlayManager", "onBlocked");
                    try {
                        if (callback != null) {
                            callback.onSeek(cur, seekto);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // The same listener method also carries the crash and recovery codes produced by
        // crashCallback and foregroundCallback; sizes from the remote player pass through
        // unchanged.
        @Override
        public void onSizeChanged(final int width, final int height) {
            VideoLog.debug("VideoPlayManager", "onError, mIsPreload: " + isPreload);
            postCallback(new Runnable() {
                @Override
                public void run() {
                    VideoLog.debug("VideoPlayManager", "onError");
                    try {
                        if (callback != null) {
                            callback.onSizeChanged(width, height);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Acquires only when the field is null, so a player kept across detach and attach is not
     * replaced.
     */
    public void reusePlayerIfNeeded() {
        if (player == null) {
            acquirePlayer();
        }
    }

    /**
     * Overwrites the field with whatever the pool returns and registers playerCallback on it. If
     * the pool returns null, the manager runs without a player and the null checks turn commands
     * into no-ops.
     */
    public void acquirePlayer() {
        player = playerPool.getPlayer();
        bindPlayerCallback();
    }

    /**
     * True only when preloading and the remote player reports exactly this url. For example, with
     * preload on and the player reporting "a", asking for "a" gives true and "b" gives false; a
     * null url, no player or a failed call gives false. The binder call is made while holding this
     * object's lock.
     */
    public synchronized boolean isPreloadingUrl(String url) {
        return isPreload && url != null && url.equals(getVideoUrl());
    }

    /**
     * The pool callbacks are registered here and removed in detach(). The player thread is
     * restarted after detach().
     */
    public void attach() {
        // The lock pairs with the one in detach's cleanup runnable, so that runnable either sees
        // detached still true and recycles, or sees this attach's false and keeps the player.
        synchronized (this) {
            reusePlayerIfNeeded();
            // The detached check is needed because the old thread may still be alive until
            // detach's front-of-queue runnable quits it; without it, commands would be posted to a
            // thread that is about to stop.
            if (detached || !playerThread.isAlive()) {
                startHandlerThread();
            }
            detached = false;
        }
        // The pool hooks are added outside the lock; the listener cleared by detach is not
        // restored here, so registerCallback must be called again after attach.
        playerPool.addRemoteCrashCallback(crashCallback);
        playerPool.addServiceCallback(foregroundCallback);
    }

    public void detach() {
        playerPool.removeRemoteCrashCallback(crashCallback);
        playerPool.removeServiceCallback(foregroundCallback);
        // Captured because a later attach replaces playerThread and playerHandler; the cleanup
        // must quit and clear the old pair, not the new one.
        final HandlerThread detachedThread = playerThread;
        final Handler detachedHandler = playerHandler;
        detached = true;
        // Posted at the front so it runs before any commands still queued. Those commands are then
        // removed and never reach the player, and the thread's looper is told to quit.
        playerHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (detachedThread.isAlive()) {
                    detachedThread.quit();
                }
                detachedHandler.removeCallbacksAndMessages(null);
                // Recycles only if no attach has run since this detach; otherwise the player stays
                // in place for the re-attached manager.
                synchronized (VideoPlayManager.this) {
                    if (detached) {
                        recyclePlayer();
                    }
                }
            }
        });
        // Cleared at once, so relayed events that run after this point, including ones already
        // queued on the main thread, find no listener and are dropped.
        callback = null;
    }

    // While preloading, callbacks are queued and delivered later by runPreloadCallbacks().
    public synchronized void postCallback(Runnable cb) {
        if (isPreload) {
            preloadDelegate.addCallback(cb);
        } else {
            runOnMainThread(cb);
        }
    }

    /**
     * Asks the pool for the player kept under this id. If it is a different object, the current
     * player goes back to the pool, the found one is adopted and playerCallback is registered on
     * it. The result is true whenever the pool had a player for the id, even if it was the current
     * one, and false leaves the current player untouched.
     */
    public boolean reusePlayer(int id) {
        IVideoPlayer vp = playerPool.getReusePlayer(id);
        if (vp != null) {
            if (vp != player) {
                Logger2.e("MinibarVideo", "VideoPlayManager reuse player and recycle new player " + id);
                playerPool.recyclePlayer(player);
                player = vp;
                bindPlayerCallback();
            }
            return true;
        }
        return false;
    }

    /**
     * Delivers the buffered events in stored order through runOnMainThread and then empties the
     * buffer. It does not change isPreload, so events keep being buffered until setPreload(false)
     * is called. When called on the main thread, each event runs inline while the lock is held.
     */
    public synchronized void runPreloadCallbacks() {
        if (!preloadDelegate.isEmpty()) {
            for (Runnable r : preloadDelegate.getCallbacks()) {
                VideoLog.debug("VideoPlayManager", "runPreloadCallbacks");
                runOnMainThread(r);
            }
            preloadDelegate.clearCallbacks();
        }
    }

    /**
     * Like the other setters, queued on the player thread and dropped if there is no player when
     * it runs.
     */
    @Override
    public void setHeader(final String key, final String value) {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.setHeader(key, value);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Events already buffered stay buffered after this is set to false; they are delivered only by
     * runPreloadCallbacks.
     */
    public synchronized void setPreload(boolean isPreload) {
        this.isPreload = isPreload;
    }

    @Override
    public void setAutoPlay(final boolean shouldBePlay) {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.setAutoPlay(shouldBePlay);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns 0 with no player or on failure, the same as the other int queries below.
     */
    @Override
    public int getCurrentVolumeDB() {
        try {
            if (player != null) {
                return player.getCurrentVolumeDB();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        try {
            if (player != null) {
                return player.getVideoHeight();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        try {
            if (player != null) {
                return player.getVideoWidth();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        try {
            if (player != null) {
                return player.isPlaying();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isStopped() {
        try {
            if (player != null) {
                return player.isStopped();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // With no player or on failure this reports stopped (true), unlike the other state
        // queries, which report false.
        return true;
    }

    /**
     * Although declared to throw RemoteException, the exception is caught here and false is
     * returned.
     */
    @Override
    public boolean isReady() throws RemoteException {
        try {
            if (player != null) {
                return player.isReady();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Queued on the player thread like the other commands, so it runs after any commands posted
     * before it.
     */
    @Override
    public void close() {
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (player != null) {
                        player.close();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setScreenOn(final boolean screenOn) {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.setScreenOn(screenOn);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setLooping(final boolean looping) {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.setLooping(looping);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void prepare() {
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (player != null) {
                        player.prepare();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void flush() {
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (player != null) {
                        player.flush();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only forwards the call to the remote player; the pooled player is not handed back here,
     * which happens through detach or reusePlayer.
     */
    @Override
    public void release() {
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (player != null) {
                        player.release();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void reset() {
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (player != null) {
                        player.reset();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setVolume(final float leftVolume, final float rightVolume) {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.setVolume(leftVolume, rightVolume);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void start() {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.start();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void stop() {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.stop();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Despite the throws clause, failures are caught and reported as 0.
     */
    @Override
    public int getBufferPercent(boolean reCalculate) throws RemoteException {
        try {
            if (player != null) {
                return player.getBufferPercent(reCalculate);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The object is handed back to PlayerMetaDataPool after the remote call, even when there is no
     * player, so it must not be used after being passed in; setSurface depends on this.
     */
    @Override
    public void updateMetaData(final PlayerMetaData metaData) {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.updateMetaData(metaData);
                    }
                    PlayerMetaDataPool.getInstance().recycle(metaData);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void pause(final boolean fade) {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.pause(fade);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void resume(final boolean fade) {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.resume(fade);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void seekTo(final int position, final boolean accurate) {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.seekTo(position, accurate);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setMuted(final boolean muted) {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.setMuted(muted);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setDecoderType(final int type) {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.setDecoderType(type);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setBufferSize(final long size) {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.setBufferSize(size);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void flushBuffer() {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.flushBuffer();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike updateMetaData, the object is not returned to PlayerMetaDataPool here.
     */
    @Override
    public void setMetaData(final PlayerMetaData metaData) {
        runOnPlayerThread(new Runnable() {
            public void run() {
                try {
                    if (player != null) {
                        player.setMetaData(metaData);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The position comes straight from the remote player, so it does not reflect seeks still
     * queued on the player thread.
     */
    @Override
    public int getCurrentPosition() {
        try {
            if (player != null) {
                return player.getCurrentPosition();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        try {
            if (player != null) {
                return player.getDuration();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getPlayState() {
        try {
            if (player != null) {
                return player.getPlayState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns null with no player or on failure, so callers need to handle a missing path.
     */
    @Override
    public String getSourcePath() {
        try {
            if (player != null) {
                return player.getSourcePath();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isCompleted() {
        try {
            if (player != null) {
                return player.isCompleted();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isLooping() {
        try {
            if (player != null) {
                return player.isLooping();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isMuted() {
        try {
            if (player != null) {
                return player.isMuted();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isPaused() {
        try {
            if (player != null) {
                return player.isPaused();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isPrepared() {
        try {
            if (player != null) {
                return player.isPrepared();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
