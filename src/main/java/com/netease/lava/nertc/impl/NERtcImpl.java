/*
 * Implements the Android RTC engine facade on top of an ILavaRtcEngine: it keeps the call status,
 * the local user and the remote users, and receives engine, stats, audio-device, network and
 * camera-focus callbacks. Leaving a room runs through dealLeaveRoom, which flushes reporting,
 * optionally stops media, clears users and renders, detaches audio hooks, tells the engine,
 * notifies the app and finally wipes the login parameters. Pending join, switch, relay and
 * reconnect work is held as CancelableTask fields, so it can be cancelled together. Audio mixing
 * and ear-back are RtcAudioTask objects that get an engine task id when created.
 */
package com.netease.lava.nertc.impl;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoCapturer;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCCompatParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCMediaRelayParam;
import com.netease.lava.api.model.RTCRecordParam;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.base.util.FileUtil;
import com.netease.lava.nertc.impl.audio.ExternalAudioSourceConfig;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioAdapter;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioProcessAdapter;
import com.netease.lava.nertc.impl.audio.RtcAudioProfileParam;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.impl.video.RtcVideoFrame;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.RtcLogTrace;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.reporter.api.ParametersApiTracker;
import com.netease.lava.nertc.reporter.channel.LogoutEvent;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.reporter.stats.AppStatusChange;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcNetworkProxy;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.ForegroundMonitor;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.YuvConverter;
import com.netease.lava.webrtc.voiceengine.IHardwareEarback;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * One object serves as both the public NERtcEx API and the sink for engine, stats, audio-device,
 * network-change and camera area-focus events, so event handling and call state live in the same
 * fields.
 */
