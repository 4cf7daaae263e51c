/*
 * Exposes a video player to a client process over Binder, forwarding each IVideoPlayer call to
 * either an android.media.MediaPlayer or a MediaPlayerProxy, selected by playerMode through
 * isCompleted(). Events from either engine pass through listener objects into sendMsgToClient or
 * sendInfoToClient, which map numeric event codes onto VideoPlayerCallback methods and report some
 * of them to VideoStatisticManager. playerStatus is shared by the control methods and the event
 * path. prepare, start and the prepared event cooperate through playWhenPrepared, so a start that
 * arrives while preparing is deferred until preparation finishes. A death recipient on the
 * callback binder returns this player to its PlayerPool if the client process dies, and the locked
 * flag turns stop and reset into no-ops.
 */
package com.netease.cloudmusic.media;

import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.media.player.IMediaDataSource;
import com.netease.cloudmusic.media.player.IMetaData;
import com.netease.cloudmusic.media.player.MediaPlayerProxy;
import com.netease.cloudmusic.media.player.OnStateChangeListener;
import com.netease.cloudmusic.media.player.OnStateInfoListener;
import com.netease.cloudmusic.utils.AppUtils;
import com.netease.cloudmusic.video.aidl.IVideoPlayer;
import com.netease.cloudmusic.video.aidl.PlayerMetaData;
import com.netease.cloudmusic.video.aidl.VideoPlayerCallback;
import com.netease.cloudmusic.video.meta.PlayerStateInfoMeta;
import com.netease.cloudmusic.video.meta.VideoInfo;
import com.netease.cloudmusic.media.datasource.DataSourceInfo;
import com.netease.cloudmusic.video.player.server.PlayerPool;
import com.netease.cloudmusic.video.player.server.SurfacePool;
import com.netease.cloudmusic.video.statistic.VideoStatisticManager;
import com.netease.cloudmusic.video.util.CacheSizeUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binder stub implementation. proxyPlayer, systemPlayer and playWhenPrepared are volatile, so a
 * write to them is visible to any thread that reads them later, whether a Binder thread or an
 * engine callback thread.
 */
public class RemoteVideoPlayer extends IVideoPlayer.Stub {
    /**
     * Set when the buffering-start event (code 9) arrives. The buffering-end event (code 11)
     * subtracts it from the current time, so a start at 1000 ms and an end at 1350 ms report 350.
     */
    public long bufferingStartTime;
    /**
     * Read only by the death recipient, which hands this instance back to the pool.
     */
    public PlayerPool playerPool;
    /**
     * Taken in prepare(), and also in start() when no deferred start is pending. The first-frame
     * event (code 1) measures its delay from this value; reset() sets it to 0.
     */
    private long prepareStartTime;
    /**
     * Set by setOption and cleared only by reset() or release(). While it is set, prepare() calls
     * playVideo with 33 instead of using preload or prepareAsync.
     */
    private boolean livePayEnabled;
    private String videoPath;
    /**
     * Read only in the constructor, where it gates the native log switch.
     */
    private boolean logEnabled = true;
    /**
     * When true, the completion event (code 8) rewinds to 0 and resumes playback.
     */
    private boolean loop;
    /**
     * Created by setMetaData on the proxy path and closed by reset().
     */
    private IMediaDataSource dataSource;
    /**
     * Set through setLooping, and also by start() while status is 1. When the prepared event (code
     * 3) arrives with this flag true, start() is called.
     */
    private volatile boolean playWhenPrepared = false;
    /**
     * Set by getBufferPercent and returned by isReady. While it is true, stop() and reset() return
     * without doing anything.
     */
    private boolean locked;
    private Surface surface;
    /**
     * Hash key of the bound surface in SurfacePool, taken from the latest valid updateMetaData
     * call.
     */
    private int surfaceHash;
    // 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 error, 6 complete
    private int playerStatus = 0;
    // 0 uses the system MediaPlayer, anything else MediaPlayerProxy
    private int playerMode = 1;
    private String sourceKey;
    private VideoPlayerCallback callback;
    /**
     * Static, so it is shared by every instance in the process. unregisterCallback uses it to call
     * initGslb only once.
     */
    private static boolean gslbInitialized;
    private volatile MediaPlayerProxy proxyPlayer;
    /**
     * Stays null until setVolumeDB switches to mode 0, which creates a new MediaPlayer.
     */
    private volatile MediaPlayer systemPlayer;

