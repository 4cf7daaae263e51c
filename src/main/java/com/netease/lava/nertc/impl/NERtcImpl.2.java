/*
 * Holds the single implementation behind the real-time call API. It is a lazily created singleton
 * that owns the native engine handle, the cached state of the local user and of each remote user
 * keyed by uid, and the audio, video and login settings that are later sent to the engine.
 * initLava creates the engine, registers this object as its sink and observers, starts network
 * monitoring and resets the per-session fields. It must therefore run before helpers that read
 * mRtcEngine, such as initRenderInternal and isValidStatus. The private helpers resolve effective
 * settings by letting an explicitly set value win over the one derived from the channel profile.
 * They also fill encoder configurations from cached video configs, build the channel request sent
 * over HTTP, choose storage folders for logs and dumps, and attach video views on the UI thread.
 */
package com.netease.lava.nertc.impl;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.opengl.EGLContext;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCCompatParam;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCVideoEncoderConfigure;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.base.util.SystemPermissionUtils;
import com.netease.lava.nertc.base.CommonUtil;
import com.netease.lava.nertc.base.http.HttpStack;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.audio.RtcAudioProfileParam;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.impl.video.RtcVideoFrame;
import com.netease.lava.nertc.impl.video.RtcVideoView;
import com.netease.lava.nertc.interact.ChannelRequest;
import com.netease.lava.nertc.interact.NtpRequest;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.EglBase10;
import com.netease.lava.webrtc.EglBase14;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * Implements the engine sink and the stats, audio-device, network, camera-focus and stats-report
 * interfaces itself, so this one instance receives every engine event; getInstance returns it
 * through the holder class below.
 */
