/*
 * Wraps one native real-time audio/video engine behind the ILavaRtcEngine API. getInstance returns
 * a single lazily built object whose constructor loads the native library. initialize writes audio
 * settings, logging, an EGL context and optional hardware codec factories into the config before
 * creating the native engine, and dispose tears everything down in a fixed order. Most public
 * calls check that the native handle is nonzero, forward to a matching native method, and return
 * -100000 when no engine exists. Video output goes through ProxyVideoRender objects kept per uid
 * and source id, so native code holds one stable sink while the app attaches or detaches its own
 * render, and device callbacks are relayed to the registered observer or sink.
 */
package com.netease.lava.impl;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.util.Log;
import android.util.LongSparseArray;

import com.netease.lava.api.IAudioFrameFilter;
import com.netease.lava.api.IAudioProcessObserver;
import com.netease.lava.api.ILavaAudioProcessObserver;
import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCAudioFrameObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoCapturer;
import com.netease.lava.api.IVideoFrameFilter;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.IVideoSnapShot;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioFrameRequestFormat;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCAudioProfileParam;
import com.netease.lava.api.model.RTCCompatParam;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.api.model.RTCIceServerParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCMediaRelayParam;
import com.netease.lava.api.model.RTCQosCompatParam;
import com.netease.lava.api.model.RTCRecordParam;
import com.netease.lava.api.model.RTCServerParam;
import com.netease.lava.api.model.RTCSocksProxyOptions;
import com.netease.lava.api.model.RTCVideoCompatParam;
import com.netease.lava.api.model.RTCVideoEncoderConfigure;
import com.netease.lava.audio.AudioDeviceCompatibility;
import com.netease.lava.audio.AudioDeviceUtils;
import com.netease.lava.audio.LavaAudioDeviceManager;
import com.netease.lava.base.util.CommonUtils;
import com.netease.lava.base.util.FileUtil;
import com.netease.lava.base.util.NativeLibLoader;
import com.netease.lava.base.util.NativeVersion;
import com.netease.lava.base.util.SystemPermissionUtils;
import com.netease.lava.video.VideoCompatHelper;
import com.netease.lava.video.VideoHwHelper;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.CompatVideoCodecInfo;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.HardwareVideoDecoderFactory;
import com.netease.lava.webrtc.HardwareVideoEncoderFactory;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.Size;
import com.netease.lava.webrtc.SurfaceViewRenderer;
import com.netease.lava.webrtc.VideoSink;
import com.netease.lava.webrtc.m0;
import com.netease.lava.webrtc.voiceengine.WebRtcAudioManager;
import com.netease.lava.webrtc.voiceengine.WebRtcAudioRecord;
import com.netease.lava.webrtc.voiceengine.WebRtcAudioTrack;
import com.netease.lava.webrtc.voiceengine.WebRtcAudioUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

/**
 * Implements the audio device manager, audio record, audio track and camera event interfaces
 * itself, so initialize can hand this one object to each of them; each callback becomes a call on
 * the device observer or the engine sink, or only a log line.
 */
