/*
 * Holds one mutable set of engine options as plain fields with getters and setters. The options
 * cover server and STUN credentials, the camera handler and shared EGL context, codec factories
 * and hardware codec tuning, audio processing choices, logging, and per-stage video dump limits.
 * Every setter stores its argument as given, with no range or null check, so callers own
 * validation. Every field starts from its initializer or the Java default. Getters marked
 * @CalledByNative and @Keep form one group, and the others carry no such marker. No value is
 * copied or frozen, so a later setter call is seen by anyone still holding the same instance.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.VideoDecoderFactory;
import com.netease.lava.webrtc.VideoEncoderFactory;

/**
 * No constructor is declared, so the implicit no-arg constructor gives each new instance exactly
 * the initializer values below. No field is volatile and no method synchronizes, so a write made
 * on one thread is guaranteed visible on another only through outside synchronization.
 */
public class RTCEngineConfig {
    /**
     * Public value -1 for callers. The -1 defaults of the audio fields below are separate
     * literals, so changing this constant does not change them.
     */
    public static final int AUDIO_NO_COMPAT = -1;
    /**
     * Seeds initHwEncoderDropFrame only. initHwDecoderDropFrame has its own literal 0, so editing
     * this constant shifts just the encoder default.
     */
    public static final int INIT_HW_CODER_DROP_FRAME_COUNT = 2;

    /**
     * Public, mutable and without an accessor, so callers read and write it directly. It starts
     * true.
     */
    public boolean needCreateTrace = true;

    /**
     * Stays null until setLogPath is called, and this class supplies no fallback path.
     */
    private String logPath;
    /**
     * Starts at 0. Any int is accepted and passed through getServerType unchanged.
     */
    private int serverType = 0;

    /**
     * 是否开启RTC音视频加密
     * <p>
     * true: 开启rtc音视频加密    false: 关闭rtc音视频加密
     */
    private boolean encryptEnabled = true;
    /**
     * Starts as the string baseline and is returned as stored. Neither this field's getter nor the
     * preset's getter carries the native marker.
     */
    private String videoEncoderProfile = "baseline";
    /**
     * Starts as the string quality1, with the same pass-through handling as the profile above.
     */
    private String videoEncoderPreset = "quality1";

    /**
     * SDK 外部日志回调级别 LogLevel
     */
    private int logLevel = 3;

    /**
     * 是否启用H265编码
     */
    private boolean h265Enabled = true;
    /**
     * 是否启用自研视频编码
     */
    private boolean NEVCEnabled = true;
    /**
     * H265 硬件编码兼容配置
     */
    private boolean compatConfigForVideoH265HWEncode = false;
    /**
     * H265 硬件解码兼容配置
     */
    private boolean compatConfigForVideoH265HWDecode = false;
    /**
     * H264 硬件编码兼容配置
     */
    private boolean compatConfigForVideoH264HWEncode = false;
    /**
     * H264 硬件解码兼容配置
     */
    private boolean compatConfigForVideoH264HWDecode = false;


    /**
     * camera class configuration
     */
    private EglBase.Context eglSharedContext;
    /**
     * Has no initializer, so it is 0 until setCameraType is called.
     */
    private int cameraType;
    /**
     * Kept as one raw string and not parsed here, so its format is defined entirely by whoever
     * reads it. Null by default.
     */
    private String fpsPerRes;
    /**
     * 是否开启相机的高质量场景参数配置
     */
    private boolean highQuality = false;
    /**
     * Null unless set. The native-marked getter hands back whatever is stored, null included.
     */
    private CameraVideoCapturer.CameraEventsHandler cameraEventsHandler;
    /**
     * decoderFactory/encoderFactory: 提供编解码器实例。
     */
    private VideoDecoderFactory decoderFactory;
    /**
     * Like decoderFactory, this starts null, and the getter returns the stored reference
     * unchanged.
     */
    private VideoEncoderFactory encoderFactory;

