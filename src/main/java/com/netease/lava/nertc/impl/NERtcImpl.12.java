/*
 * Sets up and drives a real-time audio/video engine: it builds the engine configuration, moves the
 * room state through join and leave, and answers camera, mute and render queries. init must run
 * first. It validates its arguments, resolves the log and dump directories, creates the trace log,
 * loads device compat settings, and fills an RTCEngineConfig from this object's fields, the audio
 * profile and the compat values. It then starts plugins and foreground monitoring, and initializes
 * the engine on the main thread. joinChannel and leaveChannel read and write the volatile mStatus
 * that the camera queries also check. Most public calls report an API event to PluginManager with
 * their result code.
 */
package com.netease.lava.nertc.impl;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.api.model.RTCRenderFpsInfo;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.base.util.Checker;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.audio.RtcAudioProfileParam;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.reporter.stats.AppStatusChange;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.vendor.earback.VendorAudioKitFactory;
import com.netease.lava.video.NV21ToBitmap;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.ForegroundMonitor;
import com.netease.lava.webrtc.HardwareVideoEncoder;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.voiceengine.IHardwareEarback;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音视频主模块，负责管理{@link ILavaRtcEngine}的加入和退出房间，提供媒体能力。
 */
public class NERtcImpl extends NERtcEx
        implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver,
        CameraVideoCapturer.AreaFocusCallback,
        ILavaRTCStatsReportCallback {

    /**
     * Dump 目录路径
     */
    private String mDumpPath;
    /**
     * 房间内用户列表
     */
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    /**
     * RTC 状态：1 已初始化，2 加入中，3 已加入，4 离开中
     */
    private volatile int mStatus = 1;

    /**
     * Engine 回调
     */
    private NERtcCallback mCallback;

    /**
     * Set to 1 by init; leaveChannel's failure path fires onLeaveChannel/onDisconnect only while
     * this differs from 1.
     */
    private volatile int mCallbackStatus;

    /**
     * UI 线程 Handler
     */
    private Handler mUIHandler;
    /**
     * Engine 对象
     */
    private ILavaRtcEngine mRtcEngine;

    /**
     * 外部硬件耳返
     */
    private IHardwareEarback mHardwareEarback;

    /**
     * 相机capture相关参数
     */
    private RtcCameraParam mCameraParam;
    /**
     * 相机类型
     */
    private int mCameraType = 1;
    /**
     * 硬件编码
     */
    private boolean mHWEncode = false;
    /**
     * 硬件解码
     */
    private boolean mHWDecode = false;

    /**
     * Both codec flags default to on and are copied into the engine config by init.
     */
    private boolean mH265Enabled = true;
    private boolean mNEVCEnabled = true;

    /**
     * 是否为直播模式 true:直播模式；false:通话模式
     */
    private boolean mLiveMode = false;

    /**
     * 是否采用加密方式传输
     */
    private boolean mEncryptEnabled = false;
    /**
     * 默认订阅所有用户的音频
     */
    private boolean mAutoSubscribeAudio = true;

    /**
     * 是否启用 ASL
     */
    private boolean mASLEnable = true;
    /**
     * 点对点场景下,对方退出后是否离开房间
     */
    private boolean mUserLeaveOnP2P = false;

    /**
     * 自己的用户信息
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * 设置扬声器是否静音
     */
    private boolean mPlayoutMute = false;
    /**
     * 设置录音设备是否静音
     */
    private boolean mRecordMute = false;
    /**
     * 音频场景
     */
    private int mAudioScenario = -1;

    /**
     * 是否是外部视频源
     */
    private boolean mIsExternalVideoSource;

    /**
     * App Key
     */
    private String mAppkey;

    /**
     * Taken from the option in init; a non-null compatServer in it replaces the built-in compat
     * server address.
     */
    private NERtcServerAddresses mServerAddress;

    /**
     * Never null after init, because a missing option is replaced by a default one; its logDir is
     * rewritten to the resolved directory.
     */
    private NERtcOption mOption;

    /**
     * Wall-clock time in milliseconds at which joinChannel started the join flow.
     */
    private long mCallJoinTimeMs;

    /**
     * 是否需要在failover期间执行leave操作
     */
    private volatile boolean mFailOverLeave = false;

    /**
     * Dump capture frames. 0 or 1 for on/ff
     */
    private int enableDumpCapturedYUV = 0;
    /**
     * Max size of space used for dumping capture frames, unit in MB
     */
    private int maxSpaceForDumpCapturedYUVMB = 1024;
    /**
     * Interval for dumping frames, unit is frame
     */
    private int dumpCapturedYUVInterval = 10;
    /**
     * Dump encoded frames. 0 or 1 for on/off
     */
    private int enableDumpEncodeYUV = 0;
    /**
     * Max size of space used for dumping encoded frames, unit in MB
     */
    private int maxSpaceForDumpEncodeYUVMB = 1024;
    /**
     * Interval for dumping encoded frames
     */
    private int dumpEncodeYUVInterval = 10;
    /**
     * Dump encoded video. 0 or 1 for on/off
     */
    private int enableDumpEncodedVideo = 0;
    /**
     * Max size of space used for dumping encoded vidoe, unit in MB
     */
    private int maxSpaceForDumpEncodedVideoMB = 512;

    /**
     * Dump decoded stream or not, 0 or 1 for on/off
     */
    private int enableDumpDecodeVideo = 0;
    /**
     * Max size of space used for dumping decoded stream, unit in MB
     */
    private int maxSpaceForDumpDecodeVideoMB = 512;
    /**
     * Dump docoded frames. 0 or 1 for on/ff
     */
    private int enableDumpDecodedYUV = 0;
    /**
     * Max size of space used for dumping docoded frames, unit in MB
     */
    private int maxSpaceForDumpDecodedYUVMB = 1024;
    /**
     * Interval for dumping decoded frames
     */
    private int dumpDecodedYUVInterval = 10;
    /**
     * Dump post processed frames. 0 or 1 for on/ff
     */
    private int enableDumpPostProcessedYUV = 0;
    /**
     * Max size of space used for dumping post processed frames, unit in MB
     */
    private int maxSpaceForDumpPostProcessedYUVMB = 1024;
    /**
     * Interval for dumping post processed frames
     */
    private int dumpPostProcessedYUVInterval = 10;

    /**
     * 记录老的身份信息
     */
    private volatile int oldRole = -1;

    /**
     * Registered with ForegroundMonitor at the end of init; each foreground/background switch
     * becomes an AppStatusChange event for PluginManager and a trace line.
     */
    private ForegroundMonitor.Observer foregroundOb = new ForegroundMonitor.Observer() {
        @Override
        public void onForegroundChanged(boolean isForeground) {
            AppStatusChange statusChange = new AppStatusChange(isForeground);
            PluginManager.reportEvent(statusChange);

            Trace.i("NERtcImpl", "onForegroundChanged: " + isForeground);
        }
    };

    /**
     * 记录流状态日志计数
     */
    private int mStatsLogUserCount = 0;

    /**
     * Builds one entry for each subscribed video stream of each user in mUserSparseArray. For
     * example, two users where the first has one subscribed and one unsubscribed stream and the
     * second has none yield an array of length 1. It returns null when there are no users, no
     * subscribed streams, or any Throwable during the walk.
     */
    @Override
    public RTCRenderFpsInfo[] getRenderFpsInfo() {
        int userCount = mUserSparseArray.size();
        if (userCount == 0) {
            return null;
        }
        // Initial capacity assumes about two video entries per user; the list grows if there are
        // more.
        List<RTCRenderFpsInfo> list = new ArrayList<>(userCount * 2);
        for (int i = 0; i < userCount; i++) {
            // The catch covers the whole user rather than one stream, so any failure discards
            // everything gathered so far and the method returns null.
            try {
                RtcUserInfo userInfo = mUserSparseArray.valueAt(i);
                for (RtcUserInfo.VideoInfo videoInfo : userInfo.videoMap.values()) {
                    if (videoInfo.isVideoSubscribed) {
                        RTCRenderFpsInfo fps = new RTCRenderFpsInfo();
                        fps.uid = userInfo.userId;
                        fps.videoType = videoInfo.videoType;
                        fps.toRenderFps = videoInfo.toRenderFps;
                        fps.renderFps = videoInfo.renderFps;
                        list.add(fps);
                    }
                }
            } catch (Throwable t) {
                Trace.w("NERtcImpl", "getRenderFpsInfo failed: " + t.getMessage());
                return null;
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        // The list is copied into an exactly sized array, so callers never see null slots.
        RTCRenderFpsInfo[] array = new RTCRenderFpsInfo[list.size()];
        list.toArray(array);
        return array;
    }

    /**
     * Order matters: logging, compat and directories are prepared before the engine config is
     * built, and the engine is initialized last, on the main thread. Argument errors are rethrown
     * as a plain Exception carrying only the checker's message.
     */
    @Override
    public void init(Context context, String appkey, NERtcCallback callback, NERtcOption option)
            throws Exception {
        // The trace log is created further down, so validation failures are logged through
        // android.util.Log instead of Trace.
        try {
            Checker.checkArgument(context != null, "context is null");
            Checker.checkArgument(callback != null, "callback is null");
            Checker.checkArgument(!TextUtils.isEmpty(appkey), "appkey is null");
        } catch (Exception e) {
            Log.e("NERtcImpl", "create NERtc exception -> " + e);
            // Only the message survives; the original exception type and stack are not kept.
            throw new Exception(e.getMessage());
        }

        // The application context is used for global state and plugins; the caller's context is
        // still passed to the hardware earback factory below.
        final Context appcontext = context.getApplicationContext();
        GlobalRef.init(appcontext, appkey);

        mOption = option;
        if (mOption == null) {
            mOption = new NERtcOption();
        }

        mServerAddress = mOption.serverAddresses;

        // logDir is overwritten with the ensured path, so the trace file path and
        // PluginManager.install both use the resolved directory.
        mDumpPath = ensureDumpDirectory(appkey);
        mOption.logDir = ensureLogDirectory(mOption.logDir, appkey);

        int logLevel = mOption.logLevel;
        // The SDK trace is always written to nertc_sdk.log inside the resolved log directory.
        String tracePath = new File(mOption.logDir, "nertc_sdk.log").getAbsolutePath();
        createTrace(tracePath, logLevel);

        printNERTCInfo();
        printParams();

        // The built-in compat server is used unless serverAddresses is non-null and has its own
        // compatServer.
        String compatServer = "https://lbs.netease.im/cc/nrtc/v2";
        if (mServerAddress != null && mServerAddress.compatServer != null) {
            compatServer = mServerAddress.compatServer;
        }
        Compat.init(GlobalRef.applicationContext, compatServer, true);
        // Compat must be loaded with the audio scenario and live mode before the
        // Compat.contains/adaptString reads later in this method.
        int scene = getAudioScenario();
        Trace.i("NERtcImpl", "Compat.load audioScenario: " + scene);
        Compat.load(false, scene, mLiveMode);

        mUIHandler = new Handler(Looper.getMainLooper());

        mAppkey = appkey;
        mCallback = callback;
        // Resetting both status fields to 1 puts the object in the initialized state, which
        // joinChannel requires.
        mStatus = 1;
        mCallbackStatus = 1;
        RTCEngineConfig config = new RTCEngineConfig();
        config.setDeviceModel(Build.MODEL);
        config.setLogLevel(logLevel);
        config.setLogPath(tracePath);
        config.setBaseVideoDataDumpDirectory(ensureVideoDumpDirectory());
        // Fixed engine settings come first; camera type, codec switches and the EGL context come
        // from fields and the option.
        config.setAudioLayer(0);

        config.setAudioAecType(2);
        config.setCameraType(mCameraType);
        config.setVideoHwEncode(mHWEncode);
        config.setVideoHwDecode(mHWDecode);
        config.setH265Enabled(mH265Enabled);
        config.setNEVCEnabled(mNEVCEnabled);
        config.setEglSharedContext(getEglBaseContext(mOption.eglContext));

        // Encoder preset and profile are read from compat only for software encoding, and only
        // when compat holds the key; "quality1" and "baseline" are the fallbacks passed to
        // adaptString.
        if (!mHWEncode) {
            if (Compat.contains(CompatibleKey.KEY_VIDEO_ENCODE_PRESET)) {
                config.setVideoEncoderPreset(
                        Compat.adaptString(CompatibleKey.KEY_VIDEO_ENCODE_PRESET, "quality1"));
            }
            if (Compat.contains(CompatibleKey.KEY_VIDEO_ENCODE_PROFILE)) {
                config.setVideoEncoderProfile(
                        Compat.adaptString(CompatibleKey.KEY_VIDEO_ENCODE_PROFILE, "baseline"));
            }
        }
        mHardwareEarback = VendorAudioKitFactory.createHardwareEarbackInstance(context);
        // 加密方式
        config.setEncryptEnabled(mEncryptEnabled);

        // When no audio profile is available the config keeps its own audio defaults.
        final RtcAudioProfileParam profileParam = getAudioProfile();
        if (profileParam != null) {
            Trace.i("NERtcImpl", "audioProfile: " + profileParam);
            config.setAudioEncodeSamplerate(profileParam.getAudioEncodeSamplerate());
            config.setAudioEncodeMaxbitrate(profileParam.getAudioEncodeMaxbitrate());
            config.setAudioUseStereoSender(profileParam.isAudioUseStereoSender());
            config.setAudioUseStereoReceiver(profileParam.isAudioUseStereoReceiver());
            config.setAudioEncodeMode(profileParam.getAudioEncodeMode());
            config.setAudioSource(profileParam.getAudioSource());
            config.setAudioStreamType(profileParam.getAudioStreamType());
            config.setAudioModeType(profileParam.getAudioModeType());
            config.setAudioProfile(profileParam.getAudioProfile());
            config.setAudioScenario(profileParam.getAudioScenario());
        }

        // Frame-drop counts handed to the engine at hardware encoder and decoder start (2 for the
        // encoder, 0 for the decoder); needCreateTrace is false because the trace was already
        // created above.
        config.setEnableH264HighProfile(false);
        config.needCreateTrace = false;
        config.setInitHwEncoderDropFrame(2);
        config.setInitHwDecoderDropFrame(0);

        // Dump switches use 0/1 and default to 0, so no frames are dumped unless these fields were
        // changed before init.
        config.setDumpCapturedYUVEnabled(enableDumpCapturedYUV);
        config.setMaxSpaceForDumpCapturedYUVMB(maxSpaceForDumpCapturedYUVMB);
        config.setDumpCapturedYUVInterval(dumpCapturedYUVInterval);
        config.setDumpEncodeYUVEnabled(enableDumpEncodeYUV);
        config.setMaxSpaceForDumpEncodeYUVMB(maxSpaceForDumpEncodeYUVMB);
        config.setDumpEncodeYUVInterval(dumpEncodeYUVInterval);
        config.setDumpEncodedVideoEnabled(enableDumpEncodedVideo);
        config.setMaxSpaceForDumpEncodedVideoMB(maxSpaceForDumpEncodedVideoMB);
        config.setDumpDecodeVideoEnabled(enableDumpDecodeVideo);
        config.setMaxSpaceForDumpDecodeVideoMB(maxSpaceForDumpDecodeVideoMB);
        config.setDumpDecodedYUVEnabled(enableDumpDecodedYUV);
        config.setMaxSpaceForDumpDecodedYUVMB(maxSpaceForDumpDecodedYUVMB);
        config.setDumpDecodedYUVInterval(dumpDecodedYUVInterval);
        config.setDumpPostProcessedYUVEnabled(enableDumpPostProcessedYUV);
        config.setMaxSpaceForDumpPostProcessedYUVMB(maxSpaceForDumpPostProcessedYUVMB);
        config.setDumpPostProcessedYUVInterval(dumpPostProcessedYUVInterval);

        // Scenario 3 forces a stereo receiver even if the audio profile above set it off, so this
        // line must stay after the profile block.
        if (mAudioScenario == 3) {
            config.setAudioUseStereoReceiver(true);
        }

        // Compat adjustments are applied after every explicit setting on the config.
        setCompat(config);

        PluginManager.install(appcontext, appkey, mOption.logDir, mOption.serverAddresses);

        // Monitoring runs on the shared misc thread's handler; the observer is added after
        // monitoring starts.
        ForegroundMonitor.getInstance().startMonitor(SharedThread.getMisc().getHandler());

        ForegroundMonitor.getInstance().addObserver(foregroundOb);

        NV21ToBitmap.getInstance().init(appcontext);

        // initLava always runs on the main thread; from another thread the blocking call makes
        // init return only once the engine is initialized.
        if (isMainThread()) {
            initLava(appcontext, config);
        } else {
            ThreadUtils.runOnUiThreadBlocking(
                    () -> {
                        initLava(appcontext, config);
                    });
        }


        // The init event always reports code 0, with the log level as its only parameter.
        Map<String, Object> param = new HashMap<>();
        param.put("logLevel", logLevel);

        PluginManager.reportApiEvent("init", 0,
                param);
    }

    /**
     * 查询【主流】摄像头是否支持曝光对焦功能,判断摄像头是否支持在手动对焦前锁定 3A
     *
     * @return true：支持、false：不支持
     */
    @Override
    public boolean isCameraExposurePositionSupported() {
        // Answers only while status is 1 or 3. A null engine, a missing camera or a thrown
        // exception falls through to the warning and returns false, so false also means "unknown".
        ApiCounter.addCount(ApiCounter.INDEX_isCameraExposurePositionSupported);

        if (mRtcEngine != null && (mStatus == 1
                || mStatus == 3)) {
            try {
                if (mRtcEngine.getCamera() != null) {
                    boolean isSupported =
                            mRtcEngine.getCamera().isCameraExposurePositionSupported();
                    Trace.i("NERtcImpl", "isCameraExposurePositionSupported: " + isSupported);
                    return isSupported;
                }
            } catch (Exception e) {
                Trace.w("NERtcImpl", "call isCameraExposurePositionSupported failed: " + e.getMessage());
            }
        }

        Trace.w("NERtcImpl", "call isCameraExposurePositionSupported failed,camera not started ");
        return false;
    }

    /**
     * 主流是否支持摄像头聚焦
     *
     * @return true：支持、false：不支持
     */
    @Override
    public boolean isCameraFocusSupported() {
        // Same gating as the exposure query: status 1 or 3 with a camera present, otherwise false.
        ApiCounter.addCount(ApiCounter.INDEX_isCameraFocusSupported);

        if (mRtcEngine != null && (mStatus == 1
                || mStatus == 3)) {
            try {
                if (mRtcEngine.getCamera() != null) {
                    boolean isSupported = mRtcEngine.getCamera().isCameraFocusSupported();
                    Trace.i("NERtcImpl", "isCameraFocusSupported: " + isSupported);
                    return isSupported;
                }
            } catch (Exception e) {
                Trace.w("NERtcImpl", "call isCameraFocusSupported failed: " + e.getMessage());
            }
        }

        Trace.w("NERtcImpl", "call isCameraFocusSupported failed,camera not started ");
        return false;
    }

    /**
     * 判断主流摄像头是否支持闪光灯
     *
     * @return true：支持、false：不支持
     */
    @Override
    public boolean isCameraTorchSupported() {
        // Torch support is read from the engine's camera; any other state, a missing camera or an
        // exception gives false.
        ApiCounter.addCount(ApiCounter.INDEX_isCameraTorchSupported);

        if (mRtcEngine != null && (mStatus == 1
                || mStatus == 3)) {
            try {
                if (mRtcEngine.getCamera() != null) {
                    boolean isSupported = mRtcEngine.getCamera().isCameraTorchSupported();
                    Trace.i("NERtcImpl", "isCameraTorchSupported: " + isSupported);
                    return isSupported;
                }
            } catch (Exception e) {
                Trace.w("NERtcImpl", "call isCameraTorchSupported failed: " + e.getMessage());
            }
        }

        Trace.w("NERtcImpl", "call isCameraTorchSupported failed,camera not started ");
        return false;
    }

    /**
     * 主流摄像头是否支持视频缩放功能
     *
     * @return true：支持、false：不支持
     */
    @Override
    public boolean isCameraZoomSupported() {
        // Zoom support follows the same status check and fallback to false.
        ApiCounter.addCount(ApiCounter.INDEX_isCameraZoomSupported);

        if (mRtcEngine != null && (mStatus == 1
                || mStatus == 3)) {
            try {
                if (mRtcEngine.getCamera() != null) {
                    boolean isSupported = mRtcEngine.getCamera().isCameraZoomSupported();
                    Trace.i("NERtcImpl", "isCameraZoomSupported: " + isSupported);
                    return isSupported;
                }
            } catch (Exception e) {
                Trace.w("NERtcImpl", "call isCameraZoomSupported failed: " + e.getMessage());
            }
        }

        Trace.w("NERtcImpl", "call isCameraZoomSupported failed,camera not started ");
        return false;
    }

    /**
     * 查询播放设备是否静音
     *
     * @return true: 是 mute 状态, false: 不是 mute 状态
     */
    @Override
    public boolean isPlayoutDeviceMute() {
        ApiCounter.addCount(ApiCounter.INDEX_isPlayoutDeviceMute);
        // Returns the cached flag without asking the engine.
        return mPlayoutMute;
    }

    /**
     * 查询录音设备是否静音
     *
     * @return true: 是 mute 状态, false: 不是 mute 状态
     */
    @Override
    public boolean isRecordDeviceMute() {
        ApiCounter.addCount(ApiCounter.INDEX_isRecordDeviceMute);
        return mRecordMute;
    }

    @Override
    public boolean isSpeakerphoneOn() {
        // False whenever the engine has not been created.
        return mRtcEngine != null && mRtcEngine.isSpeakerphoneOn();
    }

    /**
     * 加入房间
     *
     * @param tokenInfo 保留参数, 目前可设为 null
     * @param roomName  频道名
     * @param myUid     用户 id
     * @return 返回值为0表示引擎启动房间加入流程成功
     */
    @Override
    public int joinChannel(String tokenInfo, String roomName, long myUid) {
        // Only the first third of the token is logged; a 30-character token shows 10 characters,
        // and a null token shows "null".
        Trace.i("NERtcImpl", "joinChannel token: " + ((tokenInfo == null) ? "null" : tokenInfo.substring(0, tokenInfo.length() / 3))
                + " channelName: " + roomName + " uid: " + myUid + " negative: " + GlobalRef.enableNegativeUid);
        int errorCode = 0;

        final long uid = checkUid(myUid);
        // Checks run in order: an empty room name gives 30003 before status is looked at; a status
        // other than 1 or a null engine gives 30005.
        if (TextUtils.isEmpty(roomName)) {
            // 参数错误
            errorCode = 30003;
        } else if (mStatus != 1) {
            // 非初始化状态调用joinChannel错误提示
            Trace.e("NERtcImpl", "joinChannel error: statue illegal!");
            errorCode = 30005;
        } else if (mRtcEngine != null) {
            // Per-session state from an earlier join is cleared before the new join starts:
            // pending tasks, old role, the P2P leave and failover flags, the stats log counter and
            // audio mixing tasks.
            cancelAllCancelableTask();
            // 加入中
            mStatus = 2;

            oldRole = -1;
            mUserLeaveOnP2P = false;
            mFailOverLeave = false;


            mStatsLogUserCount = 0;
            mCallJoinTimeMs = System.currentTimeMillis();

            clearAudioMixingTask();

            joinChannelImpl(tokenInfo, roomName, uid);
            // The local user's id is set to the checked uid, not the raw myUid argument.
            mUserSelf.userId = uid;
        } else {
            Trace.e("NERtcImpl", "joinChannel error: engine is null");
            errorCode = 30005;
        }
        // The event is reported on every path, including errors, with the token, room name and
        // checked uid.
        Map<String, Object> param = new HashMap<>();
        param.put("token", tokenInfo);
        param.put("came", roomName);
        param.put("local_uid", uid);

        PluginManager.reportApiEvent("joinChannel", errorCode, param);
        return errorCode;
    }

    /**
     * 离开包间
     *
     * @return 0离开成功
     */
    @Override
    public int leaveChannel() {
        Trace.i("NERtcImpl", "leaveChannel");
        int errorCode;

        // A null engine is the only case that returns 30005; every other path returns the code
        // mapped from 0.
        if (mRtcEngine == null) {
            errorCode = 30005;
            Trace.e("NERtcImpl", "leaveChannel failed rtcEngine is null");
        } else {
            // leave channel后取消一些未完成的任务
            cancelAllCancelableTask();
            // Camera parameters are dropped even if no room was joined.
            mCameraParam = null;

            // In status 1 nothing is left to leave, so only cleanup runs: the task cancel above
            // and the screen-cast reset below.
            if (mStatus != 1) {

                // 结束前，进行一次日志上传
                uploadLogTraceInfoOnce();

                // 离开中
                mStatus = 4;
                Trace.i("NERtcImpl", "leaveChannel call mRtcEngine.leaveRoom");

                // 停止转发
                mRtcEngine.stopMediaRelay();
                if (mIsExternalVideoSource) {
                    releaseExternalCapturer();
                }
                // If leaveRoom fails, the state goes straight back to 1 and the leave and
                // disconnect callbacks are posted to the UI thread, so the app still sees the room
                // end.
                int result = mRtcEngine.leaveRoom(0);
                if (result != 0) {
                    Trace.w("NERtcImpl", "leaveChannel modify status: " + mStatus);
                    mStatus = 1;
                    postOnUI(() -> {
                        if (mCallback != null && mCallbackStatus != 1) {
                            mCallback.onLeaveChannel(0);
                            mCallback.onDisconnect(0);
                        }
                    });
                }
                // Stats are cleared whatever leaveRoom returned.
                clearStatsInternal();
                Trace.i("NERtcImpl", "leaveChannel call mRtcEngine.leaveRoom return: " + result);

            }
            // Screen-cast mode on the hardware encoder is switched off on every leave, in any
            // state.
            HardwareVideoEncoder.setScreenCast(false);
            // The returned code comes from 0, not from leaveRoom's result.
            errorCode = engineCodeToRtcCode(0);
        }
        PluginManager.reportApiEvent("leaveChannel", errorCode);
        return errorCode;
    }

    /**
     * 开关本地音频发送。
     *
     * @param mute true，停止发送本地音频；false，恢复发送本地音频
     * @return int 0：方法被成功调用，如果没有加入房间，收到返回值0，等到真正操作时候才会判断。 <br/>
     * 大于0：返回的错误码。
     */
    @Override
    public int muteLocalAudioStream(boolean mute) {
        Trace.i("NERtcImpl", "muteLocalAudioStream: " + mute);

        // Stream index 0 is used here; muteLocalSubStreamAudio passes 1 to the same helper.
        int resultCode = muteLocalAudioStreamInternal(mute, 0);

        Map<String, Object> params = new HashMap<>();
        params.put("mute", mute);

        PluginManager.reportApiEvent("muteLocalAudioStream", resultCode, params);
        return resultCode;
    }

    /**
     * 开关本地辅流音频发送。
     *
     * @param mute true，停止发送；false，恢复发送
     * @return 0：方法被成功调用；大于0：返回的错误码。
     */
    @Override
    public int muteLocalSubStreamAudio(boolean mute) {
        Trace.i("NERtcImpl", "muteLocalSubStreamAudio: " + mute);

        int resultCode = muteLocalAudioStreamInternal(mute, 1);

        Map<String, Object> params = new HashMap<>();
        params.put("mute", mute);

        PluginManager.reportApiEvent(" muteLocalSubStreamAudio", resultCode, params);
        return resultCode;
    }

    /**
     * 设置发送本地视频流
     *
     * @param enable true：不发送
     *               false：发送
     * @return 0：方法被成功调用，如果没有加入房间，收到返回值0，等到真正操作时候才会判断。
     * 大于0：返回的错误码。
     */
    @Override
    public int muteLocalVideoStream(boolean enable) {
        // true mutes the video. The request is stored on the local default video entry before any
        // check, so it is kept even when the engine call is skipped.
        Trace.i("NERtcImpl", "muteLocalVideoStream: " + enable);
        int resultCode;
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        videoInfo.isVideoMuted = enable;

        // If isValidStatus() fails or the local video has not started, 0 is returned without an
        // engine call.
        if (!isValidStatus() || !videoInfo.isVideoStarted) {
            Trace.w("NERtcImpl", "cache muteLocalVideoStream , status : " + isValidStatus() + " , video start : " + videoInfo.isVideoStarted);
            resultCode = 0;
        } else {
            // Engine mute/unmute results are mapped to RTC codes.
            resultCode = engineCodeToRtcCode(enable ? mRtcEngine.muteVideo() : mRtcEngine.unMuteVideo());
        }

        Map<String, Object> params = new HashMap<>();
        params.put("mute", enable);

        PluginManager.reportApiEvent("muteLocalVideoStream", resultCode, params);
        return resultCode;
    }

    @Override
    public void onASLEnable(boolean aslISOpen) {
        // Stores the ASL flag. Subscriptions are rebatched only when audio auto-subscribe is on;
        // otherwise only the flag changes.
        Trace.i("NERtcImpl", "onASLEnable: " + aslISOpen);

        mASLEnable = aslISOpen;

        if (!mAutoSubscribeAudio) {
            return;
        }
        // On the UI thread, every user whose audio has started gets the new subscribed state. Only
        // those whose state actually flips are sent to the engine. For example, with ASL on, a
        // started unsubscribed user A, a started subscribed user B and a not-started user C give
        // the list [A].
        postOnUI(
                () -> {
                    List<Long> list = new ArrayList<>();
                    int size = mUserSparseArray.size();
                    RtcUserInfo.AudioInfo audioInfo;
                    for (int i = 0; i < size; i++) {
                        try {
                            audioInfo = mUserSparseArray.valueAt(i).audioInfo;
                            if (audioInfo.isAudioStarted) {
                                if (aslISOpen) {
                                    if (!audioInfo.isAudioSubscribed) {
                                        list.add(audioInfo.uid);
                                    }
                                } else {
                                    if (audioInfo.isAudioSubscribed) {
                                        list.add(audioInfo.uid);
                                    }
                                }
                                // The flag is set even for users already in the target state;
                                // users whose audio has not started are left unchanged.
                                audioInfo.isAudioSubscribed = aslISOpen;
                            }
                        } catch (Exception e) {
                            Trace.w("NERtcImpl", "subscribe user audio failed ,e: " + e.getMessage());
                        }
                    }

                    // One batch call is made even if the list is empty; a nonzero result is only
                    // logged, and the local flags stay changed.
                    int unconverted = aslISOpen ? mRtcEngine.subscribeRemoteAudioStreams(list)
                            : mRtcEngine.unSubscribeRemoteAudioStreams(list);
                    if (unconverted != 0) {
                        Trace.w(
                                "NERtcImpl",
                                (aslISOpen ? "" : "un") + "subscribe remote audio streams failed , code : " + unconverted);
                    }
                });
    }
}