public class NERtcImpl extends NERtcEx
        implements ILavaRTCEngineSink, ILavaRTCStatsObserver
        , ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver,
        CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

    private static final String TAG = "NERtcImpl";

    private static final String LOG_NAME = "nertc_sdk.log";
    private static final String AUDIO_DUMP_NAME = "nertc_audio.dump";
    private static final long FPS_REPORT_INTERVAL = 6000L;
    private static final int MIN_RETRY_JOIN_COUNT = 3;
    private static final int STATS_INTERVAL = 2000;

    /**
     * Values for mStatus; it starts at STATUS_NONE, and dealLeaveRoom returns it there only when
     * it also clears the local user.
     */
    private static final int STATUS_NONE = 1;
    private static final int STATUS_JOINING = 2;
    private static final int STATUS_JOINED = 3;
    private static final int STATUS_LEAVEING = 4;
    private static final int STATUS_REJOING = 5;
    private static final int STATUS_SWITCHING = 6; //正在切换房间过程中
    private static final int VOICE_BAND_GAIN_COUNT = 10;

    private int mDefaultHeadsetProfile = -1;
    private int mDefaultBluetoothProfile = -1;

    /**
     * The reason is captured by the lambda, so the disconnect handling runs later on the UI thread
     * with the value passed here.
     */
    private void callOnDisconnect(int reason) {
        ThreadUtils.runOnUiThread(() -> _lambda$callOnDisconnect$18(reason));
    }

    private NERtcCallback mCallback;
    private NERtcNetworkProxy mNetworkProxy = null;

    /**
     * 当前用户信息，包含视频
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();

    //私有数据
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    /**
     * Volatile so a status change made on one thread is seen by reads on another without extra
     * locking.
     */
    private volatile int mStatus = STATUS_NONE;
    private volatile int mCallbackStatus;
    private volatile int rejoinReason;

    private String mAppkey;
    private String mSessionId;
    private String mDumpPath;
    private String mPrivateConfigJson;
    private String mRoomServerToken;
    private String mForceQuicServer;
    private String mForceMediaServer;
    private String mMediaServer;
    private String mSwitchChannelName;
    private NERtcServerAddresses mServerAddress;
    private RtcConfig rtcConfig;
    private RtcCameraParam mCameraParam;
    private int mCameraType = 1;
    private boolean mFrontCamera = true;
    private boolean mLocalFrontPreviewMirror = true;
    private boolean mHWEncode = false;
    private boolean mHWDecode = false;
    private int mEncodeMode = -1;
    private int mDecodeMode = -1;

    private boolean mH265Enabled = true; // 是否允许使用H265编解码，默认允许

    private boolean mNEVCEnabled = true;

    private boolean mLiveMode = false; // 直播模式

    private boolean mEncryptEnabled = false;

    //录制配置
    private boolean mServerRecordAudio = false;
    private boolean mServerRecordVideo = false;
    private boolean mServerRecordSpeaker = false;
    private int mServerRecordMode;

    //进房后音视频状态配置
    private boolean mAutoStartVideo = false;
    private boolean mAutoStartAudio = true;
    private boolean mAutoSubscribeAudio = true;
    private boolean mAutoSubscribeVideo = false;
    private boolean mASLEnable = true;
    private Boolean mAutoSubscribeAllAudio = null;//默认为空，未调用该接口

    /**
     * Example with negative uids enabled: -1 & 0xFFFFFFFFL gives 4294967295, the same 32 bits read
     * as unsigned. Zero also passes the test but masks to 0, so it is unchanged; with the flag
     * off, every uid is returned as given.
     */
    public static long checkUid(long uid){
        // uid < 0 且启用负uid时将其转换为正uid
        return uid <= 0 && GlobalRef.enableNegativeUid ? (uid & 0xFFFFFFFFL) : uid;
    }

    private boolean mAudioBluetoothSCO = true;

    private boolean mUserLeaveOnP2P = false;

    private RtcLogTrace mRtcLogTrace = null;

    /**
     * Clamps the caller's config in place rather than copying it: videoProfile is forced into 0..4
     * (for example 7 becomes 4 and -2 becomes 0), and negative minFramerate, minBitrate and
     * bitrate become 0. There is no upper bound on the rates, and a null config is ignored.
     */
    private void checkVideoEncodeConfig(NERtcEncodeConfig config) {
        if (config == null)
            return;
        if (config.videoProfile < 0)
            config.videoProfile = 0;
        if (config.videoProfile > 4)
            config.videoProfile = 4;
        if (config.minFramerate < 0)
            config.minFramerate = 0;
        if (config.minBitrate < 0)
            config.minBitrate = 0;
        if (config.bitrate < 0)
            config.bitrate = 0;
    }

    //私有录制参数
    private RTCRecordParam mRecordParam;
    private RTCCompatParam mCompatParam;

    private boolean channelMediaRelayStarted = false;
    ArrayList<RTCMediaRelayParam> mMediaRelayInfo = new ArrayList<>();

    //引擎接口
    private ILavaRtcEngine mRtcEngine;
    private RTCAudioProcessingParam mCompatAPMParams = null;
    private RTCAudioProcessingParam mEarphoneParams = null;
    /**
     * Ten entries, the same count as VOICE_BAND_GAIN_COUNT.
     */
    private int[] voiceBandGains = new int[10];
    private boolean userEnable1V1Mode = false;
    private long mCallJoinTimeMs;
    private RtcParameters mRtcParameters;
    private NERtcStatsObserver mStatsObserver;
    private boolean mIsAudioLevelCallback = false;
    private int mStatsLogUserCount = 0;

    private YuvConverter yuvConverter;
    private StatisticBean mStatisticCur;

    private boolean mIsWiredHead;
    private Boolean isADMRecording;

    private ExternalAudioSourceConfig externalAudioSourceConfig, externalSubAudioSourceConfig;
    private boolean mIsExternalVideoSource;

    /**
     * 音频采集、发送、播放相关
     */
    private boolean mCalledAudioDump = false;
    private boolean mPlayoutMute = false;
    private boolean mRecordMute = false;
    private boolean mEnableDualStream = true;
    private int mVideoPubMode = 1;

    private int mChannelProfile = 0;
    private int mAudioProfileInt = -1;
    private RtcAudioProfileParam mAudioProfile;
    private int mAudioScenario = -1;
    private int mAudioScenarioWhitChannelProfile = -1;
    private RtcAudioProfileParam mAudioProfileWhitChannelProfile;

    private EglBase mEglBase;

    private int currentRouting = -1;

    private RtcAudioTask mAudioMixingTask;
    private RtcAudioTask mAudioEarBackTask;
    private LongSparseArray<RtcAudioTask> mAudioEffectTasks = new LongSparseArray<>();
    private volatile boolean mFailOverLeave = false;
    /**
     * The four pending tasks, together with mReconnectRunnable, are cancelled as a group by
     * cancelAllCancelableTask.
     */
    private CancelableTask joinChannelTask;
    private CancelableTask switchChannelTask;
    private CancelableTask startMediaRelayTask;
    private CancelableTask updateMediaRelayTask;

    private NERtcLavaAudioAdapter.NERtcAudioFrameWrapper mAudioFrameObserver;
    private IHardwareEarback mHardwareEarback;
    private NERtcLavaAudioProcessAdapter.NERtcAudioProcessObserverWrapper mAudioProcessObserver;
    /**
     * Guards the lazy creation in createExternalCapturer, so that two callers cannot each build a
     * capturer.
     */
    private final Object mExternalLock = new Object();
    private IVideoCapturer mExternalCapturer;
    private byte[] mExternalI420Buffer;
    private boolean mIsExternalVideoSourceSetFormat;

    private boolean mIsEnableAEC = true;
    private boolean mIsEnableAGC = true;
    private boolean mIsEnableNS = true;

    private boolean mIsAudioMix = false;
    private boolean mIsAiNSEnable = false;

    private int enableDumpCapturedYUV = 0;
    private int maxSpaceForDumpCapturedYUVMB = 1024;
    private int dumpCapturedYUVInterval = 10;

    private int enableDumpEncodeYUV = 0;
    private int maxSpaceForDumpEncodeYUVMB = 1024;
    private int dumpEncodeYUVInterval = 10;

    private int enableDumpEncodedVideo = 0;
    private int maxSpaceForDumpEncodedVideoMB = 512;

    private int enableDumpDecodeVideo = 0;
    private int maxSpaceForDumpDecodeVideoMB = 512;

    private int enableDumpDecodedYUV = 0;
    private int maxSpaceForDumpDecodedYUVMB = 1024;
    private int dumpDecodedYUVInterval = 10;

    private int enableDumpPostProcessedYUV = 0;
    private int maxSpaceForDumpPostProcessedYUVMB = 1024;
    private int dumpPostProcessedYUVInterval = 10;

    private ByteBuffer byteBuffer;

    private String audioInputDevice = null;
    private String audioOutputDevice = null;

    private int tryServerIndex = 0;
    private int tryCount = 0;

    private volatile int oldRole = -1;

    private String currentICEMessage;
    private String forwardIP;
    private int serverType = 0;
    private boolean useQuicConfig = true;

    /**
     * 当前用户所在的房间信息
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();
    /**
     * Starts at Long.MAX_VALUE, above any real offset, so it shows that no offset has been
     * recorded yet.
     */
    private volatile long lastNtpTimeOffset = Long.MAX_VALUE;//最小偏移时间
    private static final int kNtpUpdateTimerDelay = 2 * 1000;//延迟触发定时器
    /**
     * 1 * 60 * 10 * 1000 = 600000 ms, or ten minutes between timer runs, after the first delay of
     * 2000 ms.
     */
    private static final int kNtpUpdateTimerPeriod = 1 * 60 * 10 * 1000;//触发周期
    private volatile long ntpTimeOffset;
    private volatile Long[] ntpTimeOffsetFactors;
    private volatile Long[] lastNtpTimeOffsetFactors;
    private Timer updateNtpTimer;
    private static final int kMaxNtpUpdateCount = 10;
    private boolean enableNtpUpdater = false;

    private NERtcOption mOption;

    private TelephonyManager mTelephonyManager;
    private MyPhoneStateListener myPhoneStateListener;
    private int mPhoneState = 0;

    /**
     * Each foreground or background switch is turned into an AppStatusChange event for the plugin
     * reporter and is also logged.
     */
    private ForegroundMonitor.Observer foregroundOb = new ForegroundMonitor.Observer() {
        @Override
        public void onForegroundChanged(boolean foreground) {
            PluginManager.reportEvent(new AppStatusChange(foreground));
            Trace.i(TAG, "onForegroundChanged: " + foreground);
        }
    };

    public static List<String> checkPermission(Context context){
        return ILavaRtcEngine.checkPermission(context);
    }

    /**
     * Each missing permission is logged as an error, and then one "checkPermission" event is
     * reported with code 0. Its "miss" extra holds the list, or the text "all permission is ok"
     * when the list is empty.
     */
    private void checkPermissionInternal(Context context) {
        List<String> missPermission = checkPermission(context);
        HashMap<String, Object> extras = new HashMap<>();
        for (String p : missPermission) {
            Trace.e(TAG, "Permission miss : " + p);
        }
        extras.put("miss", missPermission.isEmpty() ? "all permission is ok" : missPermission);
        PluginManager.reportApiEvent("checkPermission", 0, extras);
    }

    /**
     * 重连处理
     */
    private long mReconnectStartTime;
    private CancelableTask mReconnectRunnable;

    private Handler mUIHandler;
    private long mPreConnectionTimeMs;
    private long mSignalTimeElapsed;
    private String userCustomExtraInfo;

    private Handler mEglHandler;

    /**
     * Code 30208 keeps the local user: the self entry, external capturer, audio hooks, pending UI
     * messages and mStatus are left as they are, and the engine is told dealLeaveRoom(false).
     * Every other code tears all of these down. Remote users and the login parameters are cleared
     * in both cases.
     */
    private void dealLeaveRoom(int code, boolean notifyLeave, boolean stopMedia) {
        // Reporting is flushed first, so the logout event and API counters are committed before
        // the user and room state below is reset.
        uploadLogTraceInfoOnce();
        ApiCounter.flush();
        LogoutEvent.commit(code);
        ParametersApiTracker.clear();
        PluginManager.refreshEvent();
        if (mRtcEngine != null) {
            mRtcEngine.clearStats();
        }

        if (stopMedia) {
            stopAllMedia();
        }

        // Also passed to clearAllUsers and to the engine, so the three places agree on whether the
        // local user survives.
        final boolean withUserInfo = code != 30208;
        clearAllUsers(withUserInfo);
        resetLocalVoiceEffect();
        if (withUserInfo) {
            if (mRtcEngine != null) {
                if (mIsExternalVideoSource) {
                    releaseExternalCapturer();
                }
                // Both audio hooks are detached before the external audio configs are dropped.
                mRtcEngine.setAudioFrameFilter(null);
                mRtcEngine.setAudioProcessObserver(null);
                // The external sub audio source is switched off in the engine only if it was
                // enabled, since the config object is discarded right after.
                if (externalSubAudioSourceConfig != null && externalSubAudioSourceConfig.enabled) {
                    mRtcEngine.setExternalAudioSource(false, 0, 0, 1);
                }
            }
            // A null token removes every pending runnable and message on the UI handler, so
            // nothing queued for the old room runs after the leave; mUIHandler must already exist
            // here.
            mUIHandler.removeCallbacksAndMessages(null);
            externalSubAudioSourceConfig = null;
            externalAudioSourceConfig = null;

            mStatus = STATUS_NONE;
        }

        if (mRtcEngine != null) {
            mRtcEngine.dealLeaveRoom(withUserInfo);
        }
        // Mixing tasks are cleared only on a notified leave, before the app gets onLeaveChannel.
        if (notifyLeave) {
            //清理混音文件任务
            clearAudioMixingTask();

            if (mCallback != null) {
                mCallback.onLeaveChannel(code);
            }
            // Maps the leave code to a connection state change from 1: 30207 gives (1, 2), 30206
            // gives (1, 3), and any other code, including 0, gives (1, 1).
            if (code == 30207) {
                postConnectStateChange(1, 2);
            } else if (code == 30206) {
                postConnectStateChange(1, 3);
            } else {
                postConnectStateChange(1, 1);
            }
        }

        PluginManager.configReportInfo(null, 0, 0);
        //清楚当前User信息
        rtcLoginParam.setUserID(0);
        rtcLoginParam.setUserName(null);
        rtcLoginParam.setRoomID(0);
        rtcLoginParam.setRoomName(null);
        rtcLoginParam.setAudioSubscribeOnlyBy(null);
    }

    /**
     * Keeps one render bound to at most one source before it is attached to uid. If the target is
     * a remote uid (non-zero and not self), the render is first taken off any local video. Then
     * remote users are scanned: for example, if render R is bound to user 5 and uid is 7, the
     * engine gets setRemoteVideoRender(null, 5, id), the entry is cleared and the scan stops at
     * that first match. A match on the same uid is skipped.
     */
    private void checkRender(IVideoRender render, long uid, String id) {
        //something wrong if bind a videoRender on other uid
        if (uid != mUserSelf.userId && uid != 0) {
            for (RtcUserInfo.VideoInfo videoInfo : mUserSelf.videoMap.values()) {
                if (render == videoInfo.videoRender) {
                    Trace.w(TAG, "setupVideoCanvas local render: " + render + " has bind in uid: " + mUserSelf.userId + " sourceId:" + id + " so unbind");
                    mRtcEngine.setLocalVideoRender(null);
                    videoInfo.videoRender = null;
                }
            }
        }

        for (int i = 0; i < mUserSparseArray.size(); i++) {
            RtcUserInfo info = mUserSparseArray.valueAt(i);
            if (info.videoMap.isEmpty()) {
                continue;
            }
            for (RtcUserInfo.VideoInfo videoInfo : info.videoMap.values()) {
                if (render == videoInfo.videoRender) {
                    if (info.userId != uid) {
                        Trace.w(TAG, "setupVideoCanvas sourceId: " + id + " remote render: " + render + " has bind in uid: " + info.userId + " so unbind");
                        mRtcEngine.setRemoteVideoRender(null, info.userId, id);
                        videoInfo.videoRender = null;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Only NERtcVideoView carries a watermark; any other render, or null, fails the instanceof
     * test and is left untouched.
     */
    private void clearRenderWatermark(IVideoRender render) {
        if (render instanceof NERtcVideoView) {
            NERtcVideoView videoView = (NERtcVideoView) render;
            videoView.setWatermarkConfig(null);
        }
    }

    /**
     * The field is read into a local and nulled before cancelling, so a second call finds nothing
     * to do. The task is both cancelled and removed from the UI queue, and the start time is reset
     * only when a task existed.
     */
    private void clearReconnectRunnable() {
        CancelableTask runnable = mReconnectRunnable;
        mReconnectRunnable = null;
        if (runnable != null) {
            runnable.cancel();
            Trace.i(TAG, "clear reconnectRunnable");
            removeCallbacksOnUI(runnable);
            mReconnectStartTime = 0;
        }
    }

    /**
     * Uses the same read, null, then cancel pattern for the join, switch and both media relay
     * tasks as clearReconnectRunnable does.
     */
    private void cancelAllCancelableTask() {
        clearReconnectRunnable();
        CancelableTask joinRoomTask = joinChannelTask;
        joinChannelTask = null;
        if (joinRoomTask != null) {
            joinRoomTask.cancel();
        }
        CancelableTask switchRoomTask = switchChannelTask;
        switchChannelTask = null;
        if (switchRoomTask != null) {
            switchRoomTask.cancel();
        }
        CancelableTask startMediaRelay = startMediaRelayTask;
        startMediaRelayTask = null;
        if (startMediaRelay != null) {
            startMediaRelay.cancel();
        }
        CancelableTask updateMediaRelay = updateMediaRelayTask;
        updateMediaRelayTask = null;
        if (updateMediaRelay != null) {
            updateMediaRelay.cancel();
        }
    }

    /**
     * Creates the external capturer once, under mExternalLock, and sizes it from the default local
     * video's publish profile (width, height, fps). The format flag is reset because the format
     * comes from the profile. Mirroring on the local render is turned off for the external frames.
     * mRtcEngine must be non-null.
     */
    private void createExternalCapturer() {
        synchronized (mExternalLock) {
            if (mExternalCapturer == null) {
                mExternalCapturer = mRtcEngine.createExternalVideoCapturer();
                RtcUserInfo.VideoInfo video = getVideoInfo(mUserSelf, "video-default");
                RtcVideoFrame frame = getVideoFrameByProfile(video.pubProfile);
                mExternalCapturer.setFormat(frame.width, frame.height, frame.fps);
                mIsExternalVideoSourceSetFormat = false;
                if (video.videoRender != null) {
                    video.videoRender.setMirror(false);
                }
            }
        }
    }

    /**
     * Remote users are released and the array emptied on every call; the local user is cleared
     * only when withUserInfo is true.
     */
    private void clearAllUsers(boolean withUserInfo) {
        Trace.i(TAG, "clearAllUsers , clear self : " + withUserInfo);
        if (withUserInfo) {
            clearUser(mUserSelf, true);
        }
        for (int i = 0; i < mUserSparseArray.size(); i++) {
            RtcUserInfo info = mUserSparseArray.valueAt(i);
            clearUser(info, true);
        }
        mUserSparseArray.clear();
    }

    /**
     * Watermarks are removed, when asked, before the render is released, and the user's own data
     * is cleared after all of its renders.
     */
    private void clearUser(RtcUserInfo user, boolean clearWatermark) {
        if (user == null) {
            return;
        }

        if (!user.videoMap.isEmpty()) {
            for (RtcUserInfo.VideoInfo video : user.videoMap.values()) {
                if (clearWatermark){
                    clearRenderWatermark(video.videoRender);
                }
                releaseRender(video.videoRender);
            }
        }
        user.clear();
    }

    /**
     * Removes every mix task from the engine, then drops the local references to effect, mixing
     * and ear-back tasks, so none of them keeps a stale engine task id.
     */
    private void clearAudioMixingTask() {
        if (mRtcEngine != null) {
            mRtcEngine.removeMixTaskAll();
        }
        mAudioEffectTasks.clear();
        mAudioMixingTask = null;
        mAudioEarBackTask = null;
    }

    /**
     * An interval of 0 stops audio level callbacks in the engine before the stats observer is
     * dropped.
     */
    private void clearStatsInternal() {
        mIsAudioLevelCallback = false;
        if (mRtcEngine != null) {
            mRtcEngine.setAudioLevelCallbackInterval(0);
        }
        mStatsObserver = null;
    }

    /**
     * Returns early when there is no ear-back task, no engine, or the task is already in the asked
     * state: with enable true and paused false, paused == !enable holds and nothing happens.
     * Enabling builds a new engine mix task first; if that fails, paused stays unchanged, so a
     * later call can try again.
     */
    private void enableEarBackInternal(boolean enable) {
        if (mAudioEarBackTask == null ||
                mRtcEngine == null || mAudioEarBackTask.paused == !enable) {
            return;
        }
        Trace.i(TAG, "enableEarBackInternal , enable : " + enable);
        if (enable) {
            int ret = createAudioMixingTask(mAudioEarBackTask, "enableEarBackInternal failed: ");
            if (ret != 0) {
                return;
            }
            mRtcEngine.addMixTask(mAudioEarBackTask.taskId);
        } else {
            mRtcEngine.removeMixTask(mAudioEarBackTask.taskId);
        }
        mAudioEarBackTask.paused = !enable;
    }

    /**
     * Volumes are converted with sdkVolumeToLavaVolume before they reach the engine. A negative id
     * is an engine error: it is logged after apiName and returned as an int, and taskId is left as
     * it was. Otherwise taskId is stored and 0 is returned.
     */
    private int createAudioMixingTask(RtcAudioTask effectTask, String apiName) {
        long id = mRtcEngine.createAudioMixTask(effectTask.type, effectTask.path,
                effectTask.sendEnabled, sdkVolumeToLavaVolume(effectTask.sendVolume),
                effectTask.playbackEnabled, sdkVolumeToLavaVolume(effectTask.playbackVolume),
                effectTask.currentTimestampMs,effectTask.sendWitchAudioType);
        if (id < 0) {
            Trace.e(TAG, apiName + id);
            return (int) id;
        } else {
            effectTask.taskId = id;
            return 0;
        }
    }

    /**
     * Non-zero codes below 30000 are moved into the 30000 range by absolute value: -5 becomes
     * 30005, 12 becomes 30012, while 0 and codes such as 30001 are returned unchanged.
     */
    private int engineCodeToRtcCode(int code) {
        if (code != 0) {
            //小于30000的非零错误码映射到30000以上
            if (code < 30000) {
                code = 30000 + Math.abs(code);
            }
        }
        return code;
    }

    /**
     * Failing to create the path is logged through android.util.Log, because the Trace is not yet
     * set up, and setup carries on anyway. The SDK level is mapped to a trace filter before the
     * file is attached.
     */
    private void createTrace(String path, int level) {
        if (!FileUtil.createFilePath(null, path)) {
            Log.e(TAG, "Create log file failed ,  path is : " + path);
        }

        Trace.CreateTrace();
        Trace.setTraceFilter(Trace.LavaLevelToTraceLevel(level));
        Trace.setTraceFile(path, false);
    }

    /**
     * Releases the trace that createTrace set up.
     */
    private void disposeTrace() {
        Trace.ReturnTrace();
    }
}