public class LavaRtcEngineImpl extends ILavaRtcEngine implements
        LavaAudioDeviceManager.AudioManagerEvents,
        WebRtcAudioRecord.WebRtcAudioRecordStateCallback,
        WebRtcAudioTrack.WebRtcAudioTrackStateCallback,
        CameraVideoCapturer.CameraEventsHandler {

    private static final String TAG = "LavaRtcEngine";

    /**
     * Holder idiom: the JVM initializes this nested class once, on the first getInstance call, so
     * exactly one engine object exists and the native library is loaded at that moment rather than
     * when the outer class loads.
     */
    private static class SingletonHolder {
        static LavaRtcEngineImpl instance = new LavaRtcEngineImpl();
    }

    /**
     * Returns the same object across initialize/dispose cycles; state is reset by dispose and
     * rebuilt by initialize rather than by creating a new instance.
     */
    public static LavaRtcEngineImpl getInstance() {
        return LavaRtcEngineImpl.SingletonHolder.instance;
    }

    /**
     * Loading the library in the constructor binds every native method below before any public
     * call can reach one.
     */
    private LavaRtcEngineImpl() {
        NativeLibLoader.loadLibrary("nertc_sdk");
    }

    // RTCEngine 实例
    private volatile long mNativeRtcEngine = 0;
    // RTCEngine 对外回调接口
    private ILavaRTCEngineSink mSink;
    // RTCEngine 视频硬件编解码需要
    private EglBase mEglBase;
    // RTCEngine 音频设备管理
    private LavaAudioDeviceManager mAudioDeviceManager;
    // RTCEngine 音频 观测者
    private ILavaRTCAudioDeviceObserver mAudioDeviceObserver;
    // RTCEngine 环回的特殊uid
    private final int LOOP_BACK_ID = -1;
    // RTCEngine 本端用户的uid
    private final int LOCAL_USER_ID = 0;
    // RTCEngine 外部视频采集器
    private LavaExternalVideoCapturer mExternalVideoCapturer;
    /**
     * Render proxies keyed first by uid (0 for local camera and screen share, -1 for loopback,
     * remote uids otherwise) and then by source id; native code receives the proxy as its sink
     * while the app's render is attached or detached as the proxy's target.
     */
    private LongSparseArray<HashMap<String, ProxyVideoRender>> mRenderSparseArray = new LongSparseArray<>();
    /**
     * Lookup from generateResKey(profile, cropMode) to encode width and height; rebuilt by each
     * initialize after nativeCreate and read by setResByProfileAndCropMode.
     */
    private HashMap<String, Size> resolutionMap;


    /**
     * True only when initialize created the trace itself (log path given and needCreateTrace set),
     * so dispose returns the trace only in that case.
     */
    private boolean mIsTraceCreated = false;
    /**
     * Passed to the audio device manager on each joinRoom; setAudioFocusMode only changes this
     * field, so a new mode takes effect at the next join.
     */
    private int audioFocusMode = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;

    /**
     * Format remembered by setExternalAudioRender and passed to every pullExternalAudioFrame; both
     * fields are 0 after initialize and after dispose until the app sets them.
     */
    private int mExternalAudioSampleRate = 0;
    private int mExternalAudioChannels = 0;
    /**
     * Tracks the external audio source state for tag 0 only; while true, startAudio skips the
     * microphone permission check.
     */
    private boolean externalAudioEnable;
    /**
     * Crop mode last given to setVideoConfig's camera path through setVideoCropMode; screen share
     * and external capture always look up sizes with crop mode 0.
     */
    private int mVideoCropMode = 0;
    /**
     * Compat plan string taken from the config's fps-per-resolution setting; null turns off the
     * frame rate adjustment in setFpsByCompat.
     */
    private String fpsCompat = null;

    /**
     * Shared guard for most public calls: a zero handle means initialize has not run, nativeCreate
     * failed, or dispose has cleared it. The error is logged on every failed check and callers
     * turn false into -100000 or null.
     */
    private boolean checkEngineInitialized() {
        if (mNativeRtcEngine == 0) {
            Trace.e(TAG, "lavaRtc engine not created");
            return false;
        }
        return true;
    }

    /**
     * Compares the version reported by the loaded native library with the version compiled into
     * the Java side and throws an Error on mismatch, so a mismatched library stops initialize
     * before any native object is created.
     */
    private void checkNativeLibrary() throws Error {
        if (versionCode() != NativeVersion.buildVersionCode()) {
            throw new Error("native lib version wrong!!!");
        } else {
            Log.d(TAG, "check nrtc_sdk.so ok");
        }
    }

    /**
     * Makes sure the log path exists, creates the native trace, converts the public log level into
     * a trace filter and points output at the given file, then records that this instance owns the
     * trace.
     */
    private void createTrace(String path, int level) {
        FileUtil.createFilePath(null, path);
        Trace.CreateTrace();
        int traceLevel = Trace.LavaLevelToTraceLevel(level);
        Trace.setTraceFilter(traceLevel);
        Trace.setTraceFile(path, false);
        mIsTraceCreated = true;
    }

    /**
     * Order matters: the global context first, then trace and audio settings, then the EGL
     * context, codec factories and camera handler are written into config before nativeCreate
     * reads it. A version mismatch or a second initialize without dispose throws; false is
     * returned only when nativeCreate yields a zero handle.
     */
    public boolean initialize(Context appContext, RTCEngineConfig config, ILavaRTCEngineSink sink) {
        checkNativeLibrary();
        // A live handle means dispose was not called; going on would overwrite mNativeRtcEngine
        // and lose the existing native engine, so this fails loudly instead.
        if (mNativeRtcEngine != 0) {
            throw new RuntimeException("LavaEngine is created and did not released");
        }
        // Reset so a flag left from a previous cycle cannot make dispose return a trace this cycle
        // did not create.
        mIsTraceCreated = false;
        Context applicationContext = appContext.getApplicationContext();
        // GlobalRef.applicationContext is what startVideo, startPreview and startAudio hand to the
        // permission checks, so it must be set before any of them runs.
        GlobalRef.init(applicationContext);
        // Without a log path neither the trace nor the startup info is written; with
        // needCreateTrace false the info and create message are still logged but mIsTraceCreated
        // stays false, so dispose will not return the trace.
        if (config.getLogPath() != null) {
            if (config.needCreateTrace) {
                createTrace(config.getLogPath(), config.getLogLevel());
            }
            CommonUtils.printCommonInfo();
            Trace.i(TAG, "lavaRtc engine create");
        }
        // Stores audio source, stream type and mode in the static AudioDeviceCompatibility fields
        // and sets the WebRTC sample rate and stereo flags before the native engine is built.
        setAudioProfile(config);
        setFpsCompat(config.getFpsPerRes());
        enableWebrtcJavaLog();
        // Builds or reuses the engine's EGL base around the context from config and writes the
        // resulting context back into config, so native code and the hardware codec factories
        // share one context.
        EglBase.Context eglSharedContext = getEglSharedContext(config.getEglSharedContext());
        config.setEglSharedContext(eglSharedContext);
        // Must follow the EGL step: the hardware encoder and texture decoder factories are
        // constructed with the shared context obtained just above.
        isNeedHardwareFactory(config, eglSharedContext, config.get1V1Mode());
        // Registers this object for camera events; onCameraClosed and the other camera callbacks
        // below forward them to mSink.
        config.setCameraEventsHandler(this);
        mAudioDeviceManager = LavaAudioDeviceManager.create(applicationContext);
        mSink = sink;
        // mSink is assigned just before this call so it is already set once the engine exists. The
        // returned handle is the one every later native call receives; 0 means creation failed.
        mNativeRtcEngine = nativeCreate(applicationContext, config, sink);
        // Clears any external render format from a previous cycle, so pullExternalAudioFrame
        // passes 0 rate and 0 channels until setExternalAudioRender runs.
        mExternalAudioSampleRate = 0;
        mExternalAudioChannels = 0;
        // Static registrations: audio track and record state changes from the WebRTC voice engine
        // reach the onWebRtcAudio* methods below.
        WebRtcAudioTrack.setStateCallback(this);
        WebRtcAudioRecord.setStateCallback(this);
        //init resolutionMap
        buildResolutionMap();
        // True when a native engine now exists; the resolution table is rebuilt on every
        // initialize whatever the outcome.
        return mNativeRtcEngine != 0;
    }

    /**
     * Teardown order matters: audio manager and observers first, render proxies next, then the
     * native engine, then EGL and logging, with the trace returned last. The handle stays nonzero
     * until releaseObservers has run, because setAudioFrameFilter(null) only reaches native code
     * while checkEngineInitialized passes.
     */
    @Override
    public void dispose() {
        // Forgets the external capturer, so startVideo and setVideoConfig use camera behaviour
        // again in the next cycle.
        mExternalVideoCapturer = null;
        //释放AudioManager里的内容
        releaseAudioManager();
        //释放音频帧回调等Observer
        releaseObservers();
        //释放视频渲染包装类的内容
        removeAllProxyRender();
        //释放Native
        long lavaRTCEngine = mNativeRtcEngine;
        // The volatile handle is zeroed before nativeDispose, so a call on another thread that
        // reads it after this point sees an uninitialized engine and returns early instead of
        // using a handle being destroyed.
        mNativeRtcEngine = 0;
        if (lavaRTCEngine != 0) {
            nativeDispose(lavaRTCEngine);
        }
        //其余释放
        if (mEglBase != null) {
            // Releases the EGL base created in initialize or by the public getEglSharedContext;
            // nulling it lets the next cycle create a fresh one.
            mEglBase.release();
            mEglBase = null;
        }
        // Device callbacks copy mSink into a local and test it for null, so from here on they only
        // log.
        mSink = null;
        // Removes the logger injected by enableWebrtcJavaLog before the trace is returned below.
        disableWebrtcJavaLog();
        Trace.i(TAG, "lavaRtc engine dispose");
        // destroy native trace after all other traces are released
        if (mIsTraceCreated) {
            Trace.ReturnTrace();
        }
        mIsTraceCreated = false;
        // Resets external audio state so the next initialize of this reused singleton starts with
        // no external render format and with the microphone permission check in force.
        mExternalAudioSampleRate = 0;
        mExternalAudioChannels = 0;
        externalAudioEnable = false;
    }

    /**
     * The observer is cleared before stop, so any device event the manager reports while shutting
     * down is no longer forwarded to the app.
     */
    private void releaseAudioManager() {
        mAudioDeviceObserver = null;
        LavaAudioDeviceManager audioDeviceManager = mAudioDeviceManager;
        if (audioDeviceManager != null) {
            audioDeviceManager.stop();
            mAudioDeviceManager = null;
        }
    }

    /**
     * Detaches the audio frame filter through the public setter, so this must run while the native
     * handle is still nonzero.
     */
    private void releaseObservers() {
        setAudioFrameFilter(null);
    }


    /*
     * 初始化相关接口
     * */

    private void setAudioProfile(RTCEngineConfig config) {
        // -1 means leave the static AudioDeviceCompatibility value as it is; the mode and stream
        // type stored here are what setSpeakerphoneOn later reads.
        if (config.getAudioSource() != -1) {
            AudioDeviceCompatibility.audioSource = config.getAudioSource();
        }
        if (config.getAudioStreamType() != -1) {
            AudioDeviceCompatibility.streamType = config.getAudioStreamType();
        }
        if (config.getAudioModeType() != -1) {
            AudioDeviceCompatibility.audioMode = config.getAudioModeType();
        }
        // The encode sample-rate tier and the stereo sender/receiver flags go to the WebRTC Java
        // audio layer; updateAudioProfile repeats this when the profile changes at run time.
        updateWebRtcAudioManager(config.getAudioEncodeSamplerate(), config.isAudioUseStereoSender(), config.isAudioUseStereoReceiver());
    }

    // 采样率档位 2 对应 48k，其余按 16k 处理
    private void updateWebRtcAudioManager(int sampleRate, boolean stereoInput, boolean stereoOutput) {
        // Only the exact value 2 selects 48000 Hz: tiers 0, 1 or 3 all give 16000 Hz.
        WebRtcAudioUtils.setDefaultSampleRateHz(sampleRate == 2 ? 48000 : 16000);
        WebRtcAudioManager.setStereoInput(stereoInput);
        WebRtcAudioManager.setStereoOutput(stereoOutput);
    }

    private void setFpsCompat(String compatPlan) {
        this.fpsCompat = compatPlan;
    }

    private void enableWebrtcJavaLog() {
        // Routes WebRTC Java log messages into the engine trace: sensitive, verbose and info
        // become info lines, warnings and errors keep their level, and any other severity is
        // written as debug; LS_INFO is the minimum severity handed to Logging.
        Logging.injectLoggable((msg, severity, label) -> {
            switch (severity) {
                case LS_SENSITIVE:
                case LS_VERBOSE:
                case LS_INFO:
                    Trace.i(label, msg);
                    break;
                case LS_WARNING:
                    Trace.w(label, msg);
                    break;
                case LS_ERROR:
                    Trace.e(label, msg);
                    break;
                default:
                    Trace.d(label, msg);
                    break;
            }
        }, Logging.Severity.LS_INFO);
    }

    private void disableWebrtcJavaLog() {
        Logging.deleteInjectedLoggable();
    }

    /**
     * Creates the EGL base only once per cycle; if one already exists the argument is ignored and
     * the existing context is returned.
     */
    private EglBase.Context getEglSharedContext(EglBase.Context context) {
        if (mEglBase == null) {
            mEglBase = m0.b(context);
        }
        return mEglBase.getEglBaseContext();
    }

    /**
     * Shares mEglBase with initialize: if called before initialize it creates the base without an
     * app context, and initialize then reuses that base instead of wrapping the context from
     * config.
     */
    @Override
    public EglBase.Context getEglSharedContext() {
        if (mEglBase == null) {
            mEglBase = m0.a();
        }
        return mEglBase.getEglBaseContext();
    }

    /**
     * Installs hardware codec factories into config; when a condition fails, config keeps whatever
     * encoder or decoder factory it already had. With H.265 enabled only the config flag is
     * checked; otherwise the device must also report a hardware H.264 codec and pass the compat
     * check for the current 1v1 mode.
     */
    private void isNeedHardwareFactory(RTCEngineConfig config, EglBase.Context sharedContext, boolean is1v1Mode) {
        // VideoEncoderFactory
        if (config.isH265Enabled()) {
            // Encoder options (codec name, YUV and surface color formats, profile, level, initial
            // dropped frames, key-frame intervals) are copied from config as they are and logged,
            // so the chosen compat values appear in the trace.
            if (config.isVideoHwEncode()) {
                CompatVideoCodecInfo videoEncoderInfo = new CompatVideoCodecInfo();
                videoEncoderInfo.setCodecName(config.getHwEncoderName());
                videoEncoderInfo.setEnYUVColorFormat(config.getHwYuvEnColorFormat());
                videoEncoderInfo.setEnSurfaceColorFormat(config.getHwSurfaceEnColorFormat());
                videoEncoderInfo.setProfile(config.getHwProfile());
                videoEncoderInfo.setLevel(config.getHwLevel());
                videoEncoderInfo.setInitDropFrameCount(config.getInitHwEncoderDropFrame());
                videoEncoderInfo.setKeyFrameIntervalSec(config.getHwKeyFrameIntervalSec());
                videoEncoderInfo.setForceKeyFrameIntervalMs(config.getHwForceKeyFrameIntervalMs());

                Trace.i(TAG, "HW encoder compat:{" +
                        "codecName:" + config.getHwEncoderName() +
                        ",yuvColor:" + config.getHwYuvEnColorFormat() +
                        ",surfaceColor:" + config.getHwSurfaceEnColorFormat() +
                        ",profile:" + config.getHwProfile() +
                        ",level:" + config.getHwLevel() +
                        ",dropFrame:" + config.getInitHwEncoderDropFrame() +
                        ",keyFrameInterval:" + config.getHwKeyFrameIntervalSec() +
                        ",forceKeyFrameInterval:" + config.getHwForceKeyFrameIntervalMs() +
                        "}");

                HardwareVideoEncoderFactory videoHwEncoderFactory =
                        new HardwareVideoEncoderFactory(sharedContext,
                                videoEncoderInfo);
                config.setEncoderFactory(videoHwEncoderFactory);
            }
        } else {
            // All three must hold: hardware encode requested, a hardware encoder present on the
            // device, and the compat check passing with true for the encoder side.
            boolean isUseHardwareEncoder = config.isVideoHwEncode() && VideoHwHelper.hasH264HwEncoder() && VideoHwHelper.isHardwareSupportedCompat(is1v1Mode, true);

            if (isUseHardwareEncoder) {
                CompatVideoCodecInfo videoEncoderInfo = new CompatVideoCodecInfo();
                videoEncoderInfo.setCodecName(config.getHwEncoderName());
                videoEncoderInfo.setEnYUVColorFormat(config.getHwYuvEnColorFormat());
                videoEncoderInfo.setEnSurfaceColorFormat(config.getHwSurfaceEnColorFormat());
                videoEncoderInfo.setProfile(config.getHwProfile());
                videoEncoderInfo.setLevel(config.getHwLevel());
                videoEncoderInfo.setInitDropFrameCount(config.getInitHwEncoderDropFrame());
                videoEncoderInfo.setKeyFrameIntervalSec(config.getHwKeyFrameIntervalSec());
                videoEncoderInfo.setForceKeyFrameIntervalMs(config.getHwForceKeyFrameIntervalMs());

                Trace.i(TAG, "HW encoder compat:{" +
                        "codecName:" + config.getHwEncoderName() +
                        ",yuvColor:" + config.getHwYuvEnColorFormat() +
                        ",surfaceColor:" + config.getHwSurfaceEnColorFormat() +
                        ",profile:" + config.getHwProfile() +
                        ",level:" + config.getHwLevel() +
                        ",dropFrame:" + config.getInitHwEncoderDropFrame() +
                        ",keyFrameInterval:" + config.getHwKeyFrameIntervalSec() +
                        ",forceKeyFrameInterval:" + config.getHwForceKeyFrameIntervalMs() +
                        "}");

                HardwareVideoEncoderFactory videoHwEncoderFactory =
                        new HardwareVideoEncoderFactory(sharedContext,
                                videoEncoderInfo);
                config.setEncoderFactory(videoHwEncoderFactory);
            }
        }


        // VideoDecoderFactory
        if (config.isH265Enabled()) {
            if (config.isVideoHwDecode()) {
                CompatVideoCodecInfo videoDecoderInfo = new CompatVideoCodecInfo();
                videoDecoderInfo.setCodecName(config.getHwDecoderName());
                videoDecoderInfo.setDecoderColorFormat(config.getHwDeColorForamt());
                videoDecoderInfo.setInitDropFrameCount(config.getInitHwDecoderDropFrame());
                videoDecoderInfo.setVideoCodecTypeName(config.getDecoderTypeName());
                videoDecoderInfo.vendorCompat.setMTKSetVideoTalk(config.getMTKVideoTalk());
                Trace.i(TAG, "HW decoder compat:{" +
                        "codecName:" + config.getHwDecoderName() +
                        ",type:" + config.getDecoderTypeName() +
                        ",color:" + config.getHwDeColorForamt() +
                        ",dropFrame:" + config.getInitHwDecoderDropFrame() +
                        ",codecType:" + config.getDecoderTypeName() +
                        "}");

                HardwareVideoDecoderFactory videoHwDecoderFactory =
                        new HardwareVideoDecoderFactory(config.isHwDecoderUseTexture() ? sharedContext : null,
                                videoDecoderInfo
                        );
                config.setDecoderFactory(videoHwDecoderFactory);
            }
        } else {
            // Same three-part test as the encoder path, with false selecting the decoder side of
            // the compat check.
            boolean isUseHardwareDecoder =
                    config.isVideoHwDecode() && VideoHwHelper.hasH264HwDecoder() &&  VideoHwHelper.isHardwareSupportedCompat(is1v1Mode, false);

            if (isUseHardwareDecoder) {
                CompatVideoCodecInfo videoDecoderInfo = new CompatVideoCodecInfo();
                videoDecoderInfo.setCodecName(config.getHwDecoderName());
                videoDecoderInfo.setDecoderColorFormat(config.getHwDeColorForamt());
                videoDecoderInfo.setInitDropFrameCount(config.getInitHwDecoderDropFrame());
                videoDecoderInfo.setVideoCodecTypeName(config.getDecoderTypeName());
                videoDecoderInfo.vendorCompat.setMTKSetVideoTalk(config.getMTKVideoTalk());
                Trace.i(TAG, "HW decoder compat:{" +
                        "codecName:" + config.getHwDecoderName() +
                        ",type:" + config.getDecoderTypeName() +
                        ",color:" + config.getHwDeColorForamt() +
                        ",dropFrame:" + config.getInitHwDecoderDropFrame() +
                        ",codecType:" + config.getDecoderTypeName() +
                        "}");


                HardwareVideoDecoderFactory videoHwDecoderFactory =
                        new HardwareVideoDecoderFactory(config.isHwDecoderUseTexture() ? sharedContext : null,
                                videoDecoderInfo
                        );
                config.setDecoderFactory(videoHwDecoderFactory);
            }
        }
    }

    /**
     * Maps a capturer quality value to a profile index 0..4: the first table entry above quality
     * is compared with the entry before it, the nearer wins and a tie goes to the higher index.
     * Example: quality 100000 meets 230400 at i=2 with diff 130400 against 42400 for 57600, so 1
     * is returned; quality 200000 gives 30400 against 142400, the loop moves on and returns 2 at
     * i=3.
     */
    private int findClosestProfile(int quality) {
        int[] profileResolutions = new int[]{14400, 57600, 230400, 921600, 2457600};
        int nearestIndex = -1;
        int leastDiff = Integer.MAX_VALUE;

        for (int i = 0; i < profileResolutions.length; i++) {
            int currentResolution = profileResolutions[i];
            // Entries equal to or below quality are skipped, so an exact match such as 57600 is
            // compared with the next entry and then returned as i - 1.
            if (currentResolution <= quality) {
                continue;
            }

            // Quality below the smallest entry maps straight to profile 0.
            if (i == 0) {
                return 0;
            }
            int diffCurrent = Math.abs(currentResolution - quality);
            int diffPrevious = Math.abs(profileResolutions[i - 1] - quality);

            if (diffCurrent < leastDiff) {
                leastDiff = diffCurrent;
                nearestIndex = i;
            }

            // When the previous entry is strictly nearer it wins; on a tie or when this entry is
            // nearer, the next iteration meets a larger, farther entry and returns this one as its
            // i - 1.
            if (diffCurrent > diffPrevious) {
                return i - 1;
            }
        }
        // Reached when no entry exceeds quality (nearestIndex still -1, so profile 4) or when the
        // last entry was the nearer one (nearestIndex already 4).
        return nearestIndex == -1 ? 4 : nearestIndex;
    }

    /**
     * Builds lookup keys such as "profile_3&cropMode_1"; out-of-range inputs are folded to profile
     * 2 and crop mode 0, so any pair yields one of the twenty keys that buildResolutionMap stores.
     */
    private String generateResKey(int profile, int cropMode) {
        if (profile < 0 || profile > 4) {
            profile = 2;
        }

        if (cropMode < 0 || cropMode > 3) {
            cropMode = 0;
        }

        StringBuilder key = new StringBuilder();
        key.append("profile").append("_").append(profile).append("&")
                .append("cropMode").append("_").append(cropMode);
        return key.toString();
    }

    /**
     * Twenty entries, five profiles for each of four crop modes. Crop modes 0 and 1 share the two
     * highest sizes but differ below them, e.g. profile 2 is 640x480 under mode 0 and 640x360
     * under mode 1.
     */
    private void buildResolutionMap() {
        resolutionMap = new HashMap<>();
        resolutionMap.put(generateResKey(4, 0), new Size(1920, 1080));
        resolutionMap.put(generateResKey(3, 0), new Size(1280, 720));
        resolutionMap.put(generateResKey(2, 0), new Size(640, 480));
        resolutionMap.put(generateResKey(1, 0), new Size(320, 240));
        resolutionMap.put(generateResKey(0, 0), new Size(160, 120));

        // Crop mode 3 uses squares whose side equals the crop-0 height, e.g. profile 3 gives
        // 720x720.
        resolutionMap.put(generateResKey(4, 3), new Size(1080, 1080));
        resolutionMap.put(generateResKey(3, 3), new Size(720, 720));
        resolutionMap.put(generateResKey(2, 3), new Size(480, 480));
        resolutionMap.put(generateResKey(1, 3), new Size(240, 240));
        resolutionMap.put(generateResKey(0, 3), new Size(120, 120));

        // Crop mode 2 keeps the crop-0 height with a 4:3 width, so profile 4 becomes 1440x1080 and
        // profiles 0 to 2 match crop mode 0.
        resolutionMap.put(generateResKey(4, 2), new Size(1440, 1080));
        resolutionMap.put(generateResKey(3, 2), new Size(960, 720));
        resolutionMap.put(generateResKey(2, 2), new Size(640, 480));
        resolutionMap.put(generateResKey(1, 2), new Size(320, 240));
        resolutionMap.put(generateResKey(0, 2), new Size(160, 120));

        // Crop mode 1 has a 16:9 size at every profile, from 160x90 up to 1920x1080.
        resolutionMap.put(generateResKey(4, 1), new Size(1920, 1080));
        resolutionMap.put(generateResKey(3, 1), new Size(1280, 720));
        resolutionMap.put(generateResKey(2, 1), new Size(640, 360));
        resolutionMap.put(generateResKey(1, 1), new Size(320, 180));
        resolutionMap.put(generateResKey(0, 1), new Size(160, 90));
    }

    /**
     * Overwrites the encoder config's width and height from the table, using its profile and
     * either the stored crop mode (isFront true) or crop mode 0. Example: profile 3 with
     * mVideoCropMode 3 yields 720x720, while the same profile for screen share yields 1280x720.
     */
    private void setResByProfileAndCropMode(RTCVideoEncoderConfigure videoEncoderConfigure, boolean isFront) {
        // A result of 0 from the native validity check leaves the caller's width and height
        // untouched; any other result switches to table sizes.
        if (nativeIsValidByEncodeConfig(mNativeRtcEngine, videoEncoderConfigure) == 0) {
            return;
        }

        int cropMode;
        if (isFront) {
            cropMode = mVideoCropMode;
        } else {
            cropMode = 0;
        }
        String resKey = generateResKey(videoEncoderConfigure.getProfile(), cropMode);
        Size size = resolutionMap.get(resKey);
        // The fallback sets 640x480 rather than keeping the previous size, and logs the key that
        // missed.
        if (size == null) {
            size = new Size(640, 480);
            Trace.e(TAG, "setResByProfileAndCropMode err , find null , key : " + resKey);
        }
        videoEncoderConfigure.setWidth(size.width);
        videoEncoderConfigure.setHeight(size.height);
    }



    /*
     * 房间操作相关接口
     * */

    @Override
    public int joinRoom(RTCLoginParam jsonJoinParams) {
        // Audio routing starts before the native join, using the focus mode last set by
        // setAudioFocusMode; without an initialized engine neither happens and -100000 is
        // returned.
        Trace.i(TAG, "joinRoom : " + jsonJoinParams);
        if (checkEngineInitialized()) {
            if (mAudioDeviceManager != null) {
                mAudioDeviceManager.start(0, false, this, audioFocusMode);
            }
            return nativeJoinRoom(mNativeRtcEngine, jsonJoinParams);
        }
        return -100000;
    }

    /**
     * The audio manager is stopped even when no engine exists, so local audio routing is released
     * before the native leave is attempted.
     */
    @Override
    public int leaveRoom(int reason) {
        Trace.i(TAG, "leaveRoom reason: " + reason);

        if (mAudioDeviceManager != null) {
            mAudioDeviceManager.stop();
        }
        return checkEngineInitialized() ? nativeLeaveRoom(mNativeRtcEngine, reason) : -100000;
    }

    /**
     * Stops the audio manager only when called for destruction, then lets native code finish
     * leaving; nothing is returned, so a missing engine is reported only by the guard's log line.
     */
    @Override
    public void dealLeaveRoom(boolean isOnDestory) {
        if (isOnDestory && mAudioDeviceManager != null) {
            mAudioDeviceManager.stop();
        }
        if (checkEngineInitialized()) {
            nativeFinallyLeaveRoom(mNativeRtcEngine);
        }
    }

    @Override
    public int changeUserRole(int userRole) {
        return checkEngineInitialized() ?
                nativeChangeUserRole(mNativeRtcEngine, userRole) :
                -100000;
    }

    @Override
    public int clearStats() {
        return nativeClearStats(mNativeRtcEngine);
    }

    /**
     * Returns a filled RTCCompatParam only when the native conversion returns 0; any other result,
     * or a missing engine, gives null.
     */
    @Override
    public RTCCompatParam convertCompatParam(String json) {
        if (checkEngineInitialized()) {
            RTCCompatParam param = new RTCCompatParam();
            if (nativeConvertCompatParam(mNativeRtcEngine, param, json) == 0) {
                return param;
            }
        }
        return null;
    }


    /*
     * 视频相关接口
     * */

    @Override
    public int setLocalVideoRender(IVideoRender render) {
        // The render is attached to the local camera proxy (uid 0, "video-default"), which is
        // created on demand, so this may come before or after startVideo or startPreview, which
        // hand that same proxy to native code.
        Trace.i(TAG, "setLocalVideoRender:  " + render);
        if (!checkEngineInitialized()) {
            return -100000;
        }

        targetProxyRender(0, "video-default", render);

        // SurfaceViewRenderer log names follow "uid_sourceId", here "0_video-default", so trace
        // lines can be matched to a stream.
        if (render instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) render).setLogName("0" + "_" + "video-default");
        }
        return 0;
    }

    /**
     * Same mechanism for remote streams: one proxy per uid and source id, which subscribeVideo
     * passes to native code; the log name becomes uid, underscore, source id.
     */
    @Override
    public int setRemoteVideoRender(IVideoRender render, long uid, String sourceId) {
        Trace.i(TAG, "setRemoteVideoRender uid: " + uid + "  render: " + render);
        if (!checkEngineInitialized()) {
            return -100000;
        }

        targetProxyRender(uid, sourceId, render);
        if (render instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) render).setLogName("" + uid + "_" + sourceId);
        }
        return 0;

    }

    /**
     * Uses the local uid with the "screen-share-default" source, the proxy that startScreenCast
     * hands to native code.
     */
    @Override
    public int setScreenCastRender(IVideoRender render) {
        Trace.i(TAG, "setScreenCastRender:  " + render);
        if (!checkEngineInitialized()) {
            return -100000;
        }
        targetProxyRender(0, "screen-share-default", render);

        if (render instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) render).setLogName("0" + "_" + "screen-share-default");
        }
        return 0;
    }

    @Override
    public int muteVideo() {
        Trace.i(TAG, "muteVideo ");
        return checkEngineInitialized() ? nativeMuteVideo(mNativeRtcEngine) : -100000;
    }

    @Override
    public int unMuteVideo() {
        Trace.i(TAG, "unMuteVideo ");
        return checkEngineInitialized() ? nativeUnMuteVideo(mNativeRtcEngine) : -100000;
    }

    @Override
    public int muteRemoteVideo(long uid, String sourceId) {
        Trace.i(TAG, "muteRemoteVideo: " + uid + " sourceId: " + sourceId);
        return checkEngineInitialized() ?
                nativeMuteRemoteVideo(mNativeRtcEngine, uid, sourceId) :
                -100000;
    }

    @Override
    public int unMuteRemoteVideo(long uid, String sourceId) {
        Trace.i(TAG, "unMuteRemoteVideo: " + uid + " sourceId: " + sourceId);
        return checkEngineInitialized() ?
                nativeUnMuteRemoteVideo(mNativeRtcEngine, uid, sourceId) :
                -100000;
    }

    @Override
    public int muteAudio(int streamType) {
        Trace.i(TAG, "muteAudio , type: " + streamType);
        return checkEngineInitialized() ? nativeMuteAudio(mNativeRtcEngine, streamType) : -100000;
    }

    @Override
    public int unMuteAudio(int streamType) {
        Trace.i(TAG, "unMuteAudio , type: " + streamType);
        return checkEngineInitialized() ? nativeUnMuteAudio(mNativeRtcEngine, streamType) : -100000;
    }

    @Override
    public int muteRemoteAudio(long uid) {
        Trace.i(TAG, "muteRemoteAudio: " + uid);
        return checkEngineInitialized() ? nativeMuteRemoteAudio(mNativeRtcEngine, uid) : -100000;
    }

    @Override
    public int unMuteRemoteAudio(long uid) {
        Trace.i(TAG, "unMuteRemoteAudio: " + uid);
        return checkEngineInitialized() ? nativeUnMuteRemoteAudio(mNativeRtcEngine, uid) : -100000;
    }

    /**
     * enableMirror is logged as frontCamera. Camera permission is checked only when no external
     * capturer exists, and -11 is returned when it is missing; the local proxy is then handed to
     * native code as the sink.
     */
    @Override
    public int startVideo(boolean enableMirror) {
        Trace.i(TAG, "startVideo frontCamera: " + enableMirror);
        if (checkEngineInitialized()) {
            if (mExternalVideoCapturer == null) {
                if (!SystemPermissionUtils.checkCameraPermission(GlobalRef.applicationContext)) {
                    Trace.e(TAG, "no camera permission!");
                    return -11;
                }
            }
            ProxyVideoRender render = getProxyRender(0, "video-default");
            return nativeStartVideo(mNativeRtcEngine, render, enableMirror);
        }
        return -100000;
    }

    /**
     * Native stop runs before the proxy is dropped; removing it clears its render and snapshot
     * callback, so a later startVideo gets a fresh proxy and the app must attach its render again.
     */
    @Override
    public int stopVideo() {
        Trace.i(TAG, "stopVideo ");
        int ret;
        if (checkEngineInitialized()) {
            ret = nativeStopVideo(mNativeRtcEngine);
            removeProxyRender(0, "video-default");
        } else {
            ret = -100000;
        }
        return ret;
    }

    /**
     * Native code receives the uid/source proxy, created here if setRemoteVideoRender has not run
     * yet, so a render attached afterwards becomes the target of the same proxy native code holds.
     */
    @Override
    public int subscribeVideo(long uid, int videoStreamType, String sourceId) {
        Trace.i(TAG, "subscribeVideo userId: " + uid + " videoProfile: " + videoStreamType + " sourceId: " + sourceId);
        int ret;
        if (checkEngineInitialized()) {
            ProxyVideoRender render = getProxyRender(uid, sourceId);
            ret = nativeSubscribeVideo(mNativeRtcEngine, render, uid, videoStreamType, sourceId);
        } else {
            ret = -100000;
        }
        return ret;
    }

    /**
     * Unsubscribes first, then removes the proxy so its render and snapshot callback are detached;
     * the uid entry disappears once it has no sources left.
     */
    @Override
    public int unsubscribeVideo(long uid, String sourceId) {
        Trace.i(TAG, "unsubscribeVideo userId: " + uid + " sourceId: " + sourceId);
        int ret;
        if (checkEngineInitialized()) {
            ret = nativeUnsubscribeVideo(mNativeRtcEngine, uid, sourceId);
            removeProxyRender(uid, sourceId);
        } else {
            ret = -100000;
        }
        return ret;
    }

    /**
     * The encoder resolution is chosen from the profile with crop mode 0 before the engine check,
     * so the camera crop mode never changes screen share size.
     */
    @Override
    public int startScreenCast(RTCVideoEncoderConfigure configure, Intent data, MediaProjection.Callback callback) {
        setResByProfileAndCropMode(configure, false);
        Trace.i(TAG, "startScreenCast configure: " + configure + " Intent: " + data + " callback: " + callback);
        int ret;
        if (checkEngineInitialized()) {
            ProxyVideoRender render = getProxyRender(0, "screen-share-default");
            ret = nativeStartScreenCast(mNativeRtcEngine, render, configure, data, callback);
        } else {
            ret = -100000;
        }
        return ret;
    }

    /**
     * Mirrors stopVideo: native stop first, then the screen-share proxy and its render are
     * dropped.
     */
    @Override
    public int stopScreenCast() {
        Trace.i(TAG, "stopScreenCast ");

        int ret;
        if (checkEngineInitialized()) {
            ret = nativeStopScreenCast(mNativeRtcEngine);
            removeProxyRender(0, "screen-share-default");
        } else {
            ret = -100000;
        }
        return ret;
    }

    @Override
    public int switchCamera() {
        Trace.i(TAG, "switchCamera ");
        return checkEngineInitialized() ? nativeSwitchCamera(mNativeRtcEngine) : -100000;
    }

    /**
     * The object returned by native code is cast to CameraVideoCapturer; null when no engine
     * exists.
     */
    @Override
    public CameraVideoCapturer getCamera() {
        return checkEngineInitialized() ? (CameraVideoCapturer) nativeGetCamera(mNativeRtcEngine) : null;
    }

    @Override
    public int setASLModeOn(boolean enable) {
        Trace.i(TAG, "setASLModeOn: " + enable);
        return checkEngineInitialized() ? nativeSetASLModeOn(mNativeRtcEngine, enable) : -100000;
    }

    @Override
    public int setChannelProfile(int profile) {
        Trace.i(TAG, "setChannelProfile : " + profile);
        return checkEngineInitialized() ? nativeSetChannelProfile(mNativeRtcEngine, profile) : -100000;
    }

    @Override
    public int updateSocksProxy(RTCSocksProxyOptions options) {
        Trace.i(TAG, "updateSocksProxy: " + options);
        return checkEngineInitialized() ? nativeUpdateSocksProxy(mNativeRtcEngine, options) : -100000;
    }

    @Override
    public int setPrivateParameter(String json) {
        Trace.i(TAG, "setPrivateParameter: " + json);
        return checkEngineInitialized() ? nativeSetPrivateParameter(mNativeRtcEngine, json) : -100000;
    }

    @Override
    public int setVoiceBeautifierPreset(int voiceBeautifierType) {
        Trace.i(TAG, "setVoiceBeautifierPreset:" + voiceBeautifierType);
        return checkEngineInitialized() ? nativeSetVoiceBeautifierPreset(mNativeRtcEngine, voiceBeautifierType) : -100000;
    }

    @Override
    public int setAudioEffectPreset(int audioEffectType) {
        Trace.i(TAG, "setLocalVoiceChangerPreset:" + audioEffectType);
        return checkEngineInitialized() ? nativeSetLocalVoiceChangerPreset(mNativeRtcEngine, audioEffectType) : -100000;
    }

    @Override
    public int setLocalVoicePitch(double pitchSemitones) {
        Trace.i(TAG, "setLocalVoicePitch:" + pitchSemitones);
        return checkEngineInitialized() ? nativeSetLocalVoicePitch(mNativeRtcEngine, pitchSemitones) : -100000;
    }

    @Override
    public int setLocalVoiceEqualizations(int[] equalizations) {
        return checkEngineInitialized() ?
                nativeSetLocalVoiceEqualizations(mNativeRtcEngine, equalizations) :
                -100000;
    }



    /*
     * 监听相关接口
     * */

    @Override
    public int setStatsObserver(ILavaRTCStatsObserver observer) {
        Trace.i(TAG, "setStatsObserver:  " + observer);
        return checkEngineInitialized() ?
                nativeSetStatsObserver(mNativeRtcEngine, observer) :
                -100000;
    }

    @Override
    public int setStatsInterval(int interval) {
        Trace.i(TAG, "setStatsInterval: " + interval);
        return checkEngineInitialized() ? nativeSetStatsInterval(mNativeRtcEngine, interval) : -100000;
    }

    /**
     * Long-valued calls use -100000L as the no-engine result, while getNTPOffsetFactors returns
     * null instead.
     */
    @Override
    public long getNTPOffset() {
        return checkEngineInitialized() ? nativeGetNTPOffset(mNativeRtcEngine) : -100000L;
    }

    @Override
    public Long[] getNTPOffsetFactors() {
        return checkEngineInitialized() ? nativeGetNTPOffsetFactors(mNativeRtcEngine) : null;
    }

    @Override
    public int addNTPOffsetFactor(long factor) {
        return checkEngineInitialized() ? nativeAddNTPOffsetFactor(mNativeRtcEngine, factor) : -100000;
    }

    /**
     * Wraps the app filter in LavaAudioFrameFilterAdapter before native registration; null clears
     * it, which dispose relies on through releaseObservers.
     */
    @Override
    public int setAudioFrameFilter(IAudioFrameFilter observer) {
        Trace.i(TAG, "setAudioFrameFilter: " + observer);
        return checkEngineInitialized() ?
                nativeSetAudioFrameObserver(mNativeRtcEngine, observer == null ? null : new LavaAudioFrameFilterAdapter(observer)) :
                -100000;
    }


    /*
     * 音频相关接口
     * */

    @Override
    public int setAudioSource(int audioSource) {
        Trace.i(TAG, "setAudioSource: " + audioSource);
        return checkEngineInitialized() ? nativeSetAudioSource(mNativeRtcEngine, audioSource) : -100000;
    }

    @Override
    public int setAudioStreamType(int streamType) {
        Trace.i(TAG, "setAudioStreamType: " + streamType);
        return checkEngineInitialized() ? nativeSetAudioStreamType(mNativeRtcEngine, streamType) : -100000;
    }

    /**
     * Applies the mode only through the audio device manager, never through native code, and
     * returns 0 even when no manager exists.
     */
    @Override
    public int setAudioMode(int audioMode) {
        Trace.i(TAG, "setAudioMode: " + audioMode);
        if (mAudioDeviceManager != null) {
            mAudioDeviceManager.setMode(audioMode);
        }
        return 0;
    }

    @Override
    public int setLogStatsFrequency(int frequency) {
        Trace.i(TAG, "setLogStatsFrequency: " + frequency);
        return checkEngineInitialized() ? nativeSetLogStatsFrequency(mNativeRtcEngine, frequency) : -100000;
    }

    /**
     * Like setAudioFrameFilter: the observer is wrapped in an adapter and null unregisters it.
     */
    @Override
    public int setAudioProcessObserver(IAudioProcessObserver observer) {
        Trace.i(TAG, "setAudioProcessObserver: " + observer);
        return checkEngineInitialized() ?
                nativeSetAudioProcessObserver(mNativeRtcEngine, observer == null ? null : new LavaAudioProcessObserverAdapter(observer)) :
                -100000;
    }

    /**
     * Run-time profile changes update the WebRTC audio layer first, with the same tier mapping
     * used at initialize, and only then reach native code.
     */
    @Override
    public int updateAudioProfile(RTCAudioProfileParam param) {
        Trace.i(TAG, "updateAudioProfile : " + param);
        if (checkEngineInitialized()) {
            updateWebRtcAudioManager(param.getAudioSamplerate(), param.isAudioUseStereoSender(), param.isAudioUseStereoReceiver());
            return nativeUpdateAudioProfile(mNativeRtcEngine, param);
        }
        return -100000;
    }

    @Override
    public int updateRelayServerURL(RTCIceServerParam param) {
        Trace.i(TAG, "updateRelayServerURL: " + param);
        return checkEngineInitialized() ? nativeUpdateIceServerURLs(mNativeRtcEngine, param) : -100000;
    }

    @Override
    public int setHowlingFlag(boolean open) {
        Trace.i(TAG, "setHowlingFlag: " + open);
        return checkEngineInitialized() ? nativeSetHowlingFlag(mNativeRtcEngine, open) : -100000;
    }

    /**
     * Loopback video uses the proxy under uid -1 and "video-default", separate from the local
     * camera proxy, so setLoopBackVideoRender controls it independently.
     */
    @Override
    public int localLoopBack(boolean enable) {
        Trace.i(TAG, "localLoopBack enable: " + enable);
        if (checkEngineInitialized()) {
            ProxyVideoRender proxyVideoRender = getProxyRender(LOOP_BACK_ID, "video-default");
            return nativeEnableLoopback(mNativeRtcEngine, enable, proxyVideoRender);
        }
        return -100000;
    }

    @Override
    public int setLoopBackVideoRender(IVideoRender render) {
        Trace.i(TAG, "setLoopBackVideoRender:  " + render);
        if (!checkEngineInitialized()) {
            return -100000;
        }
        targetProxyRender(LOOP_BACK_ID, "video-default", render);
        return 0;
    }

    /**
     * Speaker routing depends on the stored audio mode. When it is not MODE_IN_COMMUNICATION,
     * enabling the speaker reapplies the stored mode and stream type, while disabling it switches
     * to MODE_IN_COMMUNICATION and STREAM_VOICE_CALL without changing the stored values, so the
     * next enable restores them. Returns 0 in every case.
     */
    @Override
    public int setSpeakerphoneOn(boolean enabled) {
        int audioMode = AudioDeviceCompatibility.audioMode;
        int streamType = AudioDeviceCompatibility.streamType;
        // The mode is read from AudioDeviceCompatibility, which initialize and
        // setAudioProcessingParam fill in; in communication mode no mode or stream change is made.
        if (audioMode != AudioManager.MODE_IN_COMMUNICATION) {
            if (enabled) {
                mAudioDeviceManager.setMode(audioMode);
                Trace.w(TAG, "setSpeakerphoneOn true but audio mode is not MODE_IN_COMMUNICATION so reset audio mode to " + AudioDeviceUtils.audioModeToString(audioMode) + " streamType to " + streamType);
                setAudioStreamType(streamType);
            } else {
                mAudioDeviceManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                Trace.w(TAG, "setSpeakerphoneOn false but audio mode is not MODE_IN_COMMUNICATION so change audio mode to MODE_IN_COMMUNICATION streamType to STREAM_VOICE_CALL");
                // Skips the stream-type call when the stored type already is STREAM_VOICE_CALL.
                if (streamType != AudioManager.STREAM_VOICE_CALL) {
                    setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                }
            }
        }
        // 0 为扬声器，2 为听筒
        mAudioDeviceManager.setDefaultAudioDevice(enabled ? 0 : 2);
        return 0;
    }

    /**
     * True only when the selected device is the id that setSpeakerphoneOn passes for enabled=true.
     */
    @Override
    public boolean isSpeakerphoneOn() {
        return mAudioDeviceManager.getSelectedAudioDevice() == 0;
    }

    /**
     * Works without a native engine; -100000 here means no audio device manager exists.
     */
    @Override
    public int reconnectBlueTooth() {
        if (mAudioDeviceManager != null) {
            mAudioDeviceManager.reconnectBlueTooth();
            return 0;
        }
        return -100000;
    }

    @Override
    public int setEncrypt(boolean enable) {
        Trace.i(TAG, "setEncrypt: " + enable);
        return checkEngineInitialized() ? nativeSetEncrypt(mNativeRtcEngine, enable) : -100000;
    }

    @Override
    public int updateServerURL(RTCServerParam param) {
        Trace.i(TAG, "updateServerURL: " + param);
        return checkEngineInitialized() ? nativeUpdateServerURL(mNativeRtcEngine, param) : -100000;
    }

    @Override
    public int updateServerToken(String token) {
        return checkEngineInitialized() ? nativeUpdateServerToken(mNativeRtcEngine, token) : -100000;
    }

    @Override
    public int setLiveStreamEnable(boolean enable) {
        Trace.i(TAG, "setLiveStreamEnable: " + enable);
        return checkEngineInitialized() ? nativeSetLiveStreamEnable(mNativeRtcEngine, enable) : -100000;
    }

    @Override
    public int getAudioProcessingParam(RTCAudioProcessingParam param) {
        Trace.i(TAG, "getAudioProcessingParam: " + param);
        return checkEngineInitialized() ?
                nativeGetAudioProcessingParam(mNativeRtcEngine, param) :
                -100000;
    }

    @Override
    public int setAgcType(int agcType) {
        Trace.i(TAG, "setAgcType: " + agcType);
        return checkEngineInitialized() ? nativeSetAgcType(mNativeRtcEngine, agcType) : -100000;
    }

    @Override
    public int setAecType(int aecType, int audioSource, int audioStreamType) {
        Trace.i(TAG, "setAecType: " + aecType + " audioSource: " + audioSource + " audioStreamType: " + audioStreamType);
        return checkEngineInitialized() ?
                nativeSetAecType(mNativeRtcEngine, aecType, audioSource, audioStreamType) :
                -100000;
    }

    @Override
    public int setNsType(int nsType) {
        Trace.i(TAG, "setNsType: " + nsType);
        return checkEngineInitialized() ? nativeSetNsType(mNativeRtcEngine, nsType) : -100000;
    }

    /**
     * Only forwards to the audio device manager and reports 0 even when none exists.
     */
    @Override
    public int setAudioBlueToothSCO(boolean blueToothSCO) {
        Trace.i(TAG, "setAudioBlueToothSCO blueToothSCO:  " + blueToothSCO);
        if (mAudioDeviceManager != null) {
            mAudioDeviceManager.setAudioBlueToothSCO(blueToothSCO);
        }
        return 0;
    }

    /**
     * Stored without an engine check; the three AudioManagerEvents callbacks below forward to it
     * until dispose clears it.
     */
    @Override
    public void setAudioDeviceObserver(ILavaRTCAudioDeviceObserver observer) {
        mAudioDeviceObserver = observer;
    }

    /**
     * The sample rate and channel count are kept on the Java side because pullExternalAudioFrame
     * supplies them on every pull; they are stored before the native call whatever it returns.
     */
    @Override
    public int setExternalAudioRender(boolean enable, int sampleRate, int channels) {
        Trace.i(TAG, "setExternalAudioRender enable: " + enable + " sampleRate:" + sampleRate + " channel:" + channels);
        if (checkEngineInitialized()) {
            mExternalAudioSampleRate = sampleRate;
            mExternalAudioChannels = channels;
            return nativeSetExternalAudioRender(mNativeRtcEngine, enable, sampleRate, channels);
        }
        return -100000;
    }

    /**
     * Only tag 0 updates externalAudioEnable, and it is stored whatever the native call returns;
     * this flag decides whether startAudio checks microphone permission.
     */
    @Override
    public int setExternalAudioSource(boolean enable, int sampleRate, int channels, int tag) {
        Trace.i(TAG, "setExternalAudioSource enable: " + enable + " sampleRate:" + sampleRate + " channel:" + channels + " type: " + tag);
        if (checkEngineInitialized()) {
            int ret = nativeSetExternalAudioSource(mNativeRtcEngine, enable, sampleRate, channels, tag);
            if (tag == 0) {
                externalAudioEnable = enable;
            }
            return ret;
        }
        return -100000;
    }

    @Override
    public int setIsAudioMix(boolean isAudioMix) {
        Trace.i(TAG, "setIsAudioMix: " + isAudioMix);
        return checkEngineInitialized() ? nativeSetIsAudioMix(mNativeRtcEngine, isAudioMix) : -100000;
    }

    @Override
    public int setAudioOutputDevice(int device) {
        Trace.i(TAG, "setAudioOutputDevice : " + device);
        return checkEngineInitialized() ?
                nativeSetAudioOutputDevice(mNativeRtcEngine, device) :
                -100000;
    }

    @Override
    public int setAudioLevelCallbackInterval(int intervalMs) {
        Trace.i(TAG, "setAudioLevelCallbackInterval: " + intervalMs);
        return checkEngineInitialized() ?
                nativeSetAudioLevelCallbackInterval(mNativeRtcEngine, intervalMs) :
                -100000;
    }

    @Override
    public int setRecordDeviceMute(boolean mute) {
        Trace.i(TAG, "setRecordDeviceMute: " + mute);
        return checkEngineInitialized() ? nativeSetRecordDeviceMute(mNativeRtcEngine, mute) : -100000;
    }

    @Override
    public int setPlayoutDeviceMute(boolean mute) {
        Trace.i(TAG, "setPlayoutDeviceMute: " + mute);
        return checkEngineInitialized() ? nativeSetPlayoutDeviceMute(mNativeRtcEngine, mute) : -100000;
    }

    @Override
    public int setPlayoutSignalVolume(int level) {
        Trace.i(TAG, "setPlayoutSignalVolume: " + level);
        return checkEngineInitialized() ? nativeSetPlayoutSignalVolume(mNativeRtcEngine, level) : -100000;
    }

    @Override
    public int setRecordSignalVolume(int level) {
        Trace.i(TAG, "setRecordSignalVolume: " + level);
        return checkEngineInitialized() ? nativeSetRecordSignalVolume(mNativeRtcEngine, level) : -100000;
    }

    @Override
    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        return checkEngineInitialized() ? nativeAdjustUserPlaybackSignalVolume(mNativeRtcEngine, uid, volume) : -100000;
    }

    /**
     * Unlike startVideo, the camera permission is always checked here, even with an external
     * capturer, and -11 is returned when it is missing.
     */
    @Override
    public int startPreview(boolean enableMirror, int videoStreamType) {
        Trace.i(TAG, "startPreview frontCamera: " + enableMirror + " videoProfile: " + videoStreamType);
        if (checkEngineInitialized()) {
            if (!SystemPermissionUtils.checkCameraPermission(GlobalRef.applicationContext)) {
                Trace.e(TAG, "no camera permission!");
                return -11;
            }
            ProxyVideoRender render = getProxyRender(0, "video-default");
            return nativeStartPreview(mNativeRtcEngine, render, enableMirror, videoStreamType);
        }
        return -100000;
    }

    /**
     * Uses the same local proxy as startVideo, so stopping the preview also detaches the render
     * set for local video.
     */
    @Override
    public int stopPreview() {
        Trace.i(TAG, "stopPreview ");
        int ret;
        if (checkEngineInitialized()) {
            ret = nativeStopPreview(mNativeRtcEngine);
            removeProxyRender(0, "video-default");
        } else {
            ret = -100000;
        }

        return ret;
    }

    @Override
    public int subscribeAudio(long uid, int streamType) {
        Trace.i(TAG, "subscribeAudio userId: " + uid + " , type: " + streamType);
        return checkEngineInitialized() ? nativeSubscribeAudio(mNativeRtcEngine, uid, streamType) : -100000;
    }

    @Override
    public int unsubscribeAudio(long uid, int streamType) {
        Trace.i(TAG, "unsubscribeAudio userId: " + uid + " , type: " + streamType);
        return checkEngineInitialized() ? nativeUnsubscribeAudio(mNativeRtcEngine, uid, streamType) : -100000;
    }

    @Override
    public int setRecordingAudioFrameParameters(RTCAudioFrameRequestFormat param) {
        Trace.i(TAG, "setRecordingAudioFrameParameters: " + param);
        return checkEngineInitialized() ? nativeSetRecordingAudioFrameParameters(mNativeRtcEngine, param) : -100000;
    }

    @Override
    public int setMixedAudioFrameParameters(RTCAudioFrameRequestFormat param) {
        Trace.i(TAG, "setMixedAudioFrameParameters: " + param);
        return checkEngineInitialized() ? nativeSetMixedAudioFrameParameters(mNativeRtcEngine, param) : -100000;
    }

    @Override
    public int setPlaybackAudioFrameParameters(RTCAudioFrameRequestFormat param) {
        Trace.i(TAG, "setPlaybackAudioFrameParameters: " + param);
        return checkEngineInitialized() ? nativeSetPlaybackAudioFrameParameters(mNativeRtcEngine, param) : -100000;
    }

    @Override
    public int setAudioSubscribeOnlyBy(long[] allowUserIds) {
        Trace.i(TAG, "setAudioSubscribeOnlyBy: " + Arrays.toString(allowUserIds));
        return checkEngineInitialized() ? nativeSetAudioSubscribeOnlyBy(mNativeRtcEngine, allowUserIds) : -100000;
    }

    @Override
    public int setEarphone(boolean inEarMonitor) {
        Trace.i(TAG, "setEarphone: " + inEarMonitor);
        return checkEngineInitialized() ? nativeSetEarphone(mNativeRtcEngine, inEarMonitor) : -100000;
    }

    /**
     * Takes effect at the next joinRoom, which hands audioFocusMode to the audio device manager.
     */
    @Override
    public int setAudioFocusMode(int focusMode) {
        Trace.i(TAG, "setAudioFocusMode: " + focusMode);
        audioFocusMode = focusMode;
        return 0;
    }

    @Override
    public int addMixTask(long taskId) {
        Trace.i(TAG, "addMixTask taskId: " + taskId);
        return checkEngineInitialized() ? nativeAddAudioMixTask(mNativeRtcEngine, taskId) : -100000;
    }

    @Override
    public int removeMixTask(long taskId) {
        Trace.i(TAG, "removeMixTask taskId: " + taskId);
        return checkEngineInitialized() ? nativeRemoveAudioMixTask(mNativeRtcEngine, taskId) : -100000;
    }

    @Override
    public int removeMixTaskAll() {
        Trace.i(TAG, "removeMixTaskAll");
        return checkEngineInitialized() ? nativeRemoveAudioMixTaskAll(mNativeRtcEngine) : -100000;
    }

    /**
     * Microphone permission is required only for streamType 0 and only while external audio input
     * for tag 0 is off; -11 is returned when it is missing.
     */
    @Override
    public int startAudio(int streamType, int actionType) {
        Trace.i(TAG, "startAudio streamType: " + streamType + ", actionType: " + actionType);
        if (checkEngineInitialized()) {
            if (!externalAudioEnable) {
                if (streamType == 0) {
                    if (!SystemPermissionUtils.checkAudioPermission(GlobalRef.applicationContext)) {
                        Trace.e(TAG, "no audio permission!");
                        return -11;
                    }
                }
            }

            return nativeStartAudio(mNativeRtcEngine, streamType, actionType);
        }

        return -100000;
    }

    @Override
    public int stopAudio(int streamType, int actionType) {
        Trace.i(TAG, "stopAudio streamType: " + streamType + ", actionType: " + actionType);
        return checkEngineInitialized() ? nativeStopAudio(mNativeRtcEngine, streamType, actionType) : -100000;
    }

    @Override
    public int sendSEIMsg(String msg, boolean broadcast) {
        return nativeSendSEIMsg(mNativeRtcEngine, msg, broadcast);
    }

    @Override
    public int updateAslBlackLst(long uid, int type, boolean remove) {
        Trace.i(TAG, "updateAslBlackLst, uid：" + uid + ", type: " + type + ", remove: " + remove);
        return checkEngineInitialized() ? nativeUpdateAslBlackLst(mNativeRtcEngine, uid, type, remove) : -100000;
    }

    @Override
    public int subscribeASLAudio() {
        Trace.i(TAG, "subscribeASLAudio");
        return checkEngineInitialized() ? nativeSubscribeASLAudio(mNativeRtcEngine) : -100000;
    }

    /**
     * The crop mode is stored even without an engine, so it already applies to the next resolution
     * lookup in setVideoConfig.
     */
    @Override
    public int setVideoCropMode(int mode) {
        mVideoCropMode = mode;
        Trace.i(TAG, "setVideoCropMode: " + mode);
        return checkEngineInitialized() ? nativeSetVideoCropMode(mNativeRtcEngine, mode) : -100000;
    }

    @Override
    public int setVideoPubMode(int pubMode) {
        Trace.i(TAG, "setVideoPubMode : " + pubMode);
        return checkEngineInitialized() ? nativeSetVideoPubMode(mNativeRtcEngine, pubMode) : -100000;
    }

    @Override
    public int unsubscribeASLAudio() {
        Trace.i(TAG, "unsubscribeASLAudio");
        return checkEngineInitialized() ? nativeUnsubscribeASLAudio(mNativeRtcEngine) : -100000;
    }

    @Override
    public int enableAslStream(boolean enable) {
        Trace.i(TAG, "enableAslStream: " + enable);
        return checkEngineInitialized() ? nativeEnableAslStream(mNativeRtcEngine, enable) : -100000;
    }

    @Override
    public int setStatsReportCallback(ILavaRTCStatsReportCallback callback) {
        Trace.i(TAG, "setStatsReportCallback:  " + callback);
        return checkEngineInitialized() ?
                nativeSetStatsReportCallback(mNativeRtcEngine, callback) :
                -100000;
    }

    @Override
    public int setAiNSEnable(boolean enable) {
        Trace.i(TAG, "setAiNSEnable: " + enable);
        return checkEngineInitialized() ? nativeSetAinsEnable(mNativeRtcEngine, enable) : -100000;
    }

    /**
     * Returns the native task id; values of 0 or more are logged as success, negative values as
     * failure, and -100000L means no engine.
     */
    @Override
    public long createAudioMixTask(int tag, String path, boolean transport, int transportLoop, boolean loopback, int loopbackLoop, long startTimestamp, int mixTaskRole) {
        Trace.i(TAG, "createAudioMixTask type: " + tag + " path: " + path + " send: " + transport + " sendVolume: " + transportLoop + " play: " + loopback + " playVolume: " + loopbackLoop + " startTimeStamp" + startTimestamp+", sendType: "+mixTaskRole);
        if (checkEngineInitialized()) {
            long taskId = nativeCreateAudioMixTask(mNativeRtcEngine, tag, path, transport, transportLoop, loopback, loopbackLoop, startTimestamp,mixTaskRole);
            if (taskId >= 0) {
                Trace.i(TAG, "createAudioMixTask success taskId: " + taskId);
            } else {
                Trace.e(TAG, "createAudioMixTask failed: " + taskId);
            }
            return taskId;
        }
        return -100000L;
    }

    @Override
    public int setMixPlayVolume(long taskId, int volume) {
        Trace.i(TAG, "setMixPlayVolume taskId: " + taskId + " volume: " + volume);
        return checkEngineInitialized() ? nativeSetLoopbackVolume(mNativeRtcEngine, taskId, volume) : -100000;
    }

    @Override
    public int setMixSendVolume(long taskId, int volume) {
        Trace.i(TAG, "setMixSendVolume taskId: " + taskId + " volume: " + volume);
        return checkEngineInitialized() ? nativeSetTransportVolume(mNativeRtcEngine, taskId, volume) : -100000;
    }

    @Override
    public int resumeMixTask(long taskId) {
        Trace.i(TAG, "resumeMixTask taskId: " + taskId);
        return checkEngineInitialized() ? nativeResumeAudioMix(mNativeRtcEngine, taskId) : -100000;
    }

    @Override
    public int pauseMixTask(long taskId) {
        Trace.i(TAG, "pauseMixTask taskId: " + taskId);
        return checkEngineInitialized() ? nativePauseAudioMix(mNativeRtcEngine, taskId) : -100000;
    }

    @Override
    public int seekMixTask(long taskId, long timestamp) {
        Trace.i(TAG, "seekMixTask taskId: " + taskId + " timestampMs: " + timestamp);
        return checkEngineInitialized() ? nativeSeekAudioMix(mNativeRtcEngine, taskId, timestamp) : -100000;
    }

    @Override
    public long getMixDuration(long taskId) {
        return checkEngineInitialized() ? nativeGetAudioMixDuration(mNativeRtcEngine, taskId) : -100000L;
    }

    @Override
    public long getMixCurrentTimestamp(long taskId) {
        return checkEngineInitialized() ? nativeGetAudioMixCurrentTimestamp(mNativeRtcEngine, taskId) : -100000L;
    }

    @Override
    public int getMixSendVolume(long taskId) {
        return checkEngineInitialized() ? nativeGetTransportVolume(mNativeRtcEngine, taskId) : -100000;
    }

    @Override
    public int getMixPlayVolume(long taskId) {
        return checkEngineInitialized() ? nativeGetLoopbackVolume(mNativeRtcEngine, taskId) : -100000;
    }

    /**
     * Static compat fields are overwritten before the native call, so setSpeakerphoneOn reads the
     * new mode and stream type whatever native code returns.
     */
    @Override
    public int setAudioProcessingParam(RTCAudioProcessingParam param) {
        Trace.i(TAG, "setAudioProcessingParam: " + param);
        if (checkEngineInitialized()) {
            AudioDeviceCompatibility.audioSource = param.getAudioSource();
            AudioDeviceCompatibility.streamType = param.getAudioStreamType();
            AudioDeviceCompatibility.audioMode = param.getAudioMode();
            return nativeSetAudioProcessingParam(mNativeRtcEngine, param);
        }
        return -100000;
    }

    @Override
    public int setVideoColorFormat(int format) {
        Trace.i(TAG, "setVideoColorFormat: " + format);
        return checkEngineInitialized() ? nativeSetVideoColorFormat(mNativeRtcEngine, format) : -100000;
    }

    @Override
    public int setVideoCompatParam(RTCVideoCompatParam compatParam) {
        Trace.i(TAG, "setVideoCompatParam profile: " + compatParam.getProfile() + " preset: " + compatParam.getPreset());
        return checkEngineInitialized() ? nativeSetVideoCompatParam(mNativeRtcEngine, compatParam) : -100000;
    }

    @Override
    public int setQosCompatParam(RTCQosCompatParam compatParam) {
        return checkEngineInitialized() ? nativeSetQosCompatParam(mNativeRtcEngine, compatParam) : -100000;
    }

    /**
     * A null config is rejected with -3 before the engine check.
     */
    @Override
    public int isValidByEncodeConfig(RTCVideoEncoderConfigure configure) {
        if (configure == null) {
            return -3;
        }
        return checkEngineInitialized() ? nativeIsValidByEncodeConfig(mNativeRtcEngine, configure) : -100000;
    }

    /**
     * Creates the proxy if needed and swaps its target; a null render detaches the app view while
     * the proxy itself stays in the map.
     */
    private void targetProxyRender(long uid, String sourceId, IVideoRender render) {
        getProxyRender(uid, sourceId).setTarget(render);
    }

    /**
     * Clears target and snapshot callback before dropping the proxy so it keeps no reference to
     * app objects, and removes the uid bucket once it is empty; an unknown uid or source changes
     * nothing.
     */
    private void removeProxyRender(long uid, String sourceId) {
        HashMap<String, ProxyVideoRender> sourceMap = mRenderSparseArray.get(uid);
        if (sourceMap != null) {
            ProxyVideoRender proxyVideoRender = sourceMap.get(sourceId);
            if (proxyVideoRender != null) {
                proxyVideoRender.setTarget(null);
                proxyVideoRender.setSnapShotCallback(null);
                sourceMap.remove(sourceId);
            }
            if(sourceMap.isEmpty()){
                mRenderSparseArray.remove(uid);
            }
        }

    }

    /**
     * Used by dispose: detaches every proxy's render and snapshot callback, then empties the
     * array.
     */
    private void removeAllProxyRender() {
        int size = mRenderSparseArray.size();
        for (int i = 0; i < size; i++) {
            HashMap<String, ProxyVideoRender> sourceMap = mRenderSparseArray.valueAt(i);
            if (sourceMap != null) {
                for (ProxyVideoRender proxyVideoRender : sourceMap.values()) {
                    proxyVideoRender.setTarget(null);
                    proxyVideoRender.setSnapShotCallback(null);
                }
            }
        }
        mRenderSparseArray.clear();
    }

    /**
     * Get-or-create lookup: never returns null, and each new uid or source adds an entry that
     * stays until removeProxyRender or dispose.
     */
    private ProxyVideoRender getProxyRender(long uid, String sourceId) {
        HashMap<String, ProxyVideoRender> sourceMap = mRenderSparseArray.get(uid);
        if (sourceMap == null) {
            sourceMap = new HashMap<>();
            mRenderSparseArray.put(uid, sourceMap);
        }
        ProxyVideoRender proxyVideoRender = sourceMap.get(sourceId);
        if (proxyVideoRender == null) {
            proxyVideoRender = new ProxyVideoRender();
            sourceMap.put(sourceId, proxyVideoRender);
        }
        return proxyVideoRender;
    }

    /**
     * Size comes from the table using the stored crop mode when no external capturer exists. With
     * an external capturer the profile is replaced by the one nearest the capturer quality, the
     * size is looked up again with crop mode 0, and the frame rate may be adjusted from the compat
     * plan.
     */
    @Override
    public int setVideoConfig(RTCVideoEncoderConfigure configure) {
        boolean isFront = mExternalVideoCapturer == null;
        setResByProfileAndCropMode(configure, isFront);
        Trace.i(TAG, "setVideoConfig: " + configure);
        if (checkEngineInitialized()) {
            if (mExternalVideoCapturer != null) {
                // Example: a capturer quality of 100000 gives profile 1, which with crop mode 0
                // resolves to 320x240 when the validity check allows table sizes.
                int profile = findClosestProfile(mExternalVideoCapturer.getQuality());
                configure.setProfile(profile);
                // mExternalVideoCapturer is non-null in this branch, so this lookup always uses
                // crop mode 0.
                setResByProfileAndCropMode(configure, mExternalVideoCapturer == null);
                setFpsByCompat(configure, fpsCompat);
            }
            return nativeSetVideoConfig(mNativeRtcEngine, configure);
        } else {
            return -100000;
        }
    }

    /**
     * When the compat helper finds a positive frame rate for the current width and height, both
     * the minimum and target frame rate are set to it; 0 or a negative value keeps the config's
     * rates.
     */
    private void setFpsByCompat(RTCVideoEncoderConfigure configure, String fpsCompat) {
        int fps;
        if (configure == null) {
            return;
        }
        if (fpsCompat == null) {
            return;
        }
        if ((fps = VideoCompatHelper.findBestFpsForCapturer(fpsCompat, configure.getWidth(), configure.getHeight())) > 0) {
            configure.setMinFrameRate(fps);
            configure.setFramerate(fps);
            Trace.i(TAG, "setFpsByCompat:" + fps);
        }
    }

    @Override
    public int setVideoDump(String path, int nmode, long maxFileLen, int yuvInterval) {
        Trace.i(TAG, "setVideoDump  type: " + path + " mode: " + nmode + " maxFileSize: " + maxFileLen + " yuv_interval: " + yuvInterval);
        return checkEngineInitialized() ? nativeSetVideoDump(mNativeRtcEngine, path, nmode, maxFileLen, yuvInterval) : -100000;
    }

    @Override
    public int setRecordParam(RTCRecordParam param) {
        Trace.i(TAG, "setRecordParam: " + param);
        return checkEngineInitialized() ?
                nativeSetRecordParam(mNativeRtcEngine, param) :
                -100000;
    }

    @Override
    public int startAudioRecording(String path, int tag, int mute) {
        return checkEngineInitialized() ? nativeStartAudioRecording(mNativeRtcEngine, path, tag, mute) : -100000;
    }

    @Override
    public int stopAudioRecording() {
        return checkEngineInitialized() ? nativeStopAudioRecording(mNativeRtcEngine) : -100000;
    }

    @Override
    public int updateMediaRelay(ArrayList<RTCMediaRelayParam> paramList) {
        return checkEngineInitialized() ? nativeUpdateMediaRelay(mNativeRtcEngine, paramList) : -100000;
    }

    @Override
    public int startMediaRelay(ArrayList<RTCMediaRelayParam> paramList) {
        return checkEngineInitialized() ? nativeStartMediaRelay(mNativeRtcEngine, paramList) : -100000;
    }

    @Override
    public int stopMediaRelay() {
        return checkEngineInitialized() ? nativeStopMediaRelay(mNativeRtcEngine) : -100000;
    }

    /**
     * Attaches the callback to the proxy for that uid and source, creating the proxy if none
     * exists, so 0 is returned even before the stream has started.
     */
    @Override
    public int takeSnapshot(long uid, String sourceId, IVideoSnapShot callback) {
        ProxyVideoRender proxyRender = getProxyRender(uid, sourceId);
        if (proxyRender != null) {
            Trace.i(TAG, "takeSnapshot: " + uid);
            proxyRender.setSnapShotCallback(callback);
            return 0;
        } else {
            Trace.w(TAG, "takeSnapshot: " + uid + " failed, not startPreview or startVideo");
            return -1;
        }
    }

    /**
     * Stored statically on LavaNativeCapturerObserver, so it needs no engine and dispose does not
     * reset it.
     */
    @Override
    public void setVideoFrameFilter(IVideoFrameFilter filter) {
        Trace.i(TAG, "setVideoFrameFilter: " + filter);
        LavaNativeCapturerObserver.setFilter(filter);
    }

    /**
     * Returns the handle kept in mNativeRtcEngine; 0 makes initialize return false.
     */
    private native long nativeCreate(Context applicationContext, RTCEngineConfig config, ILavaRTCEngineSink sink);

    /**
     * At most one external capturer exists: an earlier one is released first. Its presence makes
     * startVideo skip the camera permission check and changes how setVideoConfig picks resolution.
     */
    @Override
    public IVideoCapturer createExternalVideoCapturer() {
        Trace.i(TAG, "createExternalVideoCapturer");
        if (!checkEngineInitialized()) {
            return null;
        }
        destroyExternalVideoCapturer();
        mExternalVideoCapturer = new LavaExternalVideoCapturer(mNativeRtcEngine);
        return mExternalVideoCapturer;
    }

    @Override
    public void destroyExternalVideoCapturer() {
        if (mExternalVideoCapturer != null) {
            Trace.i(TAG, "destroyExternalVideoCapturer");
            mExternalVideoCapturer.release();
            mExternalVideoCapturer = null;
        }
    }

    /**
     * The no-engine result is -1 here instead of the usual -100000.
     */
    @Override
    public int pushExternalAudioFrame(byte[] data, int type, int sampleRate, int channel, long timeInNs, int length) {
        return checkEngineInitialized() ? nativePushExternalAudioFrame(mNativeRtcEngine, data, type, sampleRate, channel, timeInNs, length) : -1;
    }

    /**
     * Pulls with the format stored by setExternalAudioRender; before that call both values are 0.
     */
    @Override
    public int pullExternalAudioFrame(ByteBuffer audioFrame, int lengthInBytes) {
        return checkEngineInitialized() ? nativePullExternalAudioFrame(mNativeRtcEngine, audioFrame, mExternalAudioSampleRate, mExternalAudioChannels, lengthInBytes) : -100000;
    }

    @Override
    public int reconnect() {
        Trace.i(TAG, "reconnect");
        return checkEngineInitialized() ? nativeReconnect(mNativeRtcEngine) : -100000;
    }

    @Override
    public int switchChannel(long token, String json, boolean audioAutoPlay) {
        return checkEngineInitialized() ? nativeSwitchRoom(mNativeRtcEngine, token, json, audioAutoPlay) : -100000;
    }

    @Override
    public int startAudioDump(String path, long maxFileLen) {
        Trace.i(TAG, "startAudioDump  filepath: " + path + " maxFileSize: " + maxFileLen);
        return checkEngineInitialized() ? nativeStartAudioDump(mNativeRtcEngine, path, maxFileLen) : -100000;
    }

    @Override
    public int stopAudioDump() {
        Trace.i(TAG, "stopAudioDump  ");
        return checkEngineInitialized() ? nativeStopAudioDump(mNativeRtcEngine) : -100000;
    }


    /*
     * 设备事件回调
     * */

    @Override
    public void onAudioDeviceChanged(int device, Set<Integer> availableDevices, boolean hasExternalMic) {
        // The observer is copied into a local before the null test, so another thread clearing the
        // field between test and call cannot make the call hit null.
        ILavaRTCAudioDeviceObserver observer = mAudioDeviceObserver;
        if (observer != null) {
            observer.onAudioDeviceChanged(device, availableDevices, hasExternalMic);
        }
    }

    @Override
    public void onAudioModeChange(int mode) {
        ILavaRTCAudioDeviceObserver observer = mAudioDeviceObserver;
        if (observer != null) {
            observer.onAudioModeChange(mode);
        }
    }

    @Override
    public void onVolumeChange(int streamType, int volume) {
        ILavaRTCAudioDeviceObserver observer = mAudioDeviceObserver;
        if (observer != null) {
            observer.onVolumeChange(streamType, volume);
        }
    }

    /**
     * Camera events reach the sink as a state change for "video-default" with type 1: closed sends
     * 2, disconnected 3, freezed 4, error 5 and first frame 1.
     */
    @Override
    public void onCameraClosed() {
        Trace.i(TAG, "onCameraClosed");
        ILavaRTCEngineSink sink = mSink;
        if (sink != null) {
            sink.onVideoDeviceStageChange("video-default", 1, 2);
        }
    }

    @Override
    public void onCameraDisconnected() {
        Trace.e(TAG, "onCameraDisconnected");
        ILavaRTCEngineSink sink = mSink;
        if (sink != null) {
            sink.onVideoDeviceStageChange("video-default", 1, 3);
        }
    }

    @Override
    public void onCameraError(String error) {
        Trace.e(TAG, "onCameraError: " + error);
        ILavaRTCEngineSink sink = mSink;
        if (sink != null) {
            sink.onVideoDeviceStageChange("video-default", 1, 5);
        }
    }

    @Override
    public void onCameraFreezed(String error) {
        Trace.e(TAG, "onCameraFreezed: " + error);
        ILavaRTCEngineSink sink = mSink;
        if (sink != null) {
            sink.onVideoDeviceStageChange("video-default", 1, 4);
        }
    }

    /**
     * Only logged; no state change is sent for the opening phase.
     */
    @Override
    public void onCameraOpening(String cameraName) {
        Trace.i(TAG, "onCameraOpening: " + cameraName);
    }

    @Override
    public void onFirstFrameAvailable() {
        Trace.i(TAG, "onCameraFirstFrameAvailable");
        ILavaRTCEngineSink sink = mSink;
        if (sink != null) {
            sink.onVideoDeviceStageChange("video-default", 1, 1);
        }
    }

    /**
     * Audio record events use type 1 and track events type 2 on "audio-default"; opened, closed,
     * init error, start error and runtime error send states 1 to 5 in that order.
     */
    @Override
    public void onWebRtcAudioRecordClosed() {
        Trace.i(TAG, "onWebRtcAudioRecordClosed");
        ILavaRTCEngineSink sink = mSink;
        if (sink != null) {
            sink.onAudioDeviceStateChange("audio-default", 1, 2);
        }
    }

    /**
     * Error variants also raise onAudioDeviceErr with the same type, 11 and an error code specific
     * to each callback, passing the platform message through.
     */
    @Override
    public void onWebRtcAudioRecordError(String error) {
        Trace.e(TAG, "onAudioRecordError: " + error);
        ILavaRTCEngineSink sink = mSink;
        if (sink != null) {
            sink.onAudioDeviceStateChange("audio-default", 1, 5);
            sink.onAudioDeviceErr("audio-default", 1, 11, 40633, error);
        }
    }

    @Override
    public void onWebRtcAudioRecordInitError(String error) {
        Trace.e(TAG, "onAudioRecordInitError: " + error);
        ILavaRTCEngineSink sink = mSink;
        if (sink != null) {
            sink.onAudioDeviceStateChange("audio-default", 1, 3);
            sink.onAudioDeviceErr("audio-default", 1, 11, 40631, error);
        }
    }

    @Override
    public void onWebRtcAudioRecordOpened() {
        Trace.i(TAG, "onWebRtcAudioRecordOpened");
        ILavaRTCEngineSink sink = mSink;
        if (sink != null) {
            sink.onAudioDeviceStateChange("audio-default", 1, 1);
        }
    }

    @Override
    public void onWebRtcAudioRecordStartError(WebRtcAudioRecord.AudioRecordStartErrorCode errorCode, String error) {
        Trace.e(TAG, "onAudioRecordStartError: " + error + " errorCode: " + errorCode);
        ILavaRTCEngineSink sink = mSink;
        if (sink != null) {
            sink.onAudioDeviceStateChange("audio-default", 1, 4);
            sink.onAudioDeviceErr("audio-default", 1, 11, 40632, error);
        }
    }

    /**
     * Track events follow the record mapping with type 2; their error codes differ from the record
     * ones.
     */
    @Override
    public void onWebRtcAudioTrackClosed() {
        Trace.i(TAG, "onWebRtcAudioTrackClosed");
        ILavaRTCEngineSink sink = mSink;
        if (sink != null) {
            sink.onAudioDeviceStateChange("audio-default", 2, 2);
        }
    }

    @Override
    public void onWebRtcAudioTrackError(String error) {
        Trace.e(TAG, "onAudioTrackError: " + error);
        ILavaRTCEngineSink sink = mSink;
        if (sink != null) {
            sink.onAudioDeviceStateChange("audio-default", 2, 5);
            sink.onAudioDeviceErr("audio-default", 2, 11, 40623, error);
        }
    }

    @Override
    public void onWebRtcAudioTrackInitError(String error) {
        Trace.e(TAG, "onAudioTrackInitError: " + error);
        ILavaRTCEngineSink sink = mSink;
        if (sink != null) {
            sink.onAudioDeviceStateChange("audio-default", 2, 3);
            sink.onAudioDeviceErr("audio-default", 2, 11, 40621, error);
        }
    }

    @Override
    public void onWebRtcAudioTrackOpened() {
        Trace.i(TAG, "onWebRtcAudioTrackOpened");
        ILavaRTCEngineSink sink = mSink;
        if (sink != null) {
            sink.onAudioDeviceStateChange("audio-default", 2, 1);
        }
    }

    @Override
    public void onWebRtcAudioTrackStartError(WebRtcAudioTrack.AudioTrackStartErrorCode errorCode, String error) {
        Trace.e(TAG, "onAudioTrackStartError: " + error + " errorCode: " + errorCode);
        ILavaRTCEngineSink sink = mSink;
        if (sink != null) {
            sink.onAudioDeviceStateChange("audio-default", 2, 4);
            sink.onAudioDeviceErr("audio-default", 2, 11, 40622, error);
        }
    }

    /**
     * Each instance native below takes the handle from mNativeRtcEngine as its first argument, and
     * most public methods above return its int or long result as it is.
     */
    private native int nativeDispose(long engine);

    private native int nativeJoinRoom(long engine, RTCLoginParam rtcLoginParam);

    private native int nativeLeaveRoom(long engine, int reason);

    private native int nativeMuteVideo(long engine);

    private native int nativeUnMuteVideo(long engine);

    private native int nativeMuteRemoteVideo(long engine, long uid, String sourceId);

    private native int nativeUnMuteRemoteVideo(long engine, long uid, String sourceId);

    private native int nativeMuteAudio(long engine, int streamType);

    private native int nativeUnMuteAudio(long engine, int streamType);

    private native int nativeMuteRemoteAudio(long engine, long uid);

    private native int nativeUnMuteRemoteAudio(long engine, long uid);

    private native int nativeStartVideo(long engine, VideoSink render, boolean enableMirror);

    private native int nativeStopVideo(long engine);

    private native int nativeSubscribeVideo(long engine, VideoSink render, long uid, int videoStreamType, String sourceId);

    private native int nativeUnsubscribeVideo(long engine, long uid, String sourceId);

    private native int nativeStartScreenCast(long engine, VideoSink render, RTCVideoEncoderConfigure configure, Intent data, MediaProjection.Callback callback);

    private native int nativeStopScreenCast(long engine);

    private native int nativeSwitchCamera(long engine);

    private native int nativeSetEncrypt(long engine, boolean enable);

    private native int nativeUpdateServerURL(long engine, RTCServerParam serverParam);

    private native int nativeUpdateServerToken(long engine, String token);

    private native int nativeSetLiveStreamEnable(long engine, boolean enable);

    private native long nativeGetNTPOffset(long engine);

    private native int nativeAddNTPOffsetFactor(long engine, long factor);

    private native Long[] nativeGetNTPOffsetFactors(long engine);

    private native int nativeSetAudioFrameObserver(long engine, ILavaRTCAudioFrameObserver observer);

    private native int nativeSetAudioProcessObserver(long engine, ILavaAudioProcessObserver observer);

    private native int nativeUpdateAudioProfile(long engine, RTCAudioProfileParam audioProfileParam);

    private native int nativeUpdateIceServerURLs(long engine, RTCIceServerParam rtcIceServerParam);

    private native int nativeSetAudioStreamType(long engine, int streamType);

    private native int nativeSetLogStatsFrequency(long engine, int second);

    private native int nativeSetHowlingFlag(long engine, boolean enable);

    private native int nativeEnableLoopback(long engine, boolean enable,VideoSink sink);

    private native int nativeSetEarphone(long engine, boolean enable);

    private native int nativeSetLocalVoiceChangerPreset(long engine, int preset);

    private native int nativeSetLocalVoiceEqualizations(long engine, int[] equalizations);

    private native int nativeSetPrivateParameter(long engine, String json);

    private native int nativeSetPlayoutDeviceMute(long engine, boolean mute);

    private native int nativeSetRecordDeviceMute(long engine, boolean mute);

    private native int nativeSetPlayoutSignalVolume(long engine, int level);

    private native int nativeSetRecordSignalVolume(long engine, int level);

    private native int nativeAdjustUserPlaybackSignalVolume(long engine, long uid, int volume);

    private native int nativeSetLocalVoicePitch(long engine, double pitch);

    private native int nativeStartPreview(long engine, VideoSink render, boolean enableMirror, int videoStreamType);

    private native int nativeStopPreview(long engine);

    private native int nativeSubscribeAudio(long engine, long uid, int streamType);

    private native int nativeUnsubscribeAudio(long engine, long uid, int streamType);

    private native Object nativeGetCamera(long engine);

    private native int nativeSetVoiceBeautifierPreset(long engine, int preset);

    private native int nativeSetStatsInterval(long engine, int interval);

    private native int nativeSetStatsObserver(long engine, ILavaRTCStatsObserver observer);

    private native int nativeSetIsAudioMix(long engine, boolean isAudioMix);

    private native int nativeGetAudioProcessingParam(long engine, RTCAudioProcessingParam audioProcessingParam);

    private native int nativeSetAecType(long engine, int aecType, int audioSource, int audioStreamType);

    private native int nativeSetAgcType(long engine, int agcType);

    private native int nativeSetAinsEnable(long engine, boolean enable);

    private native int nativeSetNsType(long engine, int nsType);

    private native int nativeSetRecordingAudioFrameParameters(long engine, RTCAudioFrameRequestFormat param);

    private native int nativeSetMixedAudioFrameParameters(long engine, RTCAudioFrameRequestFormat param);

    private native int nativeSetPlaybackAudioFrameParameters(long engine, RTCAudioFrameRequestFormat param);

    private native int nativeSetAudioSubscribeOnlyBy(long engine, long[] uids);

    private native int nativePushExternalAudioFrame(long engine, byte[] data, int type, int sampleRate, int channel, long timeInNs, int length);

    private native int nativePullExternalAudioFrame(long engine, ByteBuffer audioFrame, int sampleRate, int channel, int lengthInBytes);

    private native int nativeSetExternalAudioRender(long engine, boolean enable, int sampleRate, int channel);

    private native int nativeSetExternalAudioSource(long engine, boolean enable, int sampleRate, int channel, int type);

    private native int nativeSetAudioSource(long engine, int audioSource);

    private native int nativeFinallyLeaveRoom(long engine);

    private native int nativeStartAudio(long engine, int streamType, int actionType);

    private native int nativeStopAudio(long engine, int streamType, int actionType);

    private native int nativeAddAudioMixTask(long engine, long taskId);

    private native int nativeSetLoopbackVolume(long engine, long taskId, int volume);

    private native int nativeSetTransportVolume(long engine, long taskId, int volume);

    private native int nativeRemoveAudioMixTask(long engine, long taskId);

    private native int nativeRemoveAudioMixTaskAll(long engine);

    private native int nativePauseAudioMix(long engine, long taskId);

    private native int nativeResumeAudioMix(long engine, long taskId);

    private native int nativeSeekAudioMix(long engine, long taskId, long timestamp);

    private native long nativeGetAudioMixDuration(long engine, long taskId);

    private native int nativeGetTransportVolume(long engine, long taskId);

    private native int nativeGetLoopbackVolume(long engine, long taskId);

    private native long nativeGetAudioMixCurrentTimestamp(long engine, long taskId);

    private native int nativeClearStats(long engine);

    private native int nativeEnableAslStream(long engine, boolean enable);

    private native int nativeSetStatsReportCallback(long engine, ILavaRTCStatsReportCallback callback);

    private native int nativeSubscribeASLAudio(long engine);

    private native int nativeUnsubscribeASLAudio(long engine);

    private native long nativeCreateAudioMixTask(long engine, int tag, String path, boolean transport, int transportLoop, boolean loopback, int loopbackLoop, long startTimestamp,int mixTaskRole);

    private native int nativeIsValidByEncodeConfig(long engine, RTCVideoEncoderConfigure configure);

    private native int nativeSetVideoColorFormat(long engine, int format);

    private native int nativeSetVideoCompatParam(long engine, RTCVideoCompatParam param);

    private native int nativeSetVideoCropMode(long engine, int cropMode);

    private native int nativeUpdateAslBlackLst(long engine, long uid, int type, boolean remove);

    private native int nativeSetVideoConfig(long engine, RTCVideoEncoderConfigure config);

    private native int nativeSetRecordParam(long engine, RTCRecordParam param);

    private native int nativeConvertCompatParam(long engine, RTCCompatParam param, String json);

    private native int nativeSetVideoDump(long engine, String path, int nmode, long maxFileLen, int yuvInterval);

    private native int nativeSetASLModeOn(long engine, boolean enable);

    private native int nativeSetAudioProcessingParam(long engine, RTCAudioProcessingParam param);

    private native int nativeSetChannelProfile(long engine, int profile);

    private native int nativeSetAudioLevelCallbackInterval(long engine, int intervalMs);

    private native int nativeSetAudioOutputDevice(long engine, int device);

    private native int nativeStartAudioRecording(long engine, String path, int tag, int mute);

    private native int nativeStopAudioRecording(long engine);

    private native int nativeSetVideoPubMode(long engine, int pubMode);

    private native int nativeUpdateMediaRelay(long engine, ArrayList<RTCMediaRelayParam> paramList);

    private native int nativeStartMediaRelay(long engine, ArrayList<RTCMediaRelayParam> paramList);

    private native int nativeStopMediaRelay(long engine);

    private native int nativeChangeUserRole(long engine, int userRole);

    private native int nativeStartAudioDump(long engine, String path, long maxFileLen);

    private native int nativeStopAudioDump(long engine);

    private native int nativeReconnect(long engine);

    private native int nativeSwitchRoom(long engine, long token, String json, boolean audioAutoPlay);

    private native int nativeSendSEIMsg(long engine, String msg, boolean broadcast);

    private native int nativeUpdateSocksProxy(long engine, RTCSocksProxyOptions options);

    /**
     * Static natives need no engine handle, only the library loaded by the constructor.
     */
    public static native String nativeGetRTCCompatDefaultConfigParams();

    public static native String nativeGetSha1Digest(String data);

    private native int nativeSetQosCompatParam(long engine, RTCQosCompatParam param);

}
