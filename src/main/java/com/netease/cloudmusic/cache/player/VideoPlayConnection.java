/*
 * Binds to VideoPlayService through a single shared connection and exposes its IPlayerManager
 * binder, which hands out IVideoPlayer instances. bindRequestCount counts bind calls, so only the
 * matching last unbind actually unbinds. Connect and disconnect events are passed on to the
 * registered ServiceCallbacks. When the remote binder dies, the RemoteCrashCallbacks run, then the
 * service is rebound and the outstanding bind count is kept.
 */
package com.netease.cloudmusic.cache.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.video.util.VideoLog;
import com.netease.cloudmusic.core.interprocess.utils.ProcessUtils;
import com.netease.cloudmusic.video.aidl.IPlayerManager;
import com.netease.cloudmusic.video.aidl.IVideoPlayer;
import com.netease.cloudmusic.video.service.VideoPlayService;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoPlayConnection {
    /**
     * volatile makes the double-checked locking in getInstance safe to publish.
     */
    private static volatile VideoPlayConnection instance = null;
    private ServiceConnection serviceConnection;
    private boolean connected = false;

    private Intent serviceIntent;
    /**
     * Counts outstanding bindLiveService calls. unbindLiveService decrements it and unbinds only
     * when it falls to zero or below.
     */
    private int bindRequestCount = 0;
    //监听播放器连接回调 服务回调
    private CopyOnWriteArrayList<ServiceCallback> serviceCallbacks = new CopyOnWriteArrayList<>();
    //监听RemoteCrash回调
    private CopyOnWriteArrayList<RemoteCrashCallback> remoteCrashCallbacks = new CopyOnWriteArrayList<>();

    //播放器aidl
    private IPlayerManager playerManager;

    /**
     * The intent and connection are created once here, and getInstance makes this the only
     * instance.
     */
    private VideoPlayConnection() {
        //创建服务intent
        serviceIntent = new Intent(AppContext.getContext(), VideoPlayService.class);
        //初始化连接类
        initConnection();
    }

    public static VideoPlayConnection getInstance() {
        if (instance == null) {
            synchronized (VideoPlayConnection.class) {
                if (instance == null) {
                    instance = new VideoPlayConnection();
                }
            }
        }
        return instance;
    }

    public synchronized void addRemoteCrashCallback(RemoteCrashCallback callback) {
        VideoLog.debug("VideoPlayConnection", "addRemoteCrashCallback: " + callback);
        // Duplicate registrations are ignored, so each callback fires once per event.
        if (remoteCrashCallbacks.contains(callback)) return;
        remoteCrashCallbacks.add(callback);
    }

    public synchronized void addServiceCallback(ServiceCallback callback) {
        Log.d("VideoPlayConnection", "addServiceCallback: " + callback);
        if (serviceCallbacks.contains(callback)) {
            return;
        }
        serviceCallbacks.add(callback);
    }

    /**
     * Every call invokes bindService, even when already bound. The count is incremented before the
     * call, so it grows even if bindService throws SecurityException.
     */
    public void bindLiveService() {
        VideoLog.debug("VideoPlayConnection", "bindLiveService, bindRequest: " + bindRequestCount + ", process: " + ProcessUtils.getProcessName());
        try {
            if (bindRequestCount < 0) {
                bindRequestCount = 0;
            }
            //记录绑定次数
            bindRequestCount++;
            AppContext.getContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null until the service has connected, or when the remote call fails.
     */
    public IVideoPlayer getPlayer() {
        Log.d("VideoPlayConnection", "getPlayer, " + playerManager);
        if (playerManager != null) {
            try {
                IVideoPlayer player = playerManager.getPlayer();
                VideoLog.debug("VideoPlayConnection", "getPlayer player: " + player);
                return player;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * mappingKey is passed straight to getPlayerAt to fetch a player the service already holds.
     */
    public IVideoPlayer getReusePlayer(int mappingKey) {
        Log.d("VideoPlayConnection", "getReusePlayer, " + playerManager);
        if (playerManager != null) {
            try {
                IVideoPlayer player = playerManager.getPlayerAt(mappingKey);
                VideoLog.debug("VideoPlayConnection", "getResumePlayer player: " + player);
                return player;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void initConnection() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                connected = true;
                // asInterface wraps the raw binder in the AIDL proxy that getPlayer and
                // recyclePlayer call into.
                playerManager = IPlayerManager.Stub.asInterface(binder);
                VideoLog.debug("VideoPlayConnection", "onServiceConnected, mPlayerManager: " + playerManager);
                // 设置binder死亡代理
                try {
                    binder.linkToDeath(new IBinder.DeathRecipient() {
                        @Override
                        public void binderDied() {
                            // The count is set to 1 so reBindLiveService really unbinds and binds
                            // again, and the outstanding requests are restored afterwards.
                            final int requests = Math.max(bindRequestCount, 1);
                            bindRequestCount = 1;
                            VideoLog.debug("VideoPlayConnection", ">>>>>>> PLAYER_SERVER_CRASH ");
                            //回调RemoteCrash
                            for (RemoteCrashCallback callback : remoteCrashCallbacks) {
                                // Crash callbacks run before the rebind starts.
                                callback.onRemoteCrash();
                            }
                            reBindLiveService();
                            // With 3 outstanding requests: requests is 3 and the count is set to
                            // 1, the rebind decrements it to 0 and unbinds, then increments it to
                            // 1 and binds, and finally the count is restored to 3.
                            bindRequestCount = requests;
                        }
                    }, 0);

                } catch (RemoteException e) {
                    VideoLog.debug("VideoPlayConnection", "onServiceConnected, RemoteException: " + e.toString());
                    e.printStackTrace();
                }

                // Service callbacks run even when linkToDeath failed.
                for (ServiceCallback callback : serviceCallbacks) {
                    callback.onServiceConnected();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                VideoLog.debug("VideoPlayConnection", "onServiceDisconnected");
                connected = false;
                for (ServiceCallback callback : serviceCallbacks) {
                    callback.onServiceDisconnected();
                }
            }
        };
    }

    /**
     * When the count is above 1, the unbind only decrements and returns, so the net effect is an
     * extra bindService call with an unchanged count. For example, 2 goes to 1 and back to 2.
     */
    public void reBindLiveService() {
        VideoLog.debug("VideoPlayConnection", "reBindLiveService");
        unbindLiveService();
        bindLiveService();
    }

    /**
     * The player is handed to the manager through registerListener. A null player, or no
     * connection yet, does nothing.
     */
    public void recyclePlayer(IVideoPlayer player) {
        VideoLog.debug("VideoPlayConnection", "recyclePlayer, " + playerManager);
        if (player == null) {
            return;
        }
        if (playerManager != null) {
            try {
                playerManager.registerListener(player);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void removeRemoteCrashCallback(RemoteCrashCallback callback) {
        VideoLog.debug("VideoPlayConnection", "removeRemoteCrashCallback: " + callback);
        // A null callback is ignored.
        if (callback == null) {
            return;
        }
        if (remoteCrashCallbacks.contains(callback)) {
            remoteCrashCallbacks.remove(callback);
        }
    }

    public synchronized void removeServiceCallback(ServiceCallback callback) {
        Log.d("VideoPlayConnection", "removeServiceCallback: " + callback);
        if (callback == null) {
            return;
        }
        if (serviceCallbacks.contains(callback)) {
            serviceCallbacks.remove(callback);
        }
    }

    public void unbindLiveService() {
        //servicemanage unbind
        VideoLog.debug("VideoPlayConnection", "unbindLiveService, bindRequest: " + bindRequestCount + ", process: " + ProcessUtils.getProcessName());
        try {
            // With a count of 1 this reaches 0 and unbinds. With 0 it reaches -1, is clamped to 0
            // and calls unbindService, which throws IllegalArgumentException when the connection
            // is not bound, and that exception is caught.
            if (--bindRequestCount > 0) return;
            bindRequestCount = 0;
            AppContext.getContext().unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务回调
     */
    public interface ServiceCallback {
        /**
         * Called from the connection's onServiceDisconnected, after connected has been cleared.
         */
        void onServiceDisconnected();

        /**
         * 服务已连接
         */
        void onServiceConnected();

    }

    /**
     * remote crash回调
     */
    public interface RemoteCrashCallback {
        /**
         * Called from the binder death handler, before the service is rebound.
         */
        void onRemoteCrash();
    }
}