    /**
     * Linked to the callback's binder in registerCallback. When the client process dies,
     * binderDied recycles this player through the pool, but only if a callback is still set.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (callback != null) {
                logDebug("Client crash, need recycle this player, " + callback.asBinder());
                playerPool.recyclePlayer(RemoteVideoPlayer.this);
            }
        }
    };

    /**
     * The proxy engine is created eagerly, with playerMode's initial value 1 as its decoder type,
     * so the proxy path is the default. Native logging is switched on only in debuggable builds
     * while the proxy path is active.
     */
    public RemoteVideoPlayer(PlayerPool pool) {
        playerPool = pool;
        proxyPlayer = new MediaPlayerProxy(0);
        proxyPlayer.setDecoderType(playerMode);
        if (!isCompleted() && logEnabled && AppUtils.isDebuggable()) {
            MediaPlayerProxy.setLogOpenSwitch(1);
        }
    }

    @Override
    public boolean isCompleted() {
        return playerMode == 0;
    }

    /**
     * The hashCode prefix tells pooled instances apart in the log.
     */
    private void logDebug(String msg) {
        if (AppUtils.isDebuggable()) {
            Log.d("RemoteVideoPlayer", hashCode() + ", " + msg);
        }
    }

    /**
     * Delivers proxy info events through callback.onError, passing the numeric code with the info
     * string. A RemoteException is printed and swallowed, as in every other callback dispatch
     * here.
     */
    private void sendInfoToClient(int code, String info) {
        if (callback != null) {
            try {
                callback.onError(code, info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On the system path, seven listeners are attached, or all cleared when register is false;
     * nothing happens if systemPlayer is still null. On the proxy path, the single
     * stateChangeListener is attached or cleared.
     */
    public void registerStateChangeListener(boolean register) {
        logDebug("registerStateChangeListener: " + register);
        if (isCompleted()) {
            if (systemPlayer != null) {
                systemPlayer.setOnPreparedListener(register ? preparedListener : null);
                systemPlayer.setOnSeekCompleteListener(register ? seekCompleteListener : null);
                systemPlayer.setOnCompletionListener(register ? completionListener : null);
                systemPlayer.setOnErrorListener(register ? errorListener : null);
                systemPlayer.setOnInfoListener(register ? infoListener : null);
                systemPlayer.setOnBufferingUpdateListener(register ? bufferingUpdateListener : null);
                systemPlayer.setOnVideoSizeChangedListener(register ? videoSizeListener : null);
            }
        } else {
            proxyPlayer.setOnStateChangeListener(register ? stateChangeListener : null);
        }
    }

    /**
     * System prepared event. Reports code 3 with the decoded video width and height.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            sendMsgToClient(3, mp.getVideoWidth(), mp.getVideoHeight());
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            sendMsgToClient(8, 0, 0);
        }
    };

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            sendMsgToClient(7, 0, 0);
        }
    };

    /**
     * Reports code 5. Returning false means MediaPlayer then calls the completion listener, so an
     * error on the system path is also followed by code 8 and ends with playerStatus 6.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            sendMsgToClient(5, what, extra);
            return false;
        }
    };

    /**
     * Only buffering start, buffering end and first video render are forwarded, as codes 9, 11 and
     * 1. Other info codes are dropped, and returning false leaves them unhandled.
     */
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {//开始缓冲
                sendMsgToClient(9, 0, 0);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {//缓冲结束
                sendMsgToClient(11, 0, 0);
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                sendMsgToClient(1, mp.getVideoWidth(), mp.getVideoHeight());
            }
            return false;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            sendMsgToClient(10, percent, 0);
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            sendMsgToClient(2, width, height);
        }
    };

    /**
     * Maps proxy events to the same codes as the system listeners, and adds 4 for started, 15 for
     * paused and 14 for decode efficiency. The empty callbacks drop those events. The field is not
     * private, and prepare() also calls its onError to report system-path failures.
     */
    OnStateChangeListener stateChangeListener = new OnStateChangeListener() {
        @Override
        public void onPrepared(IMetaData iMetaData, int videoWidth, int videoHeight) {
            sendMsgToClient(3, videoWidth, videoHeight);
        }

        @Override
        public void onSeekCompleted(IMetaData iMetaData) {
            sendMsgToClient(7, 0, 0);
        }

        @Override
        public void onStarted(IMetaData iMetaData, int type) {
            sendMsgToClient(4, 0, 0);
        }

        @Override
        public void onPaused(IMetaData iMetaData) {
            sendMsgToClient(15, 0, 0);
        }

        @Override
        public void onFirstFrameAvailable(IMetaData iMetaData) {
            sendMsgToClient(1, 0, 0);
        }

        @Override
        public void onStoped(IMetaData iMetaData) {
        }

        @Override
        public void onCompleted(IMetaData iMetaData) {
            sendMsgToClient(8, 0, 0);
        }

        @Override
        public void onError(IMetaData iMetaData, int what, int extra) {
            sendMsgToClient(5, what, extra);
        }

        @Override
        public void onVideoFormatUnSupport(IMetaData iMetaData) {
        }

        @Override
        public void onAudioFormatUnSupport(IMetaData iMetaData) {
        }

        @Override
        public void onVideoFormatchanged(IMetaData iMetaData, int videoWidth, int videoHeight) {
            sendMsgToClient(2, videoWidth, videoHeight);
        }

        @Override
        public void onBufferingStarted(IMetaData iMetaData) {
            sendMsgToClient(9, 0, 0);
        }

        @Override
        public void onBufferingUpdate(IMetaData iMetaData, int percent) {
            sendMsgToClient(10, percent, 0);
        }

        @Override
        public void onVideoCodecType(IMetaData iMetaData, int codecType) {
        }

        @Override
        public void onBindWidthUpdate(IMetaData iMetaData, int bindWidth) {
        }

        @Override
        public void onBufferingDone(IMetaData iMetaData) {
            sendMsgToClient(11, 0, 0);
        }

        @Override
        public void onBufferFinished(IMetaData iMetaData) {
        }

        @Override
        public void onMVVideoReadyToPush(IMetaData iMetaData) {
        }

        @Override
        public void onVideoEfficiency(IMetaData iMetaData, int totalTimeToDecode, int decoderElapse) {
            sendMsgToClient(14, totalTimeToDecode, decoderElapse);
        }
    };

    /**
     * Maps proxy diagnostic events to info codes 1 through 9, each sent together with its text.
     * Events without a body are dropped.
     */
    private OnStateInfoListener stateInfoListener = new OnStateInfoListener() {
        @Override
        public void onTimer10sInfo(IMetaData iMetaData, String info) {
            sendInfoToClient(4, info);
        }

        @Override
        public void onFirstFrameInfo(IMetaData iMetaData, String info) {
            sendInfoToClient(3, info);
        }

        @Override
        public void onConnectInfo(IMetaData iMetaData, String info) {
            sendInfoToClient(2, info);
        }

        @Override
        public void onEndInfo(IMetaData iMetaData, String info) {
            sendInfoToClient(7, info);
        }

        @Override
        public void onStartInfo(IMetaData iMetaData, String info) {
            sendInfoToClient(1, info);
        }

        @Override
        public void onExceptionInfo(IMetaData iMetaData, String info) {
            sendInfoToClient(5, info);
        }

        @Override
        public void onSwitchInfo(IMetaData iMetaData, String info) {
            sendInfoToClient(6, info);
        }

        @Override
        public void onSEIInfo(IMetaData iMetaData, int seiType, String info) {
            sendInfoToClient(8, info);
        }

        @Override
        public void onTimeStampInfo(IMetaData iMetaData, int timeStamp) {

        }

        // Wraps the lag in a JSON object, so a lag of 120 is sent as {"lagging":120} with info
        // code 9.
        @Override
        public void onPlayerLaggingTime10s(IMetaData iMetaData, int lag) {
            JSONObject json = new JSONObject();
            try {
                json.putOpt("lagging", lag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendInfoToClient(9, json.toString());
        }

        @Override
        public void onMVBiteRateNotSupport(IMetaData iMetaData) {

        }

        @Override
        public void onMVLiveBufferPercentToShow(IMetaData iMetaData) {

        }
    };

    /**
     * Central dispatch from engine event codes to client callbacks. The mapping is fixed here: 3
     * calls onProgressUpdate, 9 calls onStart, 10 calls onStateChanged, 4 calls onPrepared, 15
     * calls onStop, 5 calls onSizeChanged, 14 calls onSeek and 16 calls onRelease. Codes not
     * listed are ignored. Status changes happen even when no callback is registered.
     */
    public void sendMsgToClient(int what, int arg1, int arg2) {
        switch (what) {
            case 2:
                logDebug("sendMsgToClient, VIDEO_SIZE_CHANGED, width: " + arg1 + ", height: " + arg2);
                if (callback != null) {
                    try {
                        callback.onVideoSizeChanged(arg1, arg2);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                logDebug("sendMsgToClient, PREPARED, mPlayWhenPrepared : " + playWhenPrepared + ", url: " + videoPath);
                // Status becomes 2 before the auto-start below, so start() sees the player as
                // prepared rather than preparing and does not defer again.
                playerStatus = 2;
                if (callback != null) {
                    try {
                        callback.onProgressUpdate(arg1, arg2);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (playWhenPrepared) {
                    start();
                }
                break;
            case 7:
                logDebug("sendMsgToClient, SEEK_COMPLETE");
                if (callback != null) {
                    try {
                        callback.onSeekComplete();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 8:
                logDebug("sendMsgToClient, PLAY_COMPLETE, mIsLoop: " + loop);
                playerStatus = 6;
                if (callback != null) {
                    try {
                        callback.onComplete();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // Looping rewinds by pause, exact seek to 0, then resume. After the callback
                // already reported status 6, this leaves playerStatus at 3.
                if (loop) {
                    pause(false);
                    seekTo(0, true);
                    resume(false);
                }
                break;
            case 9:
                logDebug("sendMsgToClient, BUFFERING_START");
                bufferingStartTime = System.currentTimeMillis();

                if (callback != null) {
                    try {
                        callback.onStart();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 11:
                logDebug("sendMsgToClient, BUFFERING_END");
                // Elapsed milliseconds since the last buffering-start event, narrowed to int.
                int time = (int)(System.currentTimeMillis() - bufferingStartTime);

                if (callback != null) {
                    try {
                        callback.onBufferingUpdate(time);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 5:
                logDebug("sendMsgToClient, ERROR, arg1: " + arg1 + ", arg2: " + arg2);
                // Status 5 makes isMuted return false. The error is reported to statistics only
                // when a callback is registered, because the report sits inside the same block.
                playerStatus = 5;
                if (callback != null) {
                    try {
                        callback.onSizeChanged(arg1, arg2);
                        VideoStatisticManager.getInstance().reportError(arg1, arg2, sourceKey, videoPath);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10:
                logDebug("sendMsgToClient, BUFFERING_UPDATE, percent: " + arg1);
                if (callback != null) {
                    try {
                        callback.onStateChanged(arg1);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4:
                logDebug("sendMsgToClient, STARTED");
                if (callback != null) {
                    try {
                        callback.onPrepared();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 15:
                logDebug("sendMsgToClient, PAUSED");
                if (callback != null) {
                    try {
                        callback.onStop();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                logDebug("sendMsgToClient, FIRST_FRAME");
                if (callback != null) {
                    try {
                        callback.onFirstFrame();
                        // Delay from the last prepareStartTime. For example, prepare at 10000 ms
                        // and first frame at 10800 ms report 800.
                        long firstFrameDelay = System.currentTimeMillis() - prepareStartTime;
                        VideoStatisticManager.getInstance().reportFirstFrame(firstFrameDelay, sourceKey, videoPath);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 14:
                logDebug("sendMsgToClient, PLAY_BLOCK, type: " + arg1 + ", frames: " + arg2);
                if (callback != null) {
                    try {
                        callback.onSeek(arg1, arg2);
                        VideoStatisticManager.getInstance().reportBlock(arg1, arg2, sourceKey, videoPath);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 16:
                logDebug("sendMsgToClient, DETACH_VIEW");
                if (callback != null) {
                    try {
                        callback.onRelease();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each status query below compares playerStatus against a single value: 0 here, then 4, 2, 6
     * and 1, and 3 for isPlaying.
     */
    @Override
    public boolean isStopped() {
        logDebug("isStopped, mPlayerStatus: " + playerStatus);
        return playerStatus == 0;
    }

    @Override
    public boolean isPaused() {
        logDebug("isPaused, mPlayerStatus: " + playerStatus);
        return playerStatus == 4;
    }

    @Override
    public boolean isPrepared() {
        logDebug("isPrepared, mPlayerStatus: " + playerStatus);
        return playerStatus == 2;
    }

    @Override
    public boolean isLooping() {
        logDebug("isComplete, mPlayerStatus: " + playerStatus);
        return playerStatus == 6;
    }

    @Override
    public boolean isBuffering() {
        logDebug("isPreparing, mPlayerStatus: " + playerStatus);
        return playerStatus == 1;
    }

    @Override
    public boolean isPlaying() {
        return playerStatus == 3;
    }

    @Override
    public boolean isReady() {
        // Returns the flag set by getBufferPercent, not an engine state.
        return locked;
    }

    @Override
    public void close() {
        if (!isCompleted()) {
            proxyPlayer.setNetWorkChanged(true);
        }
    }

    /**
     * Sends code 16, which reaches the client as onRelease. It does not touch the engine.
     */
    public void detachView() {
        sendMsgToClient(16, 0, 0);
    }

    @Override
    public boolean isMuted() {
        return playerStatus != 5 && playerStatus != 0;
    }

    @Override
    public void setAutoPlay(boolean auto) throws RemoteException {
        logDebug("setGslbIPV6Domain " + auto);
        if(!isCompleted() && proxyPlayer != null) {
            proxyPlayer.setGslbIPV6Domain(auto);
        }
    }

    @Override
    public void setBufferSize(long size) {
        logDebug("bufferSize" + size);
        if (!isCompleted()) {
            proxyPlayer.setBufferSize(size);
        } else {
            Log.d("RemoteVideoPlayer", "setBufferSize system player not support");
        }
    }

    @Override
    public void registerCallback(VideoPlayerCallback callback) throws RemoteException {
        logDebug("setCallback: " + callback);
        if (this.callback != null) {
            this.callback.asBinder().unlinkToDeath(deathRecipient, 0);
        }
        this.callback = callback;
        if (callback != null) {
            callback.asBinder().linkToDeath(deathRecipient, 0);
        }
    }

    @Override
    public void unregisterCallback() throws RemoteException {
        MediaPlayerProxy.setUsePreLoad(true);
        if (!gslbInitialized) {
            MediaPlayerProxy.initGslb(AppContext.getContext());
            gslbInitialized = true;
        }
    }

    @Override
    public void setOption(String key, String value) throws RemoteException {
        logDebug("setLivePayInfo");
        livePayEnabled = true;
        if (!isCompleted()) {
            proxyPlayer.setSessionKeyandUserID(key, value);
        }
    }

    @Override
    public void setHeader(String category, String value) throws RemoteException {
        logDebug("setCdnInfo");
        if(!isCompleted() && !TextUtils.isEmpty(category) && !TextUtils.isEmpty(value)) {
            proxyPlayer.setCDNType(category, value);
        }
    }

    @Override
    public void setDataSourceSlice(String path, int offset) throws RemoteException {
        logDebug("playVideoHigh");
        if(!isCompleted() && proxyPlayer != null) {
            registerStateChangeListener(true);
            setStateInfoListener(true);
            MediaPlayerProxy.setUsePreLoad(true);
            proxyPlayer.playVideoHigh(path, offset);
        }
    }

    @Override
    public void flushBuffer() throws RemoteException {
        logDebug("setNextGslbUrls");
        if(!isCompleted() && proxyPlayer != null) {
            proxyPlayer.setNextGslbUrls();
        }
    }

    /**
     * Each call builds fresh meta from the current videoPath, so the path must be assigned first,
     * as setDataSource does. Detaching also pushes meta, with a null URL after reset().
     */
    public void setStateInfoListener(boolean register) {
        if(!isCompleted()) {
            PlayerStateInfoMeta meta = new PlayerStateInfoMeta();
            meta.setUrl(getVideoUrl());
            proxyPlayer.setMediaPlayerMeta(meta);
            proxyPlayer.setOnStateInfoListener(register ? stateInfoListener : null);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        playWhenPrepared = looping;
    }

    @Override
    public void setMuted(boolean mute) {
        logDebug("setLoop: " + mute);
        loop = mute;
    }

    @Override
    public void start() throws IllegalStateException {
        logDebug("start, status: " + getPlayState());
        if (!playWhenPrepared) {
            prepareStartTime = System.currentTimeMillis();
        }
        // still preparing: start once prepared
        if (isBuffering()) {
            // While status is 1, start() only arms playWhenPrepared. The prepared event (code 3)
            // then calls start() again with status 2.
            setLooping(true);
            return;
        }
        if (isCompleted()) {
            systemPlayer.start();
        } else if (playerStatus == 4) {
            proxyPlayer.resume();
        } else {
            proxyPlayer.start();
        }
        // Status becomes 3 on every non-deferred path, without checking the engine's outcome.
        playerStatus = 3;
    }

    @Override
    public void pause(boolean fade) {
        logDebug("pause: " + fade);
        playerStatus = 4;

        if (isCompleted()) {
            systemPlayer.pause();
        } else {
            proxyPlayer.pause(fade);
        }
    }

    @Override
    public void resume(boolean fade) {
        logDebug("resume: " + fade);
        playerStatus = 3;

        if (isCompleted()) {
            systemPlayer.start();
        } else {
            proxyPlayer.resume(fade);
        }
    }

    @Override
    public void prepare() throws IllegalStateException {
        logDebug("prepare, mPlayerStatus： " + playerStatus + ", mVideoPath: " + videoPath
                + ", useSystem: " + isCompleted() + ",hasPayModel:" + livePayEnabled+"   MediaPlayerProxy.mUsePreLoad："+MediaPlayerProxy.mUsePreLoad);
        if (playerStatus != 1 && playerStatus != 2 && videoPath != null) {
            playerStatus = 1;

            if (isCompleted()) {
                try {
                    systemPlayer.prepareAsync();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    // A failed prepareAsync on the system path is routed through the proxy
                    // listener as MEDIA_ERROR_UNKNOWN. That becomes code 5 and leaves status 5.
                    if (stateChangeListener != null) {
                        stateChangeListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
            } else {
                // Proxy start mode, in order of priority: pay mode plays with 33, global preload
                // plays with 0, otherwise an asynchronous prepare runs.
                if (livePayEnabled) {
                    proxyPlayer.playVideo(videoPath, 33);
                } else if (MediaPlayerProxy.mUsePreLoad) {
                    proxyPlayer.playVideo(videoPath, 0);
                } else {
                    proxyPlayer.prepareAsync();
                }
            }

            prepareStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public String getSourcePath() {
        if (!isCompleted()) {
            return proxyPlayer.getSourcePath();
        }
        return "";
    }

    @Override
    public void flush() {
        Surface surface = null;
        logDebug("unbindSurface");
        if (isCompleted()) {
            systemPlayer.setSurface(surface);
        } else {
            proxyPlayer.setSurface(surface);
        }
    }

    @Override
    public void stop() {
        if (locked) {
            return;
        }
        logDebug("stop");
        playerStatus = 0;
        playWhenPrepared = false;

        if (isCompleted()) {
            systemPlayer.stop();
        } else {
            proxyPlayer.stop();
        }
    }

    @Override
    public void reset() {
        if(locked) {
            return;
        }

        logDebug("reset");
        playerStatus = 0;
        loop = false;
        playWhenPrepared = false;
        livePayEnabled = false;
        videoPath = null;
        sourceKey = null;
        prepareStartTime = 0;

        if (dataSource != null) {
            try {
                dataSource.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        setStateInfoListener(false);
        registerStateChangeListener(false);

        if (isCompleted()) {
            if (systemPlayer != null) {
                systemPlayer.reset();
            }
        } else {
            if (proxyPlayer != null) {
                proxyPlayer.reset();
            }
        }
    }

    @Override
    public void release() {
        logDebug("release");
        playerStatus = 0;
        loop = false;
        playWhenPrepared = false;
        livePayEnabled = false;

        if (isCompleted()) {
            if (systemPlayer != null) {
                systemPlayer.release();
            }
        } else {
            if (proxyPlayer != null) {
                proxyPlayer.release();
            }
        }
    }

    @Override
    public void setMetaData(PlayerMetaData data) {
        IMediaDataSource dataSource = data.getDataSource();
        videoPath = dataSource.getPath();
        logDebug("setDataSource： " + videoPath);
        registerStateChangeListener(true);
        setStateInfoListener(true);

        DataSourceInfo info = (DataSourceInfo) dataSource;
        // When info.isLive() is true, the system engine plays the path directly and the proxy gets
        // a file source. Otherwise the system engine plays a URL built by CacheSizeUtil, and the
        // proxy gets createSpec().
        boolean local = info.isLive();
        sourceKey = info.getKey();

        if (isCompleted()) {
            try {
                if (local) {
                    systemPlayer.setDataSource(videoPath);
                } else {
                    VideoInfo meta = new VideoInfo();
                    meta.setBitrate(info.getOffset());
                    meta.setLength(info.getSize());
                    meta.setPlayUrl(info.getFilePath());
                    meta.setVideoUUId(info.getKey());
                    // Always false in this branch, since the branch runs only when isLive() is
                    // false.
                    meta.setIsLocal(info.isLive());

                    systemPlayer.setDataSource(CacheSizeUtil.getPlayUrl(meta));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (local) {
                    this.dataSource = info.createFileSource();
                } else {
                    this.dataSource = info.createSpec();
                }
                proxyPlayer.setDataSourceAsync(RemoteVideoPlayer.this.dataSource, 0);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateMetaData(PlayerMetaData data) {
        Surface surface = data.getSurface();
        int hashCode = data.getSurfaceHashCode();

        logDebug("bindSurface: " + surface + ", surface isValid: " + (surface != null ? surface.isValid() : false)
                + ", old hashcode: " + surfaceHash + ", new hashcode: " + hashCode);
        if (surface != null && surface.isValid()) {
            if (SurfacePool.getInstance().hasSurface(hashCode)) {
                this.surface = SurfacePool.getInstance().getSurface(hashCode);
            } else {
                this.surface = surface;
                SurfacePool.getInstance().putSurface(hashCode, this.surface);
            }
            surfaceHash = hashCode;
            try {
                if (isCompleted()) {
                    systemPlayer.setSurface(this.surface);
                } else {
                    proxyPlayer.setSurface(this.surface);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        int position = 0;
        if (isCompleted()) {
            if (systemPlayer != null) {
                position = systemPlayer.getCurrentPosition();
            }
        } else {
            if (proxyPlayer != null) {
                position = proxyPlayer.getCurrentPosition();
            }
        }
        return position;
    }

    @Override
    public void seekTo(int msec, boolean exact) {
        logDebug("seekTo, " + msec + ", " + exact);
        if (isCompleted()) {
            systemPlayer.seekTo(msec);
        } else {
            proxyPlayer.seekTo(msec, exact ? 0 : 1);
        }
    }

    @Override
    public int getDuration() {
        int duration = 0;
        if (isCompleted()) {
            if (systemPlayer != null) {
                duration = systemPlayer.getDuration();
            }
        } else {
            if (proxyPlayer != null) {
                duration = proxyPlayer.getDuration();
            }
        }
        return duration;
    }

    @Override
    public int getPlayState() {
        return playerStatus;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        logDebug("setVolume: " + leftVolume);
        if (isCompleted()) {
            systemPlayer.setVolume(leftVolume, rightVolume);
        } else {
            proxyPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void setVolumeDB(int volume) {
        logDebug("old mode: " + playerMode + ", new mode: " + volume);
        if (playerMode == volume) {
            return;
        }
        playerMode = volume;

        if (playerMode == 0) {
            systemPlayer = new MediaPlayer();
        } else {
            proxyPlayer.setDecoderType(playerMode != 1 ? 2 : 1);
        }
    }

    @Override
    public int getCurrentVolumeDB() throws RemoteException {
        int volume = 0;
        if (!isCompleted()) {
            volume = proxyPlayer.getCurrentVolumeDB();
        }
        return volume;
    }

    @Override
    public void setDecoderType(int type) {
        logDebug("setDecoderType: " + type);
        if (!isCompleted()) {
            proxyPlayer.setDecoderType(type);
        }
    }

    @Override
    public int getVideoWidth() {
        int width = 0;
        if (isCompleted()) {
            if (systemPlayer != null) {
                width = systemPlayer.getVideoWidth();
            }
        } else {
            if (proxyPlayer != null) {
                width = proxyPlayer.getVideoWidth();
            }
        }
        return width;
    }

    @Override
    public int getVideoHeight() {
        int height = 0;
        if (isCompleted()) {
            if (systemPlayer != null) {
                height = systemPlayer.getVideoHeight();
            }
        } else {
            if (proxyPlayer != null) {
                height = proxyPlayer.getVideoHeight();
            }
        }
        return height;
    }

    @Override
    public int getBufferPercent(boolean isBuffer) {
        locked = isBuffer;
        return hashCode();
    }

    @Override
    public void setDataSource(String url) {
        videoPath = url;
        logDebug("setVideoPath： " + videoPath);
        try {
            registerStateChangeListener(true);
            setStateInfoListener(true);

            if (isCompleted()) {
                systemPlayer.setDataSource(url);
            } else {
                proxyPlayer.setDataSourceAsync(url, 0);
            }
        } catch (IllegalStateException | IOException | SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getVideoUrl() {
        return videoPath;
    }

    @Override
    public String getCurIP() {
        MediaPlayerProxy player = proxyPlayer;
        return player != null ? player.getCurIP() : null;
    }

    @Override
    public void setScreenOn(boolean flag) {
        if (isCompleted()) {
            MediaPlayerProxy.setLogOpenSwitch(0);
        } else {
            MediaPlayerProxy.setLogOpenSwitch(flag ? 1 : 0);
        }
    }

    @Override
    public String getDecoderName() throws RemoteException {
        String dataSource = "";
        if(!isCompleted()) {
            dataSource = proxyPlayer.getCurIP();
        }
        return dataSource;
    }
}
