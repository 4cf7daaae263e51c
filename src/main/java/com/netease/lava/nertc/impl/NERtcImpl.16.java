/*
 * Setter half of the engine facade for external audio and video sources, local watermarks, media
 * priority, local video encoding and voice effects. Every public method follows the same shape:
 * log the call, check that mRtcEngine exists and the arguments are valid, then either forward to
 * the engine or store the value in shared state (mUserSelf, rtcLoginParam, voiceBandGains, the
 * cached source configs). Most methods then report the outcome through
 * PluginManager.reportApiEvent. setLocalVideoConfig and setLocalCanvasWatermarkConfigs are
 * exceptions: they return early without reporting when there is no engine. External video capturer
 * creation and release are serialized on mExternalLock.
 */
package com.netease.lava.nertc.impl;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoCapturer;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioFrameRequestFormat;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCVideoEncoderConfigure;
import com.netease.lava.nertc.impl.audio.ExternalAudioSourceConfig;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioAdapter;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.device.AudioDeviceEvent;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.nertc.sdk.watermark.NERtcCanvasWatermarkConfig;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import java.util.HashMap;

public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
        ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback,
        ILavaRTCStatsReportCallback {
    /**
     * Last main-stream audio source config the engine accepted. It lets a repeat call with an
     * identical config return 0 without touching the engine.
     */
    private ExternalAudioSourceConfig externalAudioSourceConfig;
    /**
     * Camera parameters. setLocalVideoConfig clears this to null whenever it applies a config.
     */
    private RtcCameraParam mCameraParam;
    /**
     * Non-null while an external video capturer exists. Read and changed only under mExternalLock
     * in this code.
     */
    private IVideoCapturer mExternalCapturer;
    /**
     * 外部音频数据源配置
     */
    private ExternalAudioSourceConfig externalSubAudioSourceConfig;
    private boolean mIsExternalVideoSource;
    private ILavaRtcEngine mRtcEngine;
    private RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Starts at 1. setLocalMediaPriority only accepts calls while it is 1, and
     * setExternalAudioSource restarts audio only when it is 3.
     */
    private volatile int mStatus = 1;
    private boolean mFrontCamera = true;
    private final Object mExternalLock = new Object();
    /**
     * One gain per equalizer band, ten bands, all starting at 0. Each setLocalVoiceEqualization
     * call changes one entry and resends the whole array.
     */
    private int[] voiceBandGains = new int[10];
    /**
     * Holds the media priority and preemptive flag. setLocalMediaPriority stores them here rather
     * than sending them to the engine.
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();

    @Override
    public int setExternalAudioSource(boolean enable, int sampleRate, int channel) {
        Trace.i("NERtcImpl", "setExternalAudioSource enable: " + enable + " sampleRate:" + sampleRate + " channel:" + channel);
        ExternalAudioSourceConfig config = new ExternalAudioSourceConfig(enable, sampleRate, channel);
        int errorCode;
        boolean restart = false;
        // 检查状态
        if (mRtcEngine == null) {
            Trace.w("NERtcImpl", "setExternalAudioSource " + " status error");
            errorCode = 30005;
        } else if (config.equals(externalAudioSourceConfig)) {
            Trace.w("NERtcImpl", "setExternalAudioSource \uff0calready set , enabled: " + enable);
            errorCode = 0;
        } else {
            RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 0);
            // 需要检查当前是否在enable publish主流状态, 如果是，则先stop audio
            // 等stop回来之后再重启
            if (mStatus == 3 && audioInfo.isAudioStarted) {
                stopLocalAudioInternal(0, "setExternalAudioSource");
                restart = true;
            }
            // The final argument picks the stream: 0 for the main stream here, 1 in
            // setExternalSubStreamAudioSource.
            errorCode = mRtcEngine.setExternalAudioSource(enable, sampleRate, channel, 0);
            if (errorCode == 0) {
                // The config is cached only on success, so a failed call is not later treated as
                // already set.
                externalAudioSourceConfig = config;
                if (enable) {
                    PluginManager.reportEvent(new AudioDeviceEvent(0, "InputDeviceChange", "NERtcExternalAudioSource"));
                }
            }
            // Audio is restarted whenever it was stopped above, even if the engine rejected the
            // new source.
            if (restart) {
                startLocalAudioInternal(0, "setExternalAudioSource");
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", enable);
        map.put("channels", channel);
        map.put("sampleRate", sampleRate);
        // The report records whether audio was restarted, in addition to the requested format.
        map.put("restart", restart);
        PluginManager.reportApiEvent("setExternalAudioSource", errorCode, map);
        return errorCode;
    }

    @Override
    public int setExternalSubStreamAudioSource(boolean enable, int sampleRate, int channel) {
        Trace.i("NERtcImpl", "setExternalSubStreamAudioSource enable: " + enable + " sampleRate:" + sampleRate + " channel:" + channel);
        ExternalAudioSourceConfig config = new ExternalAudioSourceConfig(enable, sampleRate, channel);
        int errorCode;
        // 检查状态
        if (mRtcEngine == null) {
            Trace.w("NERtcImpl", "setExternalSubStreamAudioSource  status error");
            errorCode = 30005;
        } else if (config.equals(externalSubAudioSourceConfig)) {
            Trace.w("NERtcImpl", "setExternalSubStreamAudioSource \uff0calready set , enabled: " + enable);
            errorCode = 0;
        } else {
            errorCode = mRtcEngine.setExternalAudioSource(enable, sampleRate, channel, 1);
            if (errorCode == 0) {
                externalSubAudioSourceConfig = config;
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", enable);
        map.put("channels", channel);
        map.put("sampleRate", sampleRate);
        PluginManager.reportApiEvent("setExternalSubStreamAudioSource", errorCode, map);
        return errorCode;
    }

    @Override
    public void setExternalVideoSource(boolean flag) {
        Trace.i("NERtcImpl", "setExternalVideoSource: " + flag);
        int errorCode = 0;
        // The method returns nothing, so a missing engine shows up only in the reported error
        // code.
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "setExternalVideoSource failed sdk uninitialized !");
            errorCode = 30005;
        } else {
            // The lock keeps the check-then-create of the capturer atomic, so concurrent callers
            // cannot create two capturers.
            synchronized (mExternalLock) {
                if (flag) {
                    if (mExternalCapturer != null) {
                        Trace.e("NERtcImpl", "externalVideoSource already enabled");
                    } else {
                        createExternalCapturer();
                    }
                } else {
                    releaseExternalCapturer();
                }
                // The flag is recorded even when a capturer already existed and nothing was
                // created.
                mIsExternalVideoSource = flag;
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", flag);
        PluginManager.reportApiEvent("setExternalVideoSource", errorCode, map);
    }

    @Override
    public int setLocalCanvasWatermarkConfigs(NERtcVideoStreamType streamType, NERtcCanvasWatermarkConfig config) {
        Trace.i("NERtcImpl", "setLocalCanvasWatermarkConfigs streamType: " + streamType + " config: " + config);
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "setLocalCanvasWatermarkConfigs failed rtcEngine is null");
            return 30005;
        }
        // A null config skips the size checks and is passed straight to the view. Limits are at
        // most 10 text and 4 image watermarks; one more returns 30003.
        if (config != null) {
            if (config.textWatermarks != null && config.textWatermarks.length > 10) {
                Trace.e("NERtcImpl", "setLocalCanvasWatermarkConfigs failed textWatermarks len > 10");
                return 30003;
            }
            if (config.imageWatermarks != null && config.imageWatermarks.length > 4) {
                Trace.e("NERtcImpl", "setLocalCanvasWatermarkConfigs failed imageWatermarks len > 4");
                return 30003;
            }
        }
        // The main stream maps to the "video-default" slot, and every other stream type maps to
        // "screen-share-default".
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default");
        IVideoRender canvas = videoInfo.videoRender;
        // Watermarks can be set only when the local canvas is an NERtcVideoView. Any other
        // renderer, or none at all, gives 30003.
        if (canvas instanceof NERtcVideoView) {
            ((NERtcVideoView) canvas).setWatermarkConfig(config);
            return 0;
        } else {
            Trace.e("NERtcImpl", "setLocalCanvasWatermarkConfigs failed streamType: " + streamType + " canvas not set!");
            return 30003;
        }
    }

    @Override
    public int setLocalMediaPriority(int priority, boolean preemptive) {
        Trace.i("NERtcImpl", "setLocalMediaPriority , priority : " + priority + ", isPreemptive: " + preemptive);
        int errorCode;
        // Only accepted while mStatus is still at its initial value of 1. Any later status returns
        // 30005.
        if (mStatus != 1) {
            errorCode = 30005;
            Trace.e("NERtcImpl", "setLocalMediaPriority , illegal status : " + mStatus);
        } else if (priority != 50 && priority != 100) {
            errorCode = 30003;
            Trace.e("NERtcImpl", "setLocalMediaPriority , illegal agrument : " + priority);
        } else {
            rtcLoginParam.setMediaPriority(priority);
            rtcLoginParam.setPreemptiveMode(preemptive);
            errorCode = 0;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("priority", priority);
        map.put("preemptive", preemptive);
        PluginManager.reportApiEvent("setLocalMediaPriority", errorCode, map);
        return errorCode;
    }

    @Override
    public int setLocalVideoConfig(NERtcVideoConfig videoConfig) {
        int errorCode = 0;
        // A null config is reported with a null parameter map.
        if (videoConfig == null) {
            Trace.e("NERtcImpl", "setLocalVideoConfig: videoConfig = null");
            errorCode = 30003;
        } else {
            Trace.i("NERtcImpl", "setLocalVideoConfig: " + videoConfig);

            // This path returns before the API event is reported.
            if (mRtcEngine == null) {
                Trace.e("NERtcImpl", "setLocalVideoConfig ERR_INVALID_OPERATION");
                return 30005;
            }

            // 检查输入的是否合法
            // 如果出错则置default值
            if (videoConfig.width != 0 || videoConfig.height != 0) {
                RTCVideoEncoderConfigure configure = new RTCVideoEncoderConfigure();
                configure.setWidth(videoConfig.width);
                configure.setHeight(videoConfig.height);
                if (mRtcEngine.isValidByEncodeConfig(configure) != 0) {
                    Trace.w("NERtcImpl", "setLocalVideoConfig ILLEGAL_ARGUMENT");
                    videoConfig.width = 0;
                    videoConfig.height = 0;
                    videoConfig.videoProfile = 2;
                }
            }

            mFrontCamera = videoConfig.frontCamera;
            // mFrontCamera is taken before checkVideoEncodeConfig runs on the config.
            checkVideoEncodeConfig(videoConfig);

            // The accepted config and profile are stored on the local user's main video info.
            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
            videoInfo.pubProfile = videoConfig.videoProfile;
            videoInfo.videoConfig = videoConfig;
            mCameraParam = null;
            if (mRtcEngine != null) {
                mRtcEngine.setVideoColorFormat(videoConfig.colorFormat);
                // The color format is set before the encoder configuration is pushed to the
                // engine.
                mRtcEngine.setVideoConfig(getVideoEncodeConfigure());
            }
        }
        HashMap<String, Object> map = null;
        if (videoConfig != null) {
            map = new HashMap<>();
            map.put("videoProfile", videoConfig.videoProfile);
            map.put("frontCamera", videoConfig.frontCamera);
            map.put("videoCropMode", videoConfig.videoCropMode);
            map.put("videoColorFormat", videoConfig.colorFormat);
            map.put("frameRate", videoConfig.frameRate);
            // Optional fields are reported only when non-zero, and width and height are reported
            // after any reset above.
            if (videoConfig.width != 0 || videoConfig.height != 0) {
                map.put("width", videoConfig.width);
                map.put("height", videoConfig.height);
            }
            if (videoConfig.bitrate != 0) {
                map.put("bitrate", videoConfig.bitrate);
            }
            if (videoConfig.minBitrate != 0) {
                map.put("minBitrate", videoConfig.minBitrate);
            }
            if (videoConfig.minFramerate != 0) {
                map.put("minFrameRate", videoConfig.minFramerate);
            }
        }
        PluginManager.reportApiEvent("setLocalVideoConfig", errorCode, map);
        return errorCode;
    }

    @Override
    public int setLocalVoiceEqualization(int bandFrequency, int bandGain) {
        Trace.i("NERtcImpl", "setLocalVoiceEqualization: frequency : " + bandFrequency + ", gain:" + bandGain);
        int errorCode;
        if (mRtcEngine != null) {
            // Valid band indexes are 0 to 9. An out-of-range index returns 30003 and leaves the
            // stored gains unchanged.
            if (bandFrequency >= 0 && bandFrequency < voiceBandGains.length) {
                // For example, band 3 with gain 5 turns the array into [0,0,0,5,0,0,0,0,0,0],
                // assuming all other bands are still at 0. All ten values are then sent.
                voiceBandGains[bandFrequency] = bandGain;
                int code = mRtcEngine.setLocalVoiceEqualizations(voiceBandGains);
                // Engine codes are translated here, while setLocalVoicePitch returns the engine's
                // code untranslated.
                errorCode = engineCodeToRtcCode(code);
            } else {
                errorCode = 30003;
            }
        } else {
            errorCode = 30005;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("frequency", bandFrequency);
        map.put("gain", bandGain);
        PluginManager.reportApiEvent("setLocalVoiceEqualization", errorCode, map);
        return errorCode;
    }

    @Override
    public int setLocalVoicePitch(double pitch) {
        Trace.i("NERtcImpl", "setLocalVoicePitch:" + pitch);
        int errorCode;
        if (mRtcEngine != null) {
            errorCode = mRtcEngine.setLocalVoicePitch(pitch);
        } else {
            errorCode = 30005;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("pitch", pitch);
        PluginManager.reportApiEvent("setLocalVoicePitch", errorCode, map);
        return errorCode;
    }

    @Override
    public int setMixedAudioFrameParameters(NERtcAudioFrameRequestFormat parameters) {
        Trace.i("NERtcImpl", "setMixedAudioFrameParameters: " + parameters);
        int errorCode;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "setPlaybackAudioFrameParameters failed sdk uninitialized");
            errorCode = 30005;
        } else {
            int code;
            // A null parameters object sends a request format with the reset flag set instead of a
            // converted format. In that case the report carries a null map.
            if (parameters == null) {
                RTCAudioFrameRequestFormat format = new RTCAudioFrameRequestFormat();
                format.setReset(true);
                code = mRtcEngine.setMixedAudioFrameParameters(format);
            } else {
                code = mRtcEngine.setMixedAudioFrameParameters(NERtcLavaAudioAdapter.wrapReqFormat(parameters));
            }
            errorCode = engineCodeToRtcCode(code);
        }
        HashMap<String, Object> map = null;
        if (parameters != null) {
            map = new HashMap<>();
            map.put("channels", parameters.getChannels());
            map.put("sampleRate", parameters.getSampleRate());
            map.put("mode", parameters.getOpMode());
        }
        PluginManager.reportApiEvent("setMixedAudioFrameParameters", errorCode, map);
        return errorCode;
    }
}
