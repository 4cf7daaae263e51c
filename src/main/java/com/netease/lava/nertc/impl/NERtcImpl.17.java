/*
 * Copies each recognised key from an app-supplied parameter bag into cached fields. For the video
 * dump and audio processing options, it also pushes the new value to the native engine when one
 * exists. The playback frame format call and the two device mute calls go straight to mRtcEngine,
 * turn its result into an SDK code through engineCodeToRtcCode, and report the call and that code
 * to PluginManager. The shared guard is whether mRtcEngine is null: if it is, settings are only
 * cached and the engine calls return 30005. mStatus controls which keys setParameters may still
 * change.
 */
package com.netease.lava.nertc.impl;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioFrameRequestFormat;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioAdapter;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ParametersApiTracker;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import java.util.HashMap;

/**
 * Serves as engine sink, stats observer, audio device observer, network observer and area-focus
 * callback through its interfaces; the fields below cache the configuration that setParameters
 * fills in.
 */
public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink,
        ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver,
        CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

    /**
     * Native engine handle; every method here checks it for null before use, so settings given
     * before it exists are only kept in fields.
     */
    private ILavaRtcEngine mRtcEngine;

    /**
     * Volatile so that a value written on another thread is seen here. It starts at 1;
     * setParameters accepts the 1v1 key only at 1 and ignores both auto-subscribe keys at 3.
     */
    private volatile int mStatus = 1;

    /**
     * Raw map of the latest setParameters call. It is replaced, not merged, on each call, so the
     * containsKey checks only see keys from that call.
     */
    private RtcParameters mRtcParameters;

    private int mCameraType = 1;

    private boolean mLocalFrontPreviewMirror = true;

    private boolean mHWEncode = false;

    private boolean mHWDecode = false;

    /**
     * Set from key_video_encode_mode: 1 for "media_codec_hardware", 0 for "media_codec_software",
     * -1 for any other or null value. mHWEncode is true only in the 1 case.
     */
    private int mEncodeMode = -1;

    /**
     * Same mapping as mEncodeMode, but taken from key_video_decode_mode, with mHWDecode true only
     * when this is 1.
     */
    private int mDecodeMode = -1;

    private boolean mH265Enabled = true;

    private boolean mNEVCEnabled = true;

    private boolean mLiveMode = false;

    private boolean mEncryptEnabled = false;

    private boolean mServerRecordAudio = false;

    private boolean mServerRecordVideo = false;

    private boolean mServerRecordSpeaker = false;

    private int mServerRecordMode;

    private boolean mAutoSubscribeAudio = true;

    private boolean mAutoSubscribeVideo = false;

    /**
     * Overwritten together with mAutoSubscribeAudio whenever key_auto_subscribe_audio is applied.
     */
    private boolean mASLEnable = true;

    private boolean mAudioBluetoothSCO = true;

    /**
     * mPlayoutMute and mRecordMute change only when the engine accepts the matching mute call with
     * code 0.
     */
    private boolean mPlayoutMute = false;

    private boolean mRecordMute = false;

    private int mVideoPubMode = 1;

    private boolean mIsEnableAEC = true;

    private boolean mIsEnableAGC = true;

    private boolean mIsEnableNS = true;

    private boolean mIsAudioMix = false;

    private boolean mIsAiNSEnable = false;

    private String mForceMediaServer;

    private String mForceQuicServer;

    /**
     * Dump settings per pipeline stage: an enable value, a space cap in MB and, for YUV stages, an
     * interval. They persist across calls, so a call that changes one of them resends the others
     * with their last values.
     */
    private int enableDumpCapturedYUV = 0;
    private int maxSpaceForDumpCapturedYUVMB = 1024;
    private int dumpCapturedYUVInterval = 10;

    private int enableDumpEncodeYUV = 0;
    private int maxSpaceForDumpEncodeYUVMB = 1024;
    private int dumpEncodeYUVInterval = 10;

    /**
     * The encoded and received-stream dumps have no interval field; 0 is passed as the interval to
     * setVideoDump.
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

    private String forwardIP;

    /**
     * 用户设置是否开启1v1模式
     */
    private boolean userEnable1V1Mode = false;

    /**
     * 用户伴随信息
     */
    private String userCustomExtraInfo;

    /**
     * Each key is applied on its own, in a fixed order, and an absent key leaves its field
     * untouched. Some values are read through the typed NERtcParameters keys, others straight from
     * the raw map by literal key string.
     */
    @Override
    public void setParameters(NERtcParameters parameters)
            throws IllegalArgumentException {
        // A null bag changes nothing at all, not even mRtcParameters.
        if (parameters == null) {
            return;
        }
        // Stored before the empty check, so an empty bag still replaces the previous raw map, but
        // then returns before tracking and setConfigEngineParameters.
        mRtcParameters = parameters.getRawParameters();
        if (mRtcParameters.keys().isEmpty()) {
            return;
        }
        // Tracking runs only for a non-empty bag, and before any field is changed.
        ParametersApiTracker.trackParameters(parameters);
        // At status 3 both auto-subscribe keys are ignored and the fields keep their old values.
        if (mRtcParameters.containsKey("key_auto_subscribe_audio")
                && mStatus != 3) {
            //自动订阅远端音频
            mAutoSubscribeAudio = mASLEnable = parameters
                    .getBoolean(NERtcParameters.KEY_AUTO_SUBSCRIBE_AUDIO);
        }
        if (mRtcParameters.containsKey("key_auto_subscribe_video")
                && mStatus != 3) {
            //自动订阅远端视频
            mAutoSubscribeVideo = parameters
                    .getBoolean(NERtcParameters.KEY_AUTO_SUBSCRIBE_VIDEO);
        }

        if (mRtcParameters.containsKey("key_video_local_preview_mirror")) {
            //本地前置预览镜像
            mLocalFrontPreviewMirror = parameters
                    .getBoolean(NERtcParameters.KEY_VIDEO_LOCAL_PREVIEW_MIRROR);
        }

        if (mRtcParameters.containsKey("key_server_record_audio")) {
            //设置是否服务端录制语音
            mServerRecordAudio = parameters
                    .getBoolean(NERtcParameters.KEY_SERVER_RECORD_AUDIO);
        }

        if (mRtcParameters.containsKey("key_server_record_video")) {
            //设置是否服务端录制视频
            mServerRecordVideo = parameters
                    .getBoolean(NERtcParameters.KEY_SERVER_RECORD_VIDEO);
        }

        if (mRtcParameters.containsKey("key_server_record_speaker")) {
            //设置是否服务端录制主讲人
            mServerRecordSpeaker = parameters
                    .getBoolean(NERtcParameters.KEY_SERVER_RECORD_SPEAKER);
        }

        if (mRtcParameters.containsKey("key_server_record_mode")) {
            //服务端录制模式
            mServerRecordMode = parameters.getInteger(NERtcParameters.KEY_SERVER_RECORD_MODE);
        }

        if (mRtcParameters.containsKey("key_video_encode_mode")) {
            //视频编码模式
            final String codecMode = parameters.getString(NERtcParameters.KEY_VIDEO_ENCODE_MODE);
            // Example: "media_codec_software" gives mHWEncode false and mEncodeMode 0; any other
            // string, or null, gives false and -1, since calling equals on the literal handles
            // null without throwing.
            mHWEncode = "media_codec_hardware".equals(codecMode);
            if ("media_codec_hardware".equals(codecMode)) {
                mEncodeMode = 1;
            } else if ("media_codec_software".equals(codecMode)) {
                mEncodeMode = 0;
            } else {
                mEncodeMode = -1;
            }
        }

        if (mRtcParameters.containsKey("key_video_camera_type")) {
            //摄像头类型
            mCameraType = parameters.getInteger(NERtcParameters.KEY_VIDEO_CAMERA_TYPE);
        }

        if (mRtcParameters.containsKey("key_video_decode_mode")) {
            //视频解码模式
            final String codecMode = parameters.getString(NERtcParameters.KEY_VIDEO_DECODE_MODE);
            mHWDecode = "media_codec_hardware".equals(codecMode);
            if ("media_codec_hardware".equals(codecMode)) {
                mDecodeMode = 1;
            } else if ("media_codec_software".equals(codecMode)) {
                mDecodeMode = 0;
            } else {
                mDecodeMode = -1;
            }
        }

        if (mRtcParameters.containsKey("key_h265_switch")) {
            //h265编码
            mH265Enabled = mRtcParameters
                    .getBoolean("key_h265_switch");
        }

        if (mRtcParameters.containsKey("key_nevc_switch")) {
            //NEVC编码
            mNEVCEnabled = mRtcParameters
                    .getBoolean("key_nevc_switch");
        }

        if (mRtcParameters.containsKey("key_publish_self_stream")) {
            //极速直播
            mLiveMode = parameters.getBoolean(NERtcParameters.KEY_PUBLISH_SELF_STREAM);
        }

        if (mRtcParameters.containsKey("key_video_send_mode")) {
            //视频发送模式
            mVideoPubMode = parameters.getInteger(NERtcParameters.KEY_VIDEO_SEND_MODE);
        }

        if (mRtcParameters.containsKey("key_data_encrypt_mode")) {
            //是否数据加密
            mEncryptEnabled = mRtcParameters
                    .getBoolean("key_data_encrypt_mode");
        }

        if (mRtcParameters.containsKey("key_audio_bluetooth_sco")) {
            //是否使用蓝牙SCO
            mAudioBluetoothSCO = mRtcParameters.getBoolean("key_audio_bluetooth_sco");
        }

        if (mRtcParameters.containsKey("key_media_server_uri")) {
            mForceMediaServer = mRtcParameters.getString("key_media_server_uri");
        }

        if (mRtcParameters.containsKey("key_quic_server_uri")) {
            mForceQuicServer = mRtcParameters.getString("key_quic_server_uri");
        }

        // Any one of the three keys triggers a resend. Example: after defaults, a bag with only
        // key_captured_yuv_dump_space=200 sets the cap to 200, keeps interval 10 and enable 0, and
        // calls setVideoDump("Captured", 0, 200, 10).
        if (mRtcParameters.containsKey("key_captured_yuv_dump_enable")
                || mRtcParameters.containsKey("key_captured_yuv_dump_space")
                || mRtcParameters.containsKey("key_captured_yuv_dump_interval")) {
            // 采集YUV文件dump
            if (mRtcParameters.containsKey("key_captured_yuv_dump_space")) {
                maxSpaceForDumpCapturedYUVMB = mRtcParameters.getInteger("key_captured_yuv_dump_space");
            }
            if (mRtcParameters.containsKey("key_captured_yuv_dump_interval")) {
                dumpCapturedYUVInterval = mRtcParameters.getInteger("key_captured_yuv_dump_interval");
            }

            int enable = enableDumpCapturedYUV;
            if (mRtcParameters.containsKey("key_captured_yuv_dump_enable")) {
                enable = mRtcParameters.getInteger("key_captured_yuv_dump_enable");
            }
            if (mRtcEngine != null) {
                mRtcEngine.setVideoDump("Captured", enable, maxSpaceForDumpCapturedYUVMB, dumpCapturedYUVInterval);
            }
            // The enable value is stored even when there is no engine, so the field holds the
            // requested value although nothing was sent.
            enableDumpCapturedYUV = enable;
        }

        if (mRtcParameters.containsKey("key_encode_yuv_dump_enable")
                || mRtcParameters.containsKey("key_encode_yuv_dump_space")
                || mRtcParameters.containsKey("key_encode_yuv_dump_interval")) {
            // 编码YUV文件dump
            if (mRtcParameters.containsKey("key_encode_yuv_dump_space")) {
                maxSpaceForDumpEncodeYUVMB = mRtcParameters.getInteger("key_encode_yuv_dump_space");
            }
            if (mRtcParameters.containsKey("key_encode_yuv_dump_interval")) {
                dumpEncodeYUVInterval = mRtcParameters.getInteger("key_encode_yuv_dump_interval");
            }

            int enable = enableDumpEncodeYUV;
            if (mRtcParameters.containsKey("key_encode_yuv_dump_enable")) {
                enable = mRtcParameters.getInteger("key_encode_yuv_dump_enable");
            }
            if (mRtcEngine != null) {
                mRtcEngine.setVideoDump("Encode", enable, maxSpaceForDumpEncodeYUVMB, dumpEncodeYUVInterval);
            }
            enableDumpEncodeYUV = enable;
        }

        // Same pattern as the YUV stages, but without an interval key; the engine receives 0 as
        // the interval.
        if (mRtcParameters.containsKey("key_encoded_video_dump_enable")
                || mRtcParameters.containsKey("key_encoded_video_dump_space")) {
            // 编码后视频文件dump
            if (mRtcParameters.containsKey("key_encoded_video_dump_space")) {
                maxSpaceForDumpEncodedVideoMB = mRtcParameters.getInteger("key_encoded_video_dump_space");
            }

            int enable = enableDumpEncodedVideo;
            if (mRtcParameters.containsKey("key_encoded_video_dump_enable")) {
                enable = mRtcParameters.getInteger("key_encoded_video_dump_enable");
            }
            if (mRtcEngine != null) {
                mRtcEngine.setVideoDump("Encoded", enable, maxSpaceForDumpEncodedVideoMB, 0);
            }
            enableDumpEncodedVideo = enable;
        }

        // Same pattern for the stream received from the remote side, sent under the "Decode" name.
        if (mRtcParameters.containsKey("key_decode_video_dump_enable")
                || mRtcParameters.containsKey("key_decode_video_dump_space")) {
            // 收到的对端的编码后视频文件dump
            if (mRtcParameters.containsKey("key_decode_video_dump_space")) {
                maxSpaceForDumpDecodeVideoMB = mRtcParameters.getInteger("key_decode_video_dump_space");
            }

            int enable = enableDumpDecodeVideo;
            if (mRtcParameters.containsKey("key_decode_video_dump_enable")) {
                enable = mRtcParameters.getInteger("key_decode_video_dump_enable");
            }
            if (mRtcEngine != null) {
                mRtcEngine.setVideoDump("Decode", enable, maxSpaceForDumpDecodeVideoMB, 0);
            }
            enableDumpDecodeVideo = enable;
        }

        // Decoded YUV follows the captured-YUV pattern with its own three keys and fields.
        if (mRtcParameters.containsKey("key_decoded_yuv_dump_enable")
                || mRtcParameters.containsKey("key_decoded_yuv_dump_space")
                || mRtcParameters.containsKey("key_decoded_yuv_dump_interval")) {
            // 收到的对端的解码后视频文件dump
            if (mRtcParameters.containsKey("key_decoded_yuv_dump_space")) {
                maxSpaceForDumpDecodedYUVMB = mRtcParameters.getInteger("key_decoded_yuv_dump_space");
            }
            if (mRtcParameters.containsKey("key_decoded_yuv_dump_interval")) {
                dumpDecodedYUVInterval = mRtcParameters.getInteger("key_decoded_yuv_dump_interval");
            }

            int enable = enableDumpDecodedYUV;
            if (mRtcParameters.containsKey("key_decoded_yuv_dump_enable")) {
                enable = mRtcParameters.getInteger("key_decoded_yuv_dump_enable");
            }
            if (mRtcEngine != null) {
                mRtcEngine.setVideoDump("Decoded", enable, maxSpaceForDumpDecodedYUVMB, dumpDecodedYUVInterval);
            }
            enableDumpDecodedYUV = enable;
        }

        if (mRtcParameters.containsKey("key_postprocessed_yuv_dump_enable")
                || mRtcParameters.containsKey("key_postprocessed_yuv_dump_space")
                || mRtcParameters.containsKey("key_postprocessed_yuv_dump_interval")) {
            // 后处理视频文件dump
            if (mRtcParameters.containsKey("key_postprocessed_yuv_dump_space")) {
                maxSpaceForDumpPostProcessedYUVMB = mRtcParameters.getInteger("key_postprocessed_yuv_dump_space");
            }
            if (mRtcParameters.containsKey("key_postprocessed_yuv_dump_interval")) {
                dumpPostProcessedYUVInterval = mRtcParameters.getInteger("key_postprocessed_yuv_dump_interval");
            }

            int enable = enableDumpPostProcessedYUV;
            if (mRtcParameters.containsKey("key_postprocessed_yuv_dump_enable")) {
                enable = mRtcParameters.getInteger("key_postprocessed_yuv_dump_enable");
            }
            if (mRtcEngine != null) {
                mRtcEngine.setVideoDump("PostProcessed", enable, maxSpaceForDumpPostProcessedYUVMB, dumpPostProcessedYUVInterval);
            }
            enableDumpPostProcessedYUV = enable;
        }

        // Only stored and logged here; no engine call uses it in this method.
        if (mRtcParameters.containsKey("key_dispatcher_forwarded_ip")) {
            forwardIP = mRtcParameters.getString("key_dispatcher_forwarded_ip");
            Trace.i("NERtcImpl", "forward ip : " + forwardIP);
        }

        // Both branches set the audio mode and pass the same recorder source and playout stream
        // type; only the AEC type differs, 0 when disabled and the Compat value for
        // KEY_AUDIO_AEC_TYPE when enabled. The Compat values are read only when an engine exists.
        if (mRtcParameters.containsKey("key_audio_aec_enable")) {
            //客户通过参数设置aec是否生效
            mIsEnableAEC = mRtcParameters.getBoolean("key_audio_aec_enable");
            if (mRtcEngine != null) {
                int mode = Compat.adaptInt(CompatibleKey.KEY_AUDIO_MODE, -1);
                int recorderSource = Compat.adaptInt(CompatibleKey.KEY_AUDIO_RECORDER_SOURCE, -1);
                int playoutStreamType = Compat.adaptInt(CompatibleKey.KEY_AUDIO_PLAYOUT_STREAM_TYPE, -1);
                int aecType = Compat.adaptInt(CompatibleKey.KEY_AUDIO_AEC_TYPE, 2);
                if (mIsEnableAEC) {
                    mRtcEngine.setAecType(aecType, recorderSource, playoutStreamType);
                    mRtcEngine.setAudioMode(mode);
                } else {
                    mRtcEngine.setAecType(0, recorderSource, playoutStreamType);
                    mRtcEngine.setAudioMode(mode);
                }
            }
        }

        // The AGC type sent is 0 when disabled, otherwise the Compat value for KEY_AUDIO_AGC_TYPE;
        // the field is updated even without an engine.
        if (mRtcParameters.containsKey("key_audio_agc_enable")) {
            //客户通过参数设置agc是否生效
            mIsEnableAGC = mRtcParameters.getBoolean("key_audio_agc_enable");
            if (mRtcEngine != null) {
                int type = 0;
                if (mIsEnableAGC) {
                    type = Compat.adaptInt(CompatibleKey.KEY_AUDIO_AGC_TYPE, 1);
                }
                mRtcEngine.setAgcType(type);
            }
        }
        // Same rule as AGC, using KEY_AUDIO_NS_TYPE for the enabled case.
        if (mRtcParameters.containsKey("key_audio_ns_enable")) {
            //客户通过参数设置ns是否生效
            mIsEnableNS = mRtcParameters.getBoolean("key_audio_ns_enable");
            if (mRtcEngine != null) {
                int type = 0;
                if (mIsEnableNS) {
                    type = Compat.adaptInt(CompatibleKey.KEY_AUDIO_NS_TYPE, 2);
                }
                mRtcEngine.setNsType(type);
            }
        }

        // External audio mix and AI noise suppression are forwarded as plain booleans, without any
        // Compat lookup.
        if (mRtcParameters.containsKey("key_audio_external_audio_mix")) {
            mIsAudioMix = mRtcParameters.getBoolean("key_audio_external_audio_mix");
            if (mRtcEngine != null) {
                mRtcEngine.setIsAudioMix(mIsAudioMix);
            }
        }
        if (mRtcParameters.containsKey("key_audio_ai_ns_enable")) {
            mIsAiNSEnable = mRtcParameters.getBoolean("key_audio_ai_ns_enable");
            if (mRtcEngine != null) {
                mRtcEngine.setAiNSEnable(mIsAiNSEnable);
            }
        }

        if (mRtcParameters.containsKey("key_enable_negative_uid")) {
            // Writes a static field on GlobalRef, so the value is shared beyond this instance.
            GlobalRef.enableNegativeUid = parameters.getBoolean(NERtcParameters.KEY_ENABLE_NEGATIVE_UID);
        }

        // 如果未入会，可以设置该参数
        if (mStatus == 1) {
            if (mRtcParameters.containsKey("key_enable_1v1_mode")) {
                userEnable1V1Mode = mRtcParameters.getBoolean("key_enable_1v1_mode");
            }
        }
        // Accepted at any status, unlike the 1v1 key just above.
        if (mRtcParameters.containsKey("key_custom_extra_info")) {
            userCustomExtraInfo = mRtcParameters.getString("key_custom_extra_info");
        }

        // Runs last, after every field above has been updated from this bag.
        setConfigEngineParameters();
    }

    /**
     * Without an engine it logs the uninitialized error and returns 30005 without calling down;
     * otherwise the engine result goes through engineCodeToRtcCode.
     */
    @Override
    public int setPlaybackAudioFrameParameters(NERtcAudioFrameRequestFormat parameters) {
        Trace.i("NERtcImpl", "setPlaybackAudioFrameParameters: " + parameters);
        int errorCode;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "setPlaybackAudioFrameParameters failed sdk uninitialized");
            errorCode = 30005;
        } else {
            int code;
            // A null format becomes a request with only the reset flag set; a non-null one is
            // converted by NERtcLavaAudioAdapter.wrapReqFormat.
            if (parameters == null) {
                RTCAudioFrameRequestFormat p = new RTCAudioFrameRequestFormat();
                p.setReset(true);
                code = mRtcEngine.setPlaybackAudioFrameParameters(p);
            } else {
                code = mRtcEngine.setPlaybackAudioFrameParameters(NERtcLavaAudioAdapter.wrapReqFormat(parameters));
            }
            errorCode = engineCodeToRtcCode(code);
        }
        // The reporter map stays null for a null format, so reset calls are reported without
        // channel, rate or mode. The event is reported on every path, including the 30005 one.
        HashMap<String, Object> reporterMap = null;
        if (parameters != null) {
            reporterMap = new HashMap<>();
            reporterMap.put("channels", parameters.getChannels());
            reporterMap.put("sampleRate", parameters.getSampleRate());
            reporterMap.put("mode", parameters.getOpMode());
        }
        PluginManager.reportApiEvent("setPlaybackAudioFrameParameters", errorCode, reporterMap);
        return errorCode;
    }

    /**
     * Forwards the playout mute to the engine and returns the mapped code, or 30005 when there is
     * no engine.
     */
    @Override
    public int setPlayoutDeviceMute(boolean mute) {
        Trace.i("NERtcImpl", "setPlayoutDeviceMute: " + mute);
        int errorCode;
        if (mRtcEngine != null) {
            int code = mRtcEngine.setPlayoutDeviceMute(mute);
            // Only an engine code of 0 updates the cached flag, so a rejected call leaves
            // mPlayoutMute at its previous value.
            if (code == 0) {
                mPlayoutMute = mute;
            }
            errorCode = engineCodeToRtcCode(code);
        } else {
            errorCode = 30005;
        }
        // Reported on every path, including 30005; the "enable" entry holds the requested mute
        // value.
        HashMap<String, Object> reporterMap = new HashMap<>();
        reporterMap.put("enable", mute);
        PluginManager.reportApiEvent("setPlayoutDeviceMute", errorCode, reporterMap);
        return errorCode;
    }

    /**
     * Mirrors setPlayoutDeviceMute for the recording device: an engine code of 0 updates
     * mRecordMute, and the call is always reported with the mapped or 30005 code.
     */
    @Override
    public int setRecordDeviceMute(boolean mute) {
        Trace.i("NERtcImpl", "setRecordDeviceMute: " + mute);
        int errorCode;
        if (mRtcEngine != null) {
            int code = mRtcEngine.setRecordDeviceMute(mute);
            if (code == 0) {
                mRecordMute = mute;
            }
            errorCode = engineCodeToRtcCode(code);
        } else {
            errorCode = 30005;
        }
        HashMap<String, Object> reporterMap = new HashMap<>();
        reporterMap.put("enable", mute);
        PluginManager.reportApiEvent("setRecordDeviceMute", errorCode, reporterMap);
        return errorCode;
    }

}