    /**
     * 服务器地址配置
     */
    private String serverURI;
    /**
     * Token and the three STUN strings all start null and are stored exactly as passed.
     */
    private String token;
    private String stunServerURI;
    private String stunServerUsername;
    private String stunServerPassword;

    /**
     * 设备型号
     */
    private String deviceModel;

    /**
     * 是否开启硬编硬解
     */
    private boolean videoHwEncode;
    /**
     * Neither hardware flag has an initializer, so both start false until set.
     */
    private boolean videoHwDecode;

    /**
     * Number of frames dropped right after the hardware encoder/decoder is initialized.
     */
    private int initHwEncoderDropFrame = INIT_HW_CODER_DROP_FRAME_COUNT;
    /**
     * A fresh config reports 2 from getInitHwEncoderDropFrame and 0 from
     * getInitHwDecoderDropFrame. The setters accept any int, negatives included, without checking.
     */
    private int initHwDecoderDropFrame = 0;

    // audio
    private int audioLayer = 0;
    /**
     * The AEC, AGC and NS type and level defaults (2, 1, 2, 2) are bare ints. Their meaning lies
     * with the code that reads them, so keep new values within what that reader accepts.
     */
    private int audioAecType = 2;
    private int audioAgcType = 1;
    private int audioNsType = 2;
    private int audioNsLevel = 2;

    /**
     * Starts at 1. Like the other audio ints, it is stored and returned without translation.
     */
    private int noiseinType = 1;
    /**
     * A boolean that starts false, read through isAudio3ASubmodules.
     */
    private boolean audio3ASubmodules = false;
    /**
     * The near and far noise gate thresholds both start at 0 and are independent of each other.
     */
    private int noiseGateThresholdNear = 0;
    private int noiseGateThresholdFar = 0;
    /**
     * Float gain that starts at 1.0f. The setter does not clamp it.
     */
    private float preProcessGainNear = 1.0f;
    /**
     * The encode sample rate and max bitrate both start at 0, and nothing here turns 0 into a
     * concrete rate.
     */
    private int audioEncodeSamplerate = 0;
    private int audioEncodeMaxbitrate = 0;
    /**
     * The stereo sender and receiver flags are set separately and both start false.
     */
    private boolean audioUseStereoSender = false;
    private boolean audioUseStereoReceiver = false;
    private int audioEncodeMode = 0;
    /**
     * audioSource, audioStreamType and audioModeType start at -1 and keep it until set. This class
     * gives -1 no special handling.
     */
    private int audioSource = -1;
    private int audioStreamType = -1;
    private int audioModeType = -1;
    /**
     * The profile and scenario ints both start at 0.
     */
    private int audioProfile = 0;
    private int audioScenario = 0;
    /**
     * Starts at 0.0f. setAudioApmAecNlpValue writes it without the this. prefix, which works the
     * same because the parameter is named value.
     */
    private float audioApmAecNlpValue = 0.0f;
    /**
     * Starts at 1.0f and is stored unclamped.
     */
    private float audioFarFixedGain = 1.0f;

    /**
     * The SAGC type and CNG level both start at 1.
     */
    private int audioApmSagcType = 1;
    private int audioApmCngLevel = 1;
    /**
     * Has no initializer, so isHowlingEnable reports false until it is set.
     */
    private boolean howlingEnable;


    /**
     * Null by default. All dump stages below share this one directory setting.
     */
    private String baseVideoDataDumpDirectory;
    /**
     * Each dump switch is an int, not a boolean, and defaults to 0. Each stage pairs its switch
     * with a size cap in MB, and the YUV stages add an interval field.
     */
    private int enableDumpCapturedYUV = 0;
    private int maxSpaceForDumpCapturedYUVMB = 1024;
    /**
     * The YUV stages (captured, encode, decoded, post-processed) each start with an interval of 10
     * and a 1024 MB cap.
     */
    private int dumpCapturedYUVInterval = 10;

    private int enableDumpEncodeYUV = 0;
    private int maxSpaceForDumpEncodeYUVMB = 1024;
    private int dumpEncodeYUVInterval = 10;