public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink,
        ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver,
        CameraVideoCapturer.AreaFocusCallback,
        ILavaRTCStatsReportCallback {

    /******************************** member define **************************************/

    // 缓存自己信息
    private RtcUserInfo mUserSelf = new RtcUserInfo();
    // A map of users excluding oneself
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    // 当前状态
    private volatile int mStatus = 1;
    // 外部注册的回调
    private NERtcCallback mCallback;
    // 远程会议服务器地址，默认NULL
    private NERtcServerAddresses mServerAddress;
    // 是否直播模式
    private boolean mLiveMode = false;
    // 是否已经打开Audio Dump
    private boolean mCalledAudioDump = false;
    // 房间配置信息
    private RtcConfig rtcConfig;
    // rtc服务
    private ILavaRtcEngine mRtcEngine;
    // RTC Statistics Data
    private StatisticBean mStatisticCur;
    // 媒体混音工具
    private RtcAudioTask mAudioMixingTask;
    // 当前音频模式
    private RtcAudioProfileParam mAudioProfile;
    // 根据channelProfile设置的音频模式
    private RtcAudioProfileParam mAudioProfileWhitChannelProfile;
    // RTC信令协商完成时间
    private long mPreConnectionTimeMs;
    // RTC加入房间完成时间
    private long mCallJoinTimeMs;
    // 信令耗时
    private long mSignalTimeElapsed;

    /**
     * Volatile so that a write is visible to other threads at once; initLava resets it to false
     * for each new engine.
     */
    private volatile boolean mFailOverLeave = false;

    // 摄像头参数
    private RtcCameraParam mCameraParam;
    // 播放静音
    private boolean mPlayoutMute = false;
    // 录音静音
    private boolean mRecordMute = false;
    // 音视频场景，-1 表示未设置
    private int mAudioScenario = -1;
    /**
     * Scenario derived from the channel profile; getAudioScenario falls back to it only while
     * mAudioScenario is still -1.
     */
    private int mAudioScenarioWhitChannelProfile = -1;

    // 音频能量相关
    private boolean mIsAudioLevelCallback = false;
    // 是否开启双流
    private boolean mEnableDualStream = true;
    // 兼容参数
    private RTCCompatParam mCompatParam;
    // 频道场景
    private int mChannelProfile = 0;
    // 音频混流
    private boolean mIsAudioMix = false;
    // 是否是外部视频流
    private boolean mIsExternalVideoSource;
    // 外部视频流是否已经配置格式
    private boolean mIsExternalVideoSourceSetFormat = false;
    /**
     * Counts server attempts; isServerRetryUseUp reports the retries as used up once this reaches
     * 3.
     */
    private int tryCount = 0;
    // 登录参数
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();
    /**
     * Created and registered with mTelephonyManager for call-state changes only when initLava
     * finds the phone-state permission granted; otherwise both fields stay null.
     */
    private MyPhoneStateListener myPhoneStateListener;
    private TelephonyManager mTelephonyManager;
    /**
     * getChannelInfo combines this with the compat 1V1 switch, and the mode is enabled only when
     * both are true.
     */
    private boolean userEnable1V1Mode = false;
    /**
     * When non-empty, sent as the X-Forwarded-For header of the channel request.
     */
    private String forwardIP;
    /**
     * App key passed into each ChannelRequest.
     */
    private String mAppkey;

    /**
     * Returns the absolute path of the dump folder. It uses external app storage and falls back to
     * a private internal dir when getExternalFilesDir returns null, then nests a folder named from
     * the app key if CommonUtil yields one. Unlike the log folder, this one is created on disk
     * here.
     */
    private String ensureDumpDirectory(String appKey) {
        File fileDir = GlobalRef.applicationContext.getExternalFilesDir("dump");
        if (fileDir == null) {
            fileDir = GlobalRef.applicationContext.getDir("dump", Context.MODE_PRIVATE);
        }
        String safeAppKey = CommonUtil.getAppKeyFileName(appKey);
        if (null != safeAppKey) {
            fileDir = new File(fileDir, safeAppKey);
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return fileDir.getAbsolutePath();
    }

    /**
     * A non-empty logPath wins and is returned as an absolute path without being created. If
     * logPath is empty or resolving it throws, the default log folder under external or private
     * storage, plus an app-key subfolder, is used instead; that folder is not created here either.
     */
    private String ensureLogDirectory(String logPath, String appKey) {
        String dumpPath = null;
        if (StringUtils.isNotEmpty(logPath)) {
            try {
                dumpPath = new File(logPath).getAbsolutePath();
            } catch (Exception e) {
                dumpPath = null;
            }
        }
        if (StringUtils.isEmpty(dumpPath)) {
            File fileDir = GlobalRef.applicationContext.getExternalFilesDir("log");
            if (fileDir == null) {
                fileDir = GlobalRef.applicationContext.getDir("log", Context.MODE_PRIVATE);
                // Logged at error level because the logs then go to internal private storage
                // instead of external storage.
                Log.e("NERtcImpl", "Create log at external dir failed , current path is : " + fileDir.getAbsolutePath());
            }
            String safeAppKey = CommonUtil.getAppKeyFileName(appKey);
            if (null != safeAppKey) {
                fileDir = new File(fileDir, safeAppKey);
            }
            dumpPath = fileDir.getAbsolutePath();
        }
        return dumpPath;
    }

    /**
     * Root of the app's external files dir, or a private internal dir when external storage is
     * missing; no app-key subfolder is added and nothing is created.
     */
    private String ensureVideoDumpDirectory() {
        File dumpFileDir = GlobalRef.applicationContext.getExternalFilesDir("");
        if (dumpFileDir == null) {
            dumpFileDir = GlobalRef.applicationContext.getDir("", Context.MODE_PRIVATE);
        }
        String dumpPath = dumpFileDir.getAbsolutePath();
        return dumpPath;
    }

    /**
     * 查找用户的某路视频
     */
    private RtcUserInfo.VideoInfo findVideoInfo(long uid, int videoType) {
        // Remote users are looked up first, and uid -1 or the local user's own uid falls back to
        // mUserSelf. The first stream whose videoType matches is returned; the result is null when
        // the user or a matching stream is absent.
        RtcUserInfo users = mUserSparseArray.get(uid);
        if (users == null && (uid == -1 || uid == mUserSelf.userId)) {
            users = mUserSelf;
        }

        if (users != null && !users.videoMap.isEmpty()) {
            for (RtcUserInfo.VideoInfo videoInfo : users.videoMap.values()) {
                if (videoInfo.videoType == videoType) {
                    return videoInfo;
                }
            }
        }

        return null;
    }

    /**
     * 获取某一路音频，没有则会创建
     */
    private RtcUserInfo.AudioInfo getAudioInfo(RtcUserInfo info, int audioType) {
        // Lazily creates and stores the entry, so the result is never null and repeated calls with
        // the same type share one object.
        RtcUserInfo.AudioInfo ai = info.audioMap.get(audioType);
        if (ai == null) {
            ai = new RtcUserInfo.AudioInfo();
            ai.audioType = audioType;
            info.audioMap.put(audioType, ai);
        }
        return ai;
    }

    /**
     * Picks the effective audio profile. When neither the explicit nor the channel-profile one is
     * set, a default is built here. When the explicit one is null or marked default and a
     * channel-profile one exists, the channel-profile one is returned. Otherwise the explicit one
     * wins. Both fields are read once into locals so that each check sees the same values.
     */
    private RtcAudioProfileParam getAudioProfile() {
        RtcAudioProfileParam audioProfile = mAudioProfile;
        RtcAudioProfileParam audioProfileWhitChannelProfile = mAudioProfileWhitChannelProfile;
        if (audioProfile == null && audioProfileWhitChannelProfile == null) { //如果没有设置
            RtcAudioProfileParam defaultAudioProfile = new RtcAudioProfileParam();
            defaultAudioProfile.setAudioEncodeMode(0);
            defaultAudioProfile.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            defaultAudioProfile.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            defaultAudioProfile.setAudioModeType(AudioManager.MODE_IN_COMMUNICATION);
            int defaultAudioProfileTemp = 2;
            defaultAudioProfile.setAudioProfile(defaultAudioProfileTemp);
            defaultAudioProfile.setAudioScenario(0);
            // Fills sample rate and max bitrate for profile code 2, so the default encodes at up
            // to 32000 unless a compat setting supplies another value.
            getAudioProfileParam(defaultAudioProfileTemp, defaultAudioProfile);
            Trace.i("NERtcImpl", "use default audioProfile");
            return defaultAudioProfile;
        }
        if (audioProfile == null) {
            return audioProfileWhitChannelProfile;
        } else {
            if (audioProfile.isDefault()) {
                if (audioProfileWhitChannelProfile != null) {
                    return audioProfileWhitChannelProfile;
                }
            }
        }
        return audioProfile;
    }

    /**
     * Writes the encoder sample rate and max bitrate into paramResult for profile codes 1 to 6;
     * any other code leaves it unchanged. Each bitrate comes from Compat with the shown fallback,
     * and codes 4 and 6 also turn on stereo send and receive.
     */
    private void getAudioProfileParam(int profile, RtcAudioProfileParam paramResult) {
        switch (profile) {
            case 1:
                paramResult.setAudioEncodeSamplerate(1);
                paramResult.setAudioEncodeSamplerate(1);
                int standardMaxBitrate = Compat.adaptInt(CompatibleKey.KEY_AUDIO_CODEC_MAX_BITRATE_PROFILES_STANDARD,
                        20000);
                paramResult.setAudioEncodeMaxbitrate(standardMaxBitrate);
                break;

            case 2:
                paramResult.setAudioEncodeSamplerate(1);
                int standardExtNextMaxBitrate = Compat.adaptInt(CompatibleKey.KEY_AUDIO_CODEC_MAX_BITRATE_PROFILES_STANDARD_EXT,
                        32000);
                paramResult.setAudioEncodeMaxbitrate(standardExtNextMaxBitrate);
                break;

            case 3:
                paramResult.setAudioEncodeSamplerate(2);
                int middleMaxBitrate = Compat.adaptInt(CompatibleKey.KEY_AUDIO_CODEC_MAX_BITRATE_PROFILES_MIDDLE,
                        64000);
                paramResult.setAudioEncodeMaxbitrate(middleMaxBitrate);
                break;

            case 4:
                paramResult.setAudioEncodeSamplerate(2);
                int middleExMaxBitrate = Compat.adaptInt(CompatibleKey.KEY_AUDIO_CODEC_MAX_BITRATE_PROFILES_MIDDLE_STEREO,
                        80000);
                paramResult.setAudioEncodeMaxbitrate(middleExMaxBitrate);
                paramResult.setAudioUseStereoSender(true);
                paramResult.setAudioUseStereoReceiver(true);
                break;

            case 5:
                paramResult.setAudioEncodeSamplerate(2);
                int highMaxBitrate = Compat.adaptInt(CompatibleKey.KEY_AUDIO_CODEC_MAX_BITRATE_PROFILES_HIGH,
                        96000);
                paramResult.setAudioEncodeMaxbitrate(highMaxBitrate);
                break;

            case 6:
                paramResult.setAudioEncodeSamplerate(2);
                int highExMaxBitrate = Compat.adaptInt(CompatibleKey.KEY_AUDIO_CODEC_MAX_BITRATE_PROFILES_HIGH_STEREO,
                        128000);
                paramResult.setAudioEncodeMaxbitrate(highExMaxBitrate);
                paramResult.setAudioUseStereoSender(true);
                paramResult.setAudioUseStereoReceiver(true);
                break;
            default:
                break;
        }
    }

    /**
     * The explicit scenario wins, then the channel-profile one; if both are -1 the result is 0.
     * For example, mAudioScenario -1 with a channel-profile scenario of 2 gives 2.
     */
    private int getAudioScenario() {
        int audioScenario = mAudioScenario;
        if (audioScenario == -1 && mAudioScenarioWhitChannelProfile == -1) {
            //都没有配置，则为默认模式
            return 0;
        } else {
            if (audioScenario == -1) {
                audioScenario = mAudioScenarioWhitChannelProfile;
            }
        }
        return audioScenario;
    }

    /**
     * 获取扩展回调
     *
     * @return {@link NERtcCallbackEx} or null
     */
    private NERtcCallbackEx getCallbackEx() {
        // Null when the registered callback is only the base type, so callers must null-check
        // before delivering extended events.
        if (mCallback instanceof NERtcCallbackEx) {
            return (NERtcCallbackEx) mCallback;
        } else {
            return null;
        }
    }

    /**
     * Builds and posts the channel request synchronously with a 5000 timeout, blocking the calling
     * thread; as a side effect it also updates the 1V1 flag on rtcLoginParam.
     */
    private HttpStack.HttpStackResponse getChannelInfo(String channelName, String cname, long uid) {
        int audioScenarios = getAudioScenario();

        // Scenarios 3 and 4 are sent as 1 and 2; for example, a set scenario of 4 goes out as 2,
        // while other values pass through unchanged.
        if (audioScenarios == 3) {
            audioScenarios = 1;
        } else if (audioScenarios == 4) {
            audioScenarios = 2;
        }

        boolean enable1V1Config = Compat.adaptBoolean(CompatibleKey.KEY_1V1_MODEL_ENABLE, true);
        Trace.i("NERtcImpl", "config enable 1v1 : " + enable1V1Config + ", user setting : " + userEnable1V1Mode);
        boolean enable1V1 = userEnable1V1Mode && enable1V1Config;
        rtcLoginParam.setEnable1V1Mode(enable1V1);

        // Passes the negation of isP2pMode() and reads back the 1V1 flag that was stored on
        // rtcLoginParam just above.
        ChannelRequest request = new ChannelRequest(channelName, cname, uid, mAppkey,
                !rtcLoginParam.isP2pMode(), mLiveMode, audioScenarios, mChannelProfile, rtcLoginParam.isEnable1V1Mode());
        // A custom channel server is applied only when one was configured.
        if (mServerAddress != null && mServerAddress.channelServer != null) {
            request.setCustomServer(mServerAddress.channelServer);
        }
        // The network monitor's current connection type is sent along with the request.
        NetworkMonitorAutoDetect.ConnectionType connectionType = NetworkMonitor.getInstance().getCurrentConnectionType();
        HashMap<String, String> extraHeader = new HashMap<>();
        if (!TextUtils.isEmpty(forwardIP)) {
            extraHeader.put("X-Forwarded-For", forwardIP);
        }
        return request.doPost(GlobalRef.applicationContext, connectionType, extraHeader, 5000);
    }

    /**
     * Scans /proc/cpuinfo for the first line containing Hardware and returns its trimmed second
     * colon-separated field. It returns null when no such line exists or when reading throws an
     * IOException.
     */
    private String getDeviceCpuName() {
        try {
            FileReader localFileReader = new FileReader("/proc/cpuinfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader);
            String str;
            while ((str = localBufferedReader.readLine()) != null) {
                if (str.contains("Hardware") && str.split(":")[1] != null) {
                    return str.split(":")[1].trim();
                }
            }
            localBufferedReader.close();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对 EGL10 与 EGL14 的 context 做兼容
     *
     * @param obj 原始 context
     * @return 兼容后的 context,为 null 说明是非法 context
     */
    private EglBase.Context getEglBaseContext(Object obj) {
        // EGL14 contexts are checked before the javax EGL10 type; any other object, including
        // null, yields null.
        if (obj instanceof EGLContext) {
            return new EglBase14.Context((EGLContext) obj);
        } else if (obj instanceof javax.microedition.khronos.egl.EGLContext) {
            return new EglBase10.Context((javax.microedition.khronos.egl.EGLContext) obj);
        } else {
            return null;
        }
    }

    /**
     * Holder idiom: the instance is built when the holder class is first initialized, on the first
     * getInstance call, and the JVM makes that initialization thread-safe.
     */
    private static class SingletonHolder {
        static NERtcImpl instance = new NERtcImpl();
    }

    public static NERtcImpl getInstance() {
        return NERtcImpl.SingletonHolder.instance;
    }

    /**
     * Reports the level of the local main audio stream (type 0). It returns 0 when muted, the
     * given level while music sent on type 0 has loops left or is looping, and the given level
     * when local audio is started; otherwise it returns 0. getAudioInfo creates the entry if it is
     * missing.
     */
    private int getLocalAudioVolume(int audioVolume) {
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 0);
        if (audioInfo.isAudioMuted) {
            // 屏蔽音频情况给0
            return 0;
        }
        // Read once into a local so that the null check and the field reads all use the same task
        // object.
        RtcAudioTask music = mAudioMixingTask;
        if (music != null && music.sendWitchAudioType == 0
                && (music.loopCount > 0 || music.looped)) {
            // 音乐播放时候，有音量返回
            return audioVolume;
        }

        if (audioInfo.isAudioStarted) {
            // 开启自己音频，有音量返回
            return audioVolume;
        }

        return 0;
    }

    /**
     * 获取服务器NTP时间
     */
    private HttpStack.HttpStackResponse getNtpTimeInfo() {
        // Synchronous POST with a 10000 timeout, so it blocks the caller.
        NtpRequest request = new NtpRequest();
        return request.doPost(10000);
    }

    /**
     * 获取房间服务器地址，未自定义时使用默认地址
     *
     * @return The URL of the room server
     */
    private String getRoomServerUrl() {
        // A configured room server overrides the built-in default address.
        if (mServerAddress != null && mServerAddress.roomServer != null) {
            return mServerAddress.roomServer;
        }
        return "https://roomserver.example/v2/sdk/rooms";
    }

    /**
     * Maps screen-share settings to an encoder config. The minimum frame rate and both bitrates
     * are clamped so that non-positive values become 0, simulcast is always off, and the content
     * preference is passed as its enum ordinal.
     */
    private RTCVideoEncoderConfigure getScreenEncoderConfigure(NERtcScreenConfig videoConfig) {
        RTCVideoEncoderConfigure screenEncodeConfigure = new RTCVideoEncoderConfigure();
        screenEncodeConfigure.setProfile(videoConfig.videoProfile);
        screenEncodeConfigure.setFramerate(videoConfig.frameRate.getValue());
        screenEncodeConfigure.setMinFrameRate(videoConfig.minFramerate > 0 ? videoConfig.minFramerate : 0);
        screenEncodeConfigure.setBitrate(videoConfig.bitrate > 0 ? videoConfig.bitrate : 0);
        screenEncodeConfigure.setMinBitrate(videoConfig.minBitrate > 0 ? videoConfig.minBitrate : 0);
        screenEncodeConfigure.setSimulcast(false);
        screenEncodeConfigure.setSubPrefer(videoConfig.contentPrefer.ordinal());
        return screenEncodeConfigure;
    }

    /**
     * Builds the camera encoder config from the local "video-default" stream, creating that entry
     * if absent; with no videoConfig, only the profile is set.
     */
    private RTCVideoEncoderConfigure getVideoEncodeConfigure() {
        RTCVideoEncoderConfigure encoderConfigure = new RTCVideoEncoderConfigure();
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        encoderConfigure.setProfile(videoInfo.pubProfile);
        if (videoInfo.videoConfig != null) {
            encoderConfigure.setWidth(videoInfo.videoConfig.width);
            encoderConfigure.setHeight(videoInfo.videoConfig.height);
            encoderConfigure.setFramerate(videoInfo.videoConfig.frameRate.getValue());
            encoderConfigure.setMinFrameRate(videoInfo.videoConfig.minFramerate);
            encoderConfigure.setBitrate(videoInfo.videoConfig.bitrate);
            encoderConfigure.setMinBitrate(videoInfo.videoConfig.minBitrate);
            encoderConfigure.setSimulcast(mEnableDualStream);
            // Maintain-framerate maps to 1 and maintain-quality to 2. The default case depends on
            // the channel profile: 0 gives 3, 1 gives 2, and any other profile leaves degradation
            // unset. Any other preference gives 3.
            switch (videoInfo.videoConfig.degradationPrefer) {
                case DEGRADATION_MAINTAIN_FRAMERATE:
                    encoderConfigure.setDegradation(1);
                    break;
                case DEGRADATION_MAINTAIN_QUALITY:
                    encoderConfigure.setDegradation(2);
                    break;
                case DEGRADATION_DEFAULT:
                    if (mChannelProfile == 0) {
                        encoderConfigure.setDegradation(3);
                    } else if (mChannelProfile == 1) {
                        encoderConfigure.setDegradation(2);
                    }
                    break;
                default:
                    encoderConfigure.setDegradation(3);
                    break;
            }
            encoderConfigure.setVideoCropMode(videoInfo.videoConfig.videoCropMode);
        }
        return encoderConfigure;
    }

    /**
     * 获取分辨率
     */
    private RtcVideoFrame getVideoFrameByProfile(int videoProFile) {
        // Maps a profile code to a size and frame rate: 0 gives 160x120 at 15, 1 gives 320x240 at
        // 15, 2 gives 640x480 at 30, and 4 gives 1920x1080 at 30. Code 3 and any other code fall
        // to 1280x720 at 30.
        RtcVideoFrame frames = new RtcVideoFrame();
        switch (videoProFile) {
            default: {
                frames.width = 1280;
                frames.height = 720;
                frames.fps = 30;
                break;
            }

            case 4: {
                frames.width = 1920;
                frames.height = 1080;
                frames.fps = 30;
                break;
            }

            case 2: {
                frames.width = 640;
                frames.height = 480;
                frames.fps = 30;
                break;
            }

            case 1: {
                frames.width = 320;
                frames.height = 240;
                frames.fps = 15;
                break;
            }

            case 0: {
                frames.width = 160;
                frames.height = 120;
                frames.fps = 15;
                break;
            }
        }
        return frames;
    }

    /**
     * Get video information from user information
     *
     * @param info     {@link RtcUserInfo}
     * @param streamId The ID corresponding to the video stream
     * @return Video information
     */
    private RtcUserInfo.VideoInfo getVideoInfo(RtcUserInfo info, String streamId) {
        // Lazily creates the entry keyed by stream id and derives its videoType through
        // parseVideoType, which lets findVideoInfo match it by type later.
        RtcUserInfo.VideoInfo vi = info.videoMap.get(streamId);
        if (vi == null) {
            vi = new RtcUserInfo.VideoInfo();
            vi.sourceId = streamId;
            vi.videoType = parseVideoType(streamId);
            info.videoMap.put(streamId, vi);
        }
        return vi;
    }

    private void initLava(Context context, RTCEngineConfig config) {
        // Observer hookups and device unmuting run only when creation succeeded, but network
        // monitoring and the state resets below run even if mRtcEngine is null.
        mRtcEngine = ILavaRtcEngine.create(context, config, NERtcImpl.this);
        if (mRtcEngine != null) {
            mRtcEngine.setStatsObserver(NERtcImpl.this);
            mRtcEngine.setAudioDeviceObserver(this);
            mRtcEngine.setStatsReportCallback(this);
            mRtcEngine.setRecordDeviceMute(false);
            mRtcEngine.setPlayoutDeviceMute(false);
            mRtcEngine.setIsAudioMix(mIsAudioMix);
            // Applies the stored engine parameters once the observers are attached.
            setConfigEngineParameters();
        }
        NetworkMonitor.getInstance().addObserver(this);
        NetworkMonitor.getInstance().startMonitoring(context);
        // Drops cached users, then resets stats, camera, timing, mute, dump and external-source
        // flags so that nothing carries over from an earlier session.
        clearAllUsers(true);
        mStatisticCur = new StatisticBean();
        mCameraParam = null;
        mFailOverLeave = false;
        mCalledAudioDump = false;
        mPlayoutMute = false;
        mRecordMute = false;
        mIsAudioLevelCallback = false;
        mPreConnectionTimeMs = 0;
        mCallJoinTimeMs = 0;
        mSignalTimeElapsed = 0;
        mCompatParam = null;
        mIsExternalVideoSource = false;
        mIsExternalVideoSourceSetFormat = false;
        // Call-state listening is registered only when the phone-state permission is granted.
        if (SystemPermissionUtils.checkReadPhoneState(context)) {
            mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            myPhoneStateListener = new MyPhoneStateListener();
            mTelephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void initRender(final long uid, final IVideoRender render, final int id) {
        // Render setup must run on the UI thread; when called from another thread, it is posted
        // there and the caller blocks until it finishes.
        if (isMainThread() == false) {
            ThreadUtils.runOnUiThreadBlocking(() -> {
                _lambda$initRender$8(uid, id, render);
            });
        } else {
            initRenderInternal(uid, id, render);
        }
    }

    private void initRenderInternal(long uid, int id, IVideoRender renderView) {
        // Only NERtcVideoView renders are set up; other IVideoRender types are silently ignored.
        if (!(renderView instanceof NERtcVideoView)) return;
        NERtcVideoView nertcVideoView = (NERtcVideoView) renderView;
        RtcVideoView render = nertcVideoView.mVideoView;
        // mIsInited stops the same view from being initialized twice; it is set only after init
        // returns, so a throwing init leaves the flag false.
        if (!render.mIsInited) {
            nertcVideoView.setUId(uid);
            /**
             * 设置fps 回调间隔
             */
            render.setReportFpsInterval(6000L);
            // Uses the engine's shared EGL context, so mRtcEngine must already exist when this
            // runs.
            render.init(mRtcEngine.getEglSharedContext(), new NERtcRendererEvents(uid, id));
            render.mIsInited = true;
        }
    }

    private boolean isAudience() {
        // A user role of 1 is treated as audience.
        return rtcLoginParam.getUserRole() == 1;
    }

    private boolean isMainThread() {
        // Compares the current thread with the main looper's thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * 判断IP重试次数是否用完
     */
    private boolean isServerRetryUseUp() {
        // Missing config or an empty first TURN entry counts as used up, so callers stop retrying.
        // Otherwise three attempts are allowed, with tryCount at 0, 1 and 2.
        if (rtcConfig == null || rtcConfig.turn.isEmpty() || rtcConfig.turn.get(0).isEmpty()) {
            Trace.e("NERtcImpl", "check server retry use up err , rtcConfig : " + rtcConfig);
            return true;
        }
        if (tryCount < 3) {
            return false;
        }
        return true;
    }

    /**
     * 验证是否有效状态
     */
    private boolean isValidStatus() {
        // Requires a created engine and a status of 3 or 5; since mStatus starts at 1, calls made
        // before either of those states are rejected.
        return mRtcEngine != null
                && (mStatus == 3 || mStatus == 5);
    }

}