    /**
     * The encoded-video and decode-video stages have only a switch and a 512 MB cap. They have no
     * interval field or accessor.
     */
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


    /**
     * Starts true, unlike the other hardware codec booleans, which start false.
     */
    private boolean hwDecoderUseTexture = true;//默认使用纹理输出
    /**
     * 是否启用H264 High Profile编码
     */
    private boolean enableH264HighProfile;
    /**
     * Its accessor pair (getMTKVideoTalk, setMTKVideoTalk) is not native-marked and does not
     * follow the field name exactly.
     */
    private boolean mtkVideoTalk = false;

    /**
     * The hardware encoder color formats, profile, level and key-frame intervals all start at -1.
     * Each accessor adds an Hw prefix that the field names lack.
     */
    private int yuvEnColorFormat = -1;
    private int surfaceEnColorFormat = -1;
    private int hwProfile = -1;
    private int hwLevel = -1;
    private int keyFrameIntervalSec = -1;
    /**
     * Counted in milliseconds, whereas keyFrameIntervalSec is counted in seconds. Keep the units
     * apart when setting them.
     */
    private int forceKeyFrameIntervalMs = -1;
    /**
     * The encoder and decoder name strings start null and are returned as stored.
     */
    private String encoderName = null;
    private String decoderName = null;

    /**
     * decoderTypeName, deColorForamt and decoderFlag start at null, -1 and -1. Spellings such as
     * deColorForamt carry through to the accessor names, so callers must use them exactly.
     */
    private String decoderTypeName = null;
    private int deColorForamt = -1;
    private int decoderFlag = -1;
    /**
     * 是否是一对一使用的配置
     */
    private boolean is1V1Mode = false;

    @CalledByNative
    @Keep
    public CameraVideoCapturer.CameraEventsHandler getCameraEventsHandler() {
        return cameraEventsHandler;
    }

    /**
     * Stores the reference as given. Passing null clears it.
     */
    public void setCameraEventsHandler(CameraVideoCapturer.CameraEventsHandler cameraEventsHandler) {
        this.cameraEventsHandler = cameraEventsHandler;
    }

    /**
     * Returns the raw per-resolution string unparsed, or null if it was never set.
     */
    public String getFpsPerRes() {
        return fpsPerRes;
    }

    /**
     * 按分辨率配置帧率
     *
     * @param fpsPerRes 各分辨率对应的帧率
     */
    public void setFpsPerRes(String fpsPerRes) {
        this.fpsPerRes = fpsPerRes;
    }

    /**
     * Returns null if setDeviceModel was never called.
     */
    @CalledByNative
    @Keep
    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String model) {
        this.deviceModel = model;
    }

    @CalledByNative
    @Keep
    public EglBase.Context getEglSharedContext() {
        return eglSharedContext;
    }

    public void setEglSharedContext(EglBase.Context eglSharedContext) {
        this.eglSharedContext = eglSharedContext;
    }

    @CalledByNative
    @Keep
    public VideoDecoderFactory getDecoderFactory() {
        return decoderFactory;
    }

    public void setDecoderFactory(VideoDecoderFactory decoderFactory) {
        this.decoderFactory = decoderFactory;
    }

    @CalledByNative
    @Keep
    public VideoEncoderFactory getEncoderFactory() {
        return encoderFactory;
    }

    public void setEncoderFactory(VideoEncoderFactory encoderFactory) {
        this.encoderFactory = encoderFactory;
    }

    @CalledByNative
    @Keep
    public String getServerURI() {
        // Returns the server address as stored. No format check is applied.
        return serverURI;
    }

    public void setServerURI(String serverURI) {
        this.serverURI = serverURI;
    }

    @CalledByNative
    @Keep
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @CalledByNative
    @Keep
    public String getStunServerURI() {
        return stunServerURI;
    }

    public void setStunServerURI(String stunServerURI) {
        this.stunServerURI = stunServerURI;
    }

    @CalledByNative
    @Keep
    public String getStunServerUsername() {
        return stunServerUsername;
    }

    public void setStunServerUsername(String stunServerUsername) {
        this.stunServerUsername = stunServerUsername;
    }

    @CalledByNative
    @Keep
    public String getStunServerPassword() {
        return stunServerPassword;
    }

    public void setStunServerPassword(String stunServerPassword) {
        this.stunServerPassword = stunServerPassword;
    }

    @CalledByNative
    @Keep
    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }

    public void setEncryptEnabled(boolean encryptEnabled) {
        this.encryptEnabled = encryptEnabled;
    }

    @CalledByNative
    @Keep
    public int getCameraType() {
        // Returns 0 unless a camera type was set.
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    @CalledByNative
    @Keep
    public boolean getCameraHighQuality() {
        return highQuality;
    }

    /**
     * Writes highQuality, which starts false.
     */
    public void setCameraHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
    }

    @CalledByNative
    @Keep
    public boolean isVideoHwEncode() {
        return videoHwEncode;
    }

    public void setVideoHwEncode(boolean videoHwEncode) {
        this.videoHwEncode = videoHwEncode;
    }

    @CalledByNative
    @Keep
    public boolean isVideoHwDecode() {
        return videoHwDecode;
    }

    public void setVideoHwDecode(boolean videoHwDecode) {
        this.videoHwDecode = videoHwDecode;
    }

    /**
     * Returns 2 on a fresh instance, taken from INIT_HW_CODER_DROP_FRAME_COUNT.
     */
    @CalledByNative
    @Keep
    public int getInitHwEncoderDropFrame() {
        return initHwEncoderDropFrame;
    }

    /**
     * Overwrites the encoder default, which was 2. A value of 0 or a negative is stored as is.
     */
    public void setInitHwEncoderDropFrame(int dropFrame) {
        this.initHwEncoderDropFrame = dropFrame;
    }

    @CalledByNative
    @Keep
    public int getInitHwDecoderDropFrame() {
        return initHwDecoderDropFrame;
    }

    public void setInitHwDecoderDropFrame(int dropFrame) {
        this.initHwDecoderDropFrame = dropFrame;
    }

    @CalledByNative
    @Keep
    public boolean isH265Enabled() {
        return h265Enabled;
    }

    public void setH265Enabled(boolean h265Enabled) {
        this.h265Enabled = h265Enabled;
    }

    @CalledByNative
    @Keep
    public boolean isNEVCEnabled() {
        return NEVCEnabled;
    }

    public void setNEVCEnabled(boolean nevcEnabled) {
        this.NEVCEnabled = nevcEnabled;
    }

    @CalledByNative
    @Keep
    public boolean getCompatConfigForVideoH265HWEncode() {
        return compatConfigForVideoH265HWEncode;
    }

    public void setCompatConfigForVideoH265HWEncode(boolean compatConfigForVideoH265HWEncode) {
        this.compatConfigForVideoH265HWEncode = compatConfigForVideoH265HWEncode;
    }

    @CalledByNative
    @Keep
    public boolean getCompatConfigForVideoH265HWDecode() {
        return compatConfigForVideoH265HWDecode;
    }

    public void setCompatConfigForVideoH265HWDecode(boolean compatConfigForVideoH265HWDecode) {
        this.compatConfigForVideoH265HWDecode = compatConfigForVideoH265HWDecode;
    }

    @CalledByNative
    @Keep
    public boolean getCompatConfigForVideoH264HWDecode() {
        return compatConfigForVideoH264HWDecode;
    }

    public void setCompatConfigForVideoH264HWDecode(boolean compatConfigForVideoH264HWDecode) {
        this.compatConfigForVideoH264HWDecode = compatConfigForVideoH264HWDecode;
    }

    @CalledByNative
    @Keep
    public boolean getCompatConfigForVideoH264HWEncode() {
        return compatConfigForVideoH264HWEncode;
    }

    public void setCompatConfigForVideoH264HWEncode(boolean compatConfigForVideoH264HWEncode) {
        this.compatConfigForVideoH264HWEncode = compatConfigForVideoH264HWEncode;
    }

    @CalledByNative
    @Keep
    public int getAudioLayer() {
        return audioLayer;
    }

    public void setAudioLayer(int audioLayer) {
        this.audioLayer = audioLayer;
    }

    @CalledByNative
    @Keep
    public int getAudioAecType() {
        return audioAecType;
    }

    public void setAudioAecType(int audioAecType) {
        this.audioAecType = audioAecType;
    }

    @CalledByNative
    @Keep
    public int getAudioAgcType() {
        return audioAgcType;
    }

    public void setAudioAgcType(int audioAgcType) {
        this.audioAgcType = audioAgcType;
    }

    @CalledByNative
    @Keep
    public int getAudioNsType() {
        return audioNsType;
    }

    public void setAudioNsType(int audioNsType) {
        this.audioNsType = audioNsType;
    }

    @CalledByNative
    @Keep
    public int getAudioNsLevel() {
        return audioNsLevel;
    }

    public void setAudioNsLevel(int audioNsLevel) {
        this.audioNsLevel = audioNsLevel;
    }

    @CalledByNative
    @Keep
    public int getNoiseinType() {
        return noiseinType;
    }

    public void setNoiseinType(int noiseinType) {
        this.noiseinType = noiseinType;
    }

    @CalledByNative
    @Keep
    public boolean isAudio3ASubmodules() {
        return audio3ASubmodules;
    }

    public void setAudio3ASubmodules(boolean audio3ASubmodules) {
        this.audio3ASubmodules = audio3ASubmodules;
    }

    @CalledByNative
    @Keep
    public int getNoiseGateThresholdNear() {
        return noiseGateThresholdNear;
    }

    public void setNoiseGateThresholdNear(int noiseGateThresholdNear) {
        this.noiseGateThresholdNear = noiseGateThresholdNear;
    }

    @CalledByNative
    @Keep
    public int getNoiseGateThresholdFar() {
        return noiseGateThresholdFar;
    }

    public void setNoiseGateThresholdFar(int noiseGateThresholdFar) {
        this.noiseGateThresholdFar = noiseGateThresholdFar;
    }

    @CalledByNative
    @Keep
    public float getPreProcessGainNear() {
        return preProcessGainNear;
    }

    public void setPreProcessGainNear(float preProcessGainNear) {
        this.preProcessGainNear = preProcessGainNear;
    }

    @CalledByNative
    @Keep
    public int getAudioEncodeSamplerate() {
        return audioEncodeSamplerate;
    }

    public void setAudioEncodeSamplerate(int audioEncodeSamplerate) {
        this.audioEncodeSamplerate = audioEncodeSamplerate;
    }

    @CalledByNative
    @Keep
    public int getAudioEncodeMaxbitrate() {
        return audioEncodeMaxbitrate;
    }

    public void setAudioEncodeMaxbitrate(int audioEncodeMaxbitrate) {
        this.audioEncodeMaxbitrate = audioEncodeMaxbitrate;
    }

    @CalledByNative
    @Keep
    public boolean isAudioUseStereoSender() {
        return audioUseStereoSender;
    }

    public void setAudioUseStereoSender(boolean audioUseStereoSender) {
        this.audioUseStereoSender = audioUseStereoSender;
    }

    @CalledByNative
    @Keep
    public boolean isAudioUseStereoReceiver() {
        return audioUseStereoReceiver;
    }

    public void setAudioUseStereoReceiver(boolean audioUseStereoReceiver) {
        this.audioUseStereoReceiver = audioUseStereoReceiver;
    }

    @CalledByNative
    @Keep
    public int getAudioEncodeMode() {
        return audioEncodeMode;
    }

    public void setAudioEncodeMode(int audioEncodeMode) {
        this.audioEncodeMode = audioEncodeMode;
    }

    @CalledByNative
    @Keep
    public int getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    @CalledByNative
    @Keep
    public int getAudioStreamType() {
        return audioStreamType;
    }

    public void setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
    }

    @CalledByNative
    @Keep
    public int getAudioModeType() {
        return audioModeType;
    }

    public void setAudioModeType(int audioModeType) {
        this.audioModeType = audioModeType;
    }

    @CalledByNative
    @Keep
    public float getAudioApmAecNlpValue() {
        return audioApmAecNlpValue;
    }

    public void setAudioApmAecNlpValue(float value) {
        audioApmAecNlpValue = value;
    }

    @CalledByNative
    @Keep
    public int getAudioProfile() {
        return audioProfile;
    }

    public void setAudioProfile(int audioProfile) {
        this.audioProfile = audioProfile;
    }

    @CalledByNative
    @Keep
    public int getAudioScenario() {
        return audioScenario;
    }

    public void setAudioScenario(int audioScenario) {
        this.audioScenario = audioScenario;
    }

    @CalledByNative
    @Keep
    public float getAudioFarFixedGain() {
        return audioFarFixedGain;
    }

    public void setAudioFarFixedGain(float audioFarFixedGain) {
        this.audioFarFixedGain = audioFarFixedGain;
    }

    @CalledByNative
    @Keep
    public int getAudioApmSagcType() {
        return audioApmSagcType;
    }

    public void setAudioApmSagcType(int audioApmSagcType) {
        this.audioApmSagcType = audioApmSagcType;
    }

    @CalledByNative
    @Keep
    public int getAudioApmCngLevel() {
        return audioApmCngLevel;
    }

    public void setAudioApmCngLevel(int audioApmCngLevel) {
        this.audioApmCngLevel = audioApmCngLevel;
    }


    @CalledByNative
    @Keep
    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @CalledByNative
    @Keep
    public boolean isHwDecoderUseTexture() {
        return hwDecoderUseTexture;
    }

    public void setHwDecoderUseTexture(boolean use) {
        this.hwDecoderUseTexture = use;
    }

    @CalledByNative
    @Keep
    public boolean isEnableH264HighProfile() {
        return enableH264HighProfile;
    }

    public void setEnableH264HighProfile(boolean enableH264HighProfile) {
        this.enableH264HighProfile = enableH264HighProfile;
    }

    /**
     * Not native-marked, unlike most getters here.
     */
    public boolean getMTKVideoTalk() {
        return mtkVideoTalk;
    }

    public void setMTKVideoTalk(boolean mtkVideo) {
        this.mtkVideoTalk = mtkVideo;
    }

    @CalledByNative
    @Keep
    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    /**
     * Returns baseline unless replaced. A null passed to the setter is stored and returned.
     */
    public String getVideoEncoderProfile() {
        return videoEncoderProfile;
    }

    public void setVideoEncoderProfile(String videoEncoderProfile) {
        this.videoEncoderProfile = videoEncoderProfile;
    }

    public String getVideoEncoderPreset() {
        return videoEncoderPreset;
    }

    public void setVideoEncoderPreset(String videoEncoderPreset) {
        this.videoEncoderPreset = videoEncoderPreset;
    }

    /**
     * Backs yuvEnColorFormat, and returns -1 until set.
     */
    public int getHwYuvEnColorFormat() {
        return yuvEnColorFormat;
    }

    public void setHwYuvEnColorFormat(int colorForamt) {
        this.yuvEnColorFormat = colorForamt;
    }

    /**
     * Backs surfaceEnColorFormat, and returns -1 until set.
     */
    public int getHwSurfaceEnColorFormat() {
        return surfaceEnColorFormat;
    }

    public void setHwSurfaceEnColorFormat(int colorForamt) {
        this.surfaceEnColorFormat = colorForamt;
    }

    public int getHwProfile() {
        return hwProfile;
    }

    public void setHwProfile(int hwProfile) {
        this.hwProfile = hwProfile;
    }

    public int getHwLevel() {
        return hwLevel;
    }

    public void setHwLevel(int hwLevel) {
        this.hwLevel = hwLevel;
    }

    /**
     * Backs the field encoderName, and returns null until set.
     */
    public String getHwEncoderName() {
        return encoderName;
    }

    public void setHwEncoderName(String encoderName) {
        this.encoderName = encoderName;
    }

    public int getHwKeyFrameIntervalSec() {
        return keyFrameIntervalSec;
    }

    public void setHwKeyFrameIntervalSec(int keyFrameIntervalSec) {
        this.keyFrameIntervalSec = keyFrameIntervalSec;
    }

    /**
     * The value is in milliseconds. -1 is returned until set.
     */
    public int getHwForceKeyFrameIntervalMs() {
        return forceKeyFrameIntervalMs;
    }

    public void setHwForceKeyFrameIntervalMs(int forceKeyFrameIntervalMs) {
        this.forceKeyFrameIntervalMs = forceKeyFrameIntervalMs;
    }

    public String getHwDecoderName() {
        return decoderName;
    }

    public void setHwDecoderName(String decoderName) {
        this.decoderName = decoderName;
    }

    public String getDecoderTypeName() {
        return decoderTypeName;
    }

    public void setDecoderTypeName(String decoderTypeName) {
        this.decoderTypeName = decoderTypeName;
    }

    /**
     * The spelling Foramt is part of the public name.
     */
    public int getHwDeColorForamt() {
        return deColorForamt;
    }

    public void setHwDeColorForamt(int deColorForamt) {
        this.deColorForamt = deColorForamt;
    }

    public int getHwDecoderFlag() {
        return decoderFlag;
    }

    /**
     * Stores any int. This class attaches no bit meaning to it.
     */
    public void setHwDecoderFlag(int decoderFlag) {
        this.decoderFlag = decoderFlag;
    }

    @CalledByNative
    @Keep
    public boolean isHowlingEnable() {
        return howlingEnable;
    }

    public void setHowlingEnable(boolean howlingEnable) {
        this.howlingEnable = howlingEnable;
    }

    /**
     * Reads is1V1Mode, which starts false.
     */
    public boolean get1V1Mode() {
        return is1V1Mode;
    }

    public void set1V1Mode(boolean is1V1Mode) {
        this.is1V1Mode = is1V1Mode;
    }

    /**
     * Returns the int switch, 0 by default. This class never turns it into a boolean.
     */
    public int getDumpCapturedYUVEnabled() {
        return enableDumpCapturedYUV;
    }

    /**
     * Returns 1024 by default.
     */
    public int getMaxSpaceForDumpCapturedYUVMB() {
        return maxSpaceForDumpCapturedYUVMB;
    }

    public int getDumpCapturedYUVInterval() {
        return dumpCapturedYUVInterval;
    }

    /**
     * Accepts any int. The class itself does not restrict values to 0 and 1.
     */
    public void setDumpCapturedYUVEnabled(int enabled) {
        this.enableDumpCapturedYUV = enabled;
    }

    public void setMaxSpaceForDumpCapturedYUVMB(int maxSpaceForDumpCapturedYUVMB) {
        this.maxSpaceForDumpCapturedYUVMB = maxSpaceForDumpCapturedYUVMB;
    }

    public void setDumpCapturedYUVInterval(int dumpCapturedYUVInterval) {
        this.dumpCapturedYUVInterval = dumpCapturedYUVInterval;
    }

    public int getDumpEncodeYUVEnabled() {
        return enableDumpEncodeYUV;
    }

    public int getMaxSpaceForDumpEncodeYUVMB() {
        return maxSpaceForDumpEncodeYUVMB;
    }

    public int getDumpEncodeYUVInterval() {
        return dumpEncodeYUVInterval;
    }

    public void setDumpEncodeYUVEnabled(int enabled) {
        this.enableDumpEncodeYUV = enabled;
    }

    public void setMaxSpaceForDumpEncodeYUVMB(int maxSpaceForDumpEncodeYUVMB) {
        this.maxSpaceForDumpEncodeYUVMB = maxSpaceForDumpEncodeYUVMB;
    }

    public void setDumpEncodeYUVInterval(int dumpEncodeYUVInterval) {
        this.dumpEncodeYUVInterval = dumpEncodeYUVInterval;
    }

    /**
     * Returns 0 by default. This stage has no interval accessor.
     */
    public int getDumpEncodedVideoEnabled() {
        return enableDumpEncodedVideo;
    }

    /**
     * Returns 512 by default, half the YUV stage caps.
     */
    public int getMaxSpaceForDumpEncodedVideoMB() {
        return maxSpaceForDumpEncodedVideoMB;
    }

    public void setDumpEncodedVideoEnabled(int enabled) {
        this.enableDumpEncodedVideo = enabled;
    }

    public void setMaxSpaceForDumpEncodedVideoMB(int maxSpaceForDumpEncodedVideoMB) {
        this.maxSpaceForDumpEncodedVideoMB = maxSpaceForDumpEncodedVideoMB;
    }

    public int getDumpDecodeVideoEnabled() {
        return enableDumpDecodeVideo;
    }

    /**
     * Returns 512 by default.
     */
    public int getMaxSpaceForDumpDecodeVideoMB() {
        return maxSpaceForDumpDecodeVideoMB;
    }

    public void setDumpDecodeVideoEnabled(int enabled) {
        this.enableDumpDecodeVideo = enabled;
    }

    public void setMaxSpaceForDumpDecodeVideoMB(int maxSpaceForDumpDecodeVideoMB) {
        this.maxSpaceForDumpDecodeVideoMB = maxSpaceForDumpDecodeVideoMB;
    }

    public int getDumpDecodedYUVEnabled() {
        return enableDumpDecodedYUV;
    }

    public int getMaxSpaceForDumpDecodedYUVMB() {
        return maxSpaceForDumpDecodedYUVMB;
    }

    /**
     * Returns 10 by default.
     */
    public int getDumpDecodedYUVInterval() {
        return dumpDecodedYUVInterval;
    }

    public void setDumpDecodedYUVEnabled(int enabled) {
        this.enableDumpDecodedYUV = enabled;
    }

    public void setMaxSpaceForDumpDecodedYUVMB(int maxSpaceForDumpDecodedYUVMB) {
        this.maxSpaceForDumpDecodedYUVMB = maxSpaceForDumpDecodedYUVMB;
    }

    public void setDumpDecodedYUVInterval(int dumpDecodedYUVInterval) {
        this.dumpDecodedYUVInterval = dumpDecodedYUVInterval;
    }

    public int getDumpPostProcessedYUVEnabled() {
        return enableDumpPostProcessedYUV;
    }

    /**
     * Returns 1024 by default.
     */
    public int getMaxSpaceForDumpPostProcessedYUVMB() {
        return maxSpaceForDumpPostProcessedYUVMB;
    }

    public int getDumpPostProcessedYUVInterval() {
        return dumpPostProcessedYUVInterval;
    }

    public void setDumpPostProcessedYUVEnabled(int enabled) {
        this.enableDumpPostProcessedYUV = enabled;
    }

    public void setMaxSpaceForDumpPostProcessedYUVMB(int maxSpaceForDumpPostProcessedYUVMB) {
        this.maxSpaceForDumpPostProcessedYUVMB = maxSpaceForDumpPostProcessedYUVMB;
    }

    public void setDumpPostProcessedYUVInterval(int dumpPostProcessedYUVInterval) {
        this.dumpPostProcessedYUVInterval = dumpPostProcessedYUVInterval;
    }

    /**
     * Returns null unless a directory was set.
     */
    public String getBaseVideoDataDumpDirectory() {
        return baseVideoDataDumpDirectory;
    }

    public void setBaseVideoDataDumpDirectory(String baseVideoDataDumpDirectory) {
        this.baseVideoDataDumpDirectory = baseVideoDataDumpDirectory;
    }

    /**
     * Returns null until setLogPath is called.
     */
    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

}
