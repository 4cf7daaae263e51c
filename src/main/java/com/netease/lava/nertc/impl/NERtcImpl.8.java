/*
 * Builds the engine configuration, wires video renders to the engine and starts local audio.
 * setCompat copies per-device compatibility values into an RTCEngineConfig, combined with the
 * codec and audio-processing flags held in fields. setConfigEngineParameters and
 * setPrivateParameterInternal send JSON through the engine's private-parameter call. The render
 * methods keep each user's VideoInfo in step with the render bound in the engine. Most paths need
 * mRtcEngine to be set: several return early when it is null, but the render methods call it
 * directly.
 */
package com.netease.lava.nertc.impl;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.base.util.SystemUtils;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatDeviceInfo;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiEvent;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.video.NV21ToBitmap;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import java.nio.ByteBuffer;
import java.util.Set;

import org.json.JSONObject;

/**
 * Engine facade that also registers as the engine's sink and as the observer for stats, audio
 * devices, network changes and camera area focus.
 */
public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

    /**
     * 安卓蓝牙设备，默认设置为-1
     */
    private int mDefaultBluetoothProfile = -1;
    /**
     * Native engine handle. Methods that guard it do nothing or return an error code while it is
     * null.
     */
    private ILavaRtcEngine mRtcEngine;

    /**
     * State of the local user, including per-track video and audio info used by setLocalRender and
     * startLocalAudio.
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by user id. setRemoteRender looks users up here, and an unknown id still
     * reaches the engine but leaves no VideoInfo to update.
     */
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    /**
     * With mH265Enabled, picks which of the two hardware-encode branches setCompat runs. When
     * false, setCompat never calls setVideoHwEncode, so the config keeps its existing value.
     */
    private boolean mHWEncode = false;
    private boolean mHWDecode = false;
    /**
     * When true, setCompat uses the branches that set separate H.264 and H.265 hardware flags
     * instead of the branches that copy detailed encoder and decoder settings.
     */
    private boolean mH265Enabled = true;

    /**
     * Passed to restartADM before local audio starts.
     */
    private int currentRouting = -1; // 此路由值是设备的路由

    //aec + agc + ns 软件算法的开关
    private boolean mIsEnableAEC = true;
    /**
     * When one of these three is false, setCompat writes type 0 for that module, but only if the
     * device's compat table has the matching key.
     */
    private boolean mIsEnableAGC = true;
    private boolean mIsEnableNS = true;

    /**
     * Source of the remote-stream count that setStatsLogFrequency uses to scale the stats log
     * rate.
     */
    private StatisticBean mStatisticCur;
    /**
     * Only keys starting with "engine." or "lava." are forwarded to the engine by
     * setConfigEngineParameters.
     */
    private RtcParameters mRtcParameters;

    /**
     * Only the user's side of 1v1 mode. setCompat enables it only if the compat flag, which
     * defaults to true, agrees.
     */
    private boolean userEnable1V1Mode = false;

    /**
     * Last user count used to set the log frequency, so the engine is called again only when the
     * count changes.
     */
    private int mStatsLogUserCount = 0;

    /**
     * Each compat value is applied only when Compat has its key, so values the config already has
     * stay for absent keys. The adapt defaults are used only as fallbacks inside those checks.
     */
    private void setCompat(RTCEngineConfig engineConfig) {
        CompatDeviceInfo deviceInfo = CompatDeviceInfo.getInstance(GlobalRef.applicationContext);
        if (Compat.contains(CompatibleKey.KEY_AUDIO_AEC_TYPE)) {
            // Example: with AEC disabled the type is 0 whatever the compat table holds. With AEC
            // enabled and no usable stored value, the default 2 applies.
            engineConfig.setAudioAecType(mIsEnableAEC ? Compat.adaptInt(CompatibleKey.KEY_AUDIO_AEC_TYPE, 2) : 0);
        }
        if (Compat.contains(CompatibleKey.KEY_AUDIO_AGC_TYPE)) {
            engineConfig.setAudioAgcType(mIsEnableAGC ? Compat.adaptInt(CompatibleKey.KEY_AUDIO_AGC_TYPE, 1) : 0);
        }
        if (Compat.contains(CompatibleKey.KEY_AUDIO_NS_TYPE)) {
            engineConfig.setAudioNsType(mIsEnableNS ? Compat.adaptInt(CompatibleKey.KEY_AUDIO_NS_TYPE, 2) : 0);
        }
        if (Compat.contains(CompatibleKey.KEY_AUDIO_NS_LEVEL)) {
            engineConfig.setAudioNsLevel(Compat.adaptInt(CompatibleKey.KEY_AUDIO_NS_LEVEL, 2));
        }
        if (Compat.contains(CompatibleKey.KEY_AUDIO_IO_MODE)) {
            engineConfig.setAudioLayer(Compat.adaptInt(CompatibleKey.KEY_AUDIO_IO_MODE, 0));
        }
        if (Compat.contains(CompatibleKey.KEY_AUDIO_MODE)) {
            engineConfig.setAudioModeType(Compat.adaptInt(CompatibleKey.KEY_AUDIO_MODE, -1));
        }
        if (Compat.contains(CompatibleKey.KEY_AUDIO_RECORDER_SOURCE)) {
            engineConfig.setAudioSource(Compat.adaptInt(CompatibleKey.KEY_AUDIO_RECORDER_SOURCE, -1));
        }
        if (Compat.contains(CompatibleKey.KEY_AUDIO_PLAYOUT_STREAM_TYPE)) {
            engineConfig.setAudioStreamType(Compat.adaptInt(CompatibleKey.KEY_AUDIO_PLAYOUT_STREAM_TYPE, -1));
        }
        if (Compat.contains(CompatibleKey.KEY_AUDIO_PREPROCESS_GAIN)) {
            engineConfig.setPreProcessGainNear(Compat.adaptFloat(CompatibleKey.KEY_AUDIO_PREPROCESS_GAIN, 1.0f));
        }
        if (Compat.contains(CompatibleKey.KEY_AUDIO_NOISE_GATE_NEAR)) {
            engineConfig.setNoiseGateThresholdNear(Compat.adaptInt(CompatibleKey.KEY_AUDIO_NOISE_GATE_NEAR, 0));
        }
        if (Compat.contains(CompatibleKey.KEY_AUDIO_NOISE_GATE_FAR)) {
            engineConfig.setNoiseGateThresholdFar(Compat.adaptInt(CompatibleKey.KEY_AUDIO_NOISE_GATE_FAR, 0));
        }
        if (Compat.contains(CompatibleKey.KEY_AUDIO_NOISEIN_TYPE)) {
            engineConfig.setNoiseinType(Compat.adaptInt(CompatibleKey.KEY_AUDIO_NOISEIN_TYPE, 1));
        }
        if (Compat.contains(CompatibleKey.KEY_AUDIO_APM_SUBMODULES_ENABLE)) {
            // The compat value is stored as an int, and only the value 1 turns this boolean on.
            engineConfig.setAudio3ASubmodules(Compat.adaptInt(CompatibleKey.KEY_AUDIO_APM_SUBMODULES_ENABLE, 0) == 1);
        }
        if (Compat.contains(CompatibleKey.KEY_AUDIO_AEC_NLP_VALUE)) {
            engineConfig.setAudioApmAecNlpValue(Compat.adaptFloat(CompatibleKey.KEY_AUDIO_AEC_NLP_VALUE, 0.0f));
        }
        if (Compat.contains(CompatibleKey.KEY_AUDIO_FAR_FIXED_GAIN)) {
            engineConfig.setAudioFarFixedGain(Compat.adaptFloat(CompatibleKey.KEY_AUDIO_FAR_FIXED_GAIN, 1.0f));
        }

        if (Compat.contains(CompatibleKey.KEY_AUDIO_APM_SAGC_TYPE)) {
            engineConfig.setAudioApmSagcType(Compat.adaptInt(CompatibleKey.KEY_AUDIO_APM_SAGC_TYPE, 1));
        }
        if (Compat.contains(CompatibleKey.KEY_AUDIO_APM_CNG_LEVEL)) {
            engineConfig.setAudioApmCngLevel(Compat.adaptInt(CompatibleKey.KEY_AUDIO_APM_CNG_LEVEL, 1));
        }

        if (Compat.contains(CompatibleKey.KEY_VIDEO_CAMERA_FPS)) {
            engineConfig.setFpsPerRes(Compat.adaptString(CompatibleKey.KEY_VIDEO_CAMERA_FPS, null));
        }
        // H.264-only path: the encode type from compat decides hardware encoding, and the detailed
        // encoder settings are copied only when that type is 1.
        if (mHWEncode && !mH265Enabled) {
            if (Compat.contains(CompatibleKey.KEY_VIDEO_ENCODE_TYPE)) {
                int encodeType = Compat.adaptInt(CompatibleKey.KEY_VIDEO_ENCODE_TYPE, 0);
                if (encodeType == 1) {
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_ENCODER_NAME)) {
                        engineConfig.setHwEncoderName(Compat.adaptString(CompatibleKey.KEY_VIDEO_HW_ENCODER_NAME, null));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_ENCODER_SURFACE_COLOR_FORMAT)) {
                        engineConfig.setHwSurfaceEnColorFormat(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_ENCODER_SURFACE_COLOR_FORMAT, -1));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_ENCODER_YUV_COLOR_FORMAT)) {
                        engineConfig.setHwYuvEnColorFormat(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_ENCODER_YUV_COLOR_FORMAT, -1));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_ENCODER_PROFILE)) {
                        engineConfig.setHwProfile(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_ENCODER_PROFILE, -1));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_ENCODER_LEVEL)) {
                        engineConfig.setHwLevel(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_ENCODER_LEVEL, -1));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_ENCODER_INIT_DROPFRAME_COUNT)) {
                        engineConfig.setInitHwEncoderDropFrame(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_ENCODER_INIT_DROPFRAME_COUNT, -1));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_ENCODER_KEYFRAME_INTERVAL_SEC)) {
                        engineConfig.setHwKeyFrameIntervalSec(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_ENCODER_KEYFRAME_INTERVAL_SEC, -1));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_ENCODER_FORCE_KEYFRAME_INTERVAL_MS)) {
                        engineConfig.setHwForceKeyFrameIntervalMs(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_ENCODER_FORCE_KEYFRAME_INTERVAL_MS, -1));
                    }
                }
                // Any type other than 1, for example 0 or 2, selects software encoding even though
                // mHWEncode is true.
                engineConfig.setVideoHwEncode(encodeType == 1);

            } else {
                engineConfig.setVideoHwEncode(false);
            }
        }

        // Decoder counterpart of the encode branch: the extra decoder settings are copied only
        // when the compat decode type is 1.
        if (mHWDecode && !mH265Enabled) {
            if (Compat.contains(CompatibleKey.KEY_VIDEO_DECODE_TYPE)) {
                int deCodeType = Compat.adaptInt(CompatibleKey.KEY_VIDEO_DECODE_TYPE, 0);
                if (deCodeType == 1) {
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_DECODER_NAME)) {
                        engineConfig.setHwDecoderName(Compat.adaptString(CompatibleKey.KEY_VIDEO_HW_DECODER_NAME, null));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_DECODER_COLOR_FORMAT)) {
                        engineConfig.setHwDeColorForamt(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_DECODER_COLOR_FORMAT, -1));
                    }
                    if (Compat.contains(CompatibleKey.KEY_HW_DECODER_TEXTURE)) {
                        engineConfig.setHwDecoderUseTexture(Compat.adaptBoolean(CompatibleKey.KEY_HW_DECODER_TEXTURE, false));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_DECODER_INIT_DROPFRAME_COUNT)) {
                        engineConfig.setInitHwDecoderDropFrame(Compat.adaptInt(CompatibleKey.KEY_VIDEO_HW_DECODER_INIT_DROPFRAME_COUNT, -1));
                    }
                    if (Compat.contains(CompatibleKey.KEY_VIDEO_HW_DECODER_TYPE_NAME)) {
                        engineConfig.setDecoderTypeName(Compat.adaptString(CompatibleKey.KEY_VIDEO_HW_DECODER_TYPE_NAME, null));
                    }
                    // The video-talk option is applied only when the vendor check on deviceInfo
                    // passes as well as the key being present.
                    if (deviceInfo.isHardWareVendorMediaTek() && Compat.contains(CompatibleKey.KEY_VIDEO_HW_DECODER_MTK_SETVIDEOTALK)) {
                        engineConfig.setMTKVideoTalk(Compat.adaptBoolean(CompatibleKey.KEY_VIDEO_HW_DECODER_MTK_SETVIDEOTALK, false));
                    }
                }
                engineConfig.setVideoHwDecode(deCodeType == 1);
            } else {
                engineConfig.setVideoHwDecode(false);
            }
        }

        // With H.265 on, hardware encoding is always requested, and separate flags per codec let
        // the engine pick what the device supports.
        if (mHWEncode && mH265Enabled) {
            engineConfig.setVideoHwEncode(true);

            if (Compat.contains(CompatibleKey.KEY_VIDEO_ENCODE_TYPE)) {
                engineConfig.setCompatConfigForVideoH264HWEncode(Compat.adaptInt(CompatibleKey.KEY_VIDEO_ENCODE_TYPE, 0) == 1);
            } else {
                engineConfig.setCompatConfigForVideoH264HWEncode(false);
            }

            if (Compat.contains(CompatibleKey.KEY_VIDEO_H265_ENCODE_TYPE)) {
                // H.265 hardware encoding needs a compat value of 1, Android N or later, and a CPU
                // name that contains the vendor string checked below. Every other combination
                // writes false.
                if (Compat.adaptInt(CompatibleKey.KEY_VIDEO_H265_ENCODE_TYPE, 0) == 1) {
                    String cpuName = getDeviceCpuName();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (cpuName != null && cpuName.contains("Qualcomm")) {
                            engineConfig.setCompatConfigForVideoH265HWEncode(true);
                        } else {
                            engineConfig.setCompatConfigForVideoH265HWEncode(false);
                        }
                    } else {
                        engineConfig.setCompatConfigForVideoH265HWEncode(false);
                    }
                } else {
                    engineConfig.setCompatConfigForVideoH265HWEncode(false);
                }
            } else {
                engineConfig.setCompatConfigForVideoH265HWEncode(false);
            }

        }

        // Decode mirror of the H.265 encode branch, but the CPU test is reversed here: a null name
        // or one starting with "MT" turns H.265 hardware decode off.
        if (mHWDecode && mH265Enabled) {
            engineConfig.setVideoHwDecode(true);
            if (Compat.contains(CompatibleKey.KEY_VIDEO_DECODE_TYPE)) {
                engineConfig.setCompatConfigForVideoH264HWDecode(Compat.adaptInt(CompatibleKey.KEY_VIDEO_DECODE_TYPE, 0) == 1);
            } else {
                engineConfig.setCompatConfigForVideoH264HWDecode(false);
            }
            if (Compat.contains(CompatibleKey.KEY_VIDEO_H265_DECODE_TYPE)) {
                int deCodeType = Compat.adaptInt(CompatibleKey.KEY_VIDEO_H265_DECODE_TYPE, 0);
                if (deCodeType == 1) {
                    String cpuName = getDeviceCpuName();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (cpuName == null || cpuName.startsWith("MT")) {
                            engineConfig.setCompatConfigForVideoH265HWDecode(false);
                        } else {
                            engineConfig.setCompatConfigForVideoH265HWDecode(true);
                        }
                    } else {
                        engineConfig.setCompatConfigForVideoH265HWDecode(false);
                    }

                } else {
                    engineConfig.setCompatConfigForVideoH265HWDecode(false);
                }
            } else {
                engineConfig.setCompatConfigForVideoH265HWDecode(false);
            }
        }

        if (Compat.contains(CompatibleKey.KEY_AUDIO_APM_HOW_LING_ENABLE)) {
            engineConfig.setHowlingEnable(Compat.adaptInt(CompatibleKey.KEY_AUDIO_APM_HOW_LING_ENABLE, 0) == 1);
        }

        if (Compat.contains(CompatibleKey.KEY_VIDEO_CAMERA_TYPE)) {
            engineConfig.setCameraType(Compat.adaptInt(CompatibleKey.KEY_VIDEO_CAMERA_TYPE, 1));
        }

        // Falls back to mDefaultBluetoothProfile, -1, when the compat table has no bluetooth mode.
        int bluetoothProfile = Compat.adaptInt(CompatibleKey.KEY_AUDIO_BLUETOOTH_MODE, mDefaultBluetoothProfile);
        Trace.i("NERtcImpl", "Compat bluetoothProfile: " + bluetoothProfile);

        if (Compat.contains(CompatibleKey.KEY_VIDEO_CAMERA_HIGH_QUALITY)) {
            engineConfig.setCameraHighQuality(Compat.adaptBoolean(CompatibleKey.KEY_VIDEO_CAMERA_HIGH_QUALITY, false));
        }

        // Unlike the other keys this is read without a contains check, so a missing key yields the
        // default true. The result is then ANDed with the user setting.
        boolean is1V1ModeEnable = Compat.adaptBoolean(CompatibleKey.KEY_1V1_MODEL_ENABLE, true);
        Trace.i("NERtcImpl", "setCompat config enable 1v1 : "  + is1V1ModeEnable + ", user setting : " + userEnable1V1Mode );
        engineConfig.set1V1Mode(userEnable1V1Mode && is1V1ModeEnable);
    }

    /**
     * Gathers the matching parameters into one JSON object and pushes them in a single
     * setPrivateParameter call. It does nothing if there are no parameters or none match a prefix.
     */
    private void setConfigEngineParameters() {
        if (mRtcParameters == null) {
            return;
        }
        Set<String> keySet = mRtcParameters.keys();
        if (keySet.isEmpty()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        for (String key : keySet) {
            // A failure on one key is swallowed so the remaining keys are still collected.
            try {
                if (key.startsWith("engine.") || key.startsWith("lava.")) {
                    jsonObject.put(key, mRtcParameters.getObject(key));
                }
            } catch (Exception e) {
                //ignore
            }
        }

        if (jsonObject.length() > 0) {
            // The API event is reported even when the engine is null and the parameters are not
            // applied.
            PluginManager.reportApiEvent("setPrivateParameter ", new ApiEvent("setPrivateParameter", 0, jsonObject));
            if (mRtcEngine != null) {
                mRtcEngine.setPrivateParameter(jsonObject.toString());
            }
        }
    }

    /**
     * Binds or clears the local render for a track. The id "screen-share-default" selects the
     * screen-cast render slot, and every other id selects the camera render slot. It returns 0 on
     * clear, otherwise the engine's result.
     */
    private int setLocalRender(String trackId, IVideoRender render) {
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, trackId);
        // Clearing detaches the render in the engine first, then releases the old render and
        // clears its watermark, and finally drops the stored reference.
        if (render == null) {
            if ("screen-share-default".equals(trackId)) {
                mRtcEngine.setScreenCastRender(null);
            } else {
                mRtcEngine.setLocalVideoRender(null);
            }
            releaseRender(videoInfo.videoRender);
            // 清空 watermark
            clearRenderWatermark(videoInfo.videoRender);
            videoInfo.videoRender = null;
            return 0;
        }
        // The render is checked and initialised with the local user id and the track's stored
        // video type before it is recorded and handed to the engine.
        checkRender(render, mUserSelf.userId, videoInfo.sourceId);

        initRender(mUserSelf.userId, render, videoInfo.videoType);
        videoInfo.videoRender = render;
        if ("screen-share-default".equals(trackId)) {
            return mRtcEngine.setScreenCastRender(render);
        } else {
            return mRtcEngine.setLocalVideoRender(render);
        }
    }

    /**
     * Wraps one key and value into a JSON object for the engine. It is a silent no-op without an
     * engine, and JSON or engine exceptions are only printed.
     */
    private void setPrivateParameterInternal(String key, Object value) {
        if (mRtcEngine == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, value);
            mRtcEngine.setPrivateParameter(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For a known user, sourceId is replaced by the stored VideoInfo's id, so the engine and
     * checkRender see that normalised id. For an unknown user the caller's id is used as given.
     */
    private int setRemoteRender(long userId, String sourceId, IVideoRender render) {
        RtcUserInfo remoteUser = mUserSparseArray.get(userId);
        RtcUserInfo.VideoInfo videoInfo = null;
        IVideoRender oldRender = null;
        if (remoteUser != null) {
            videoInfo = getVideoInfo(remoteUser, sourceId);
            oldRender = videoInfo.videoRender;
            sourceId = videoInfo.sourceId;
        }

        // Clearing always reaches the engine even for an unknown user. Watermark clearing and
        // release then work on the previously stored render, which is null when there was no user.
        if (render == null) {
            mRtcEngine.setRemoteVideoRender(null, userId, sourceId);
            clearRenderWatermark(oldRender);
            releaseRender(oldRender);
            if (videoInfo != null) {
                videoInfo.videoRender = null;
            }
            return 0;
        }

        checkRender(render, userId, sourceId);
        // The video type is parsed from the source id here, while the local path reads it from the
        // stored VideoInfo.
        int videoType = parseVideoType(sourceId);

        initRender(userId, render, videoType);

        if (videoInfo != null) {
            videoInfo.videoRender = render;
        } else {
            Trace.w("NERtcImpl", "setRemoteRender but not find user uid: " + userId + " sourceId: " + sourceId);
        }

        int engineRet = mRtcEngine.setRemoteVideoRender(render, userId, sourceId);
        // Mirroring is turned off only when the engine accepted the render, and the engine's code
        // is returned unchanged.
        if (engineRet == 0) {
            render.setMirror(false);
        }
        return engineRet;
    }

    /**
     * Sets the engine's stats log frequency from the number of users, counted as remote stats
     * entries plus the local user.
     */
    private void setStatsLogFrequency() {
        if (mStatisticCur == null) {
            return;
        }
        // Example: 2 remote entries give userCnt 3, which falls in 3..4, so the frequency is 10.
        // With 10 remote entries userCnt is 11, and none of the ranges match, so the frequency
        // stays at 40.
        int userCnt = mStatisticCur.getStatisticRxSparseArray().size() + 1;
        if (mStatsLogUserCount == userCnt) {
            return;
        } else {
            int statsLogFrequency = 40;
            if (userCnt >= 1 && userCnt <= 2) {
                statsLogFrequency = 5;
            } else if (userCnt >= 3 && userCnt <= 4) {
                statsLogFrequency = 10;
            } else if (userCnt >= 5 && userCnt <= 8) {
                statsLogFrequency = 20;
            }

            // A debug build on the matching host forces the lowest value, 5, whatever the user
            // count.
            if (SystemUtils.isAppDebug(GlobalRef.applicationContext) && SystemUtils.isHostLava(GlobalRef.applicationContext)) {
                statsLogFrequency = 5;
            }

            if (mRtcEngine != null) {
                mRtcEngine.setLogStatsFrequency(statsLogFrequency);
            }
            // The count is recorded even when there is no engine, so a later engine is not updated
            // until the count changes.
            mStatsLogUserCount = userCnt;
        }
    }


    /**
     * Converts an NV21 frame into a Bitmap, rotating it when needed, and reports the result to the
     * callback. Success returns 0 with the bitmap, and any exception returns 30001 with null.
     */
    private void snapshot(ByteBuffer imageBuffer, int width, int height, int rotation, NERtcTakeSnapshotCallback snapshotCallback, boolean isLocalSnapShot) {
        try {
            // ByteBuffer.array() needs a buffer backed by an accessible array. A direct or
            // read-only buffer throws here, and that ends in the failure callback.
            Bitmap bitmap = NV21ToBitmap.getInstance().nv21ToBitmap(imageBuffer.array(), width, height);
            if (rotation != 0) {// 有角度时要对截图进行旋转
                Matrix m = new Matrix();
                m.setRotate(rotation);
                // The source rectangle is the full width by height frame, and the matrix rotates
                // it. For 90 or 270 degrees the resulting bitmap has width and height swapped.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, false);
            }
            Trace.i("NERtcImpl", (isLocalSnapShot ? "takeLocalSnapshot" : "takeRemoteSnapshot") + " success bitmap: " + bitmap + " width: " + width + " height: " + height);
            snapshotCallback.onTakeSnapshotResult(0, bitmap);
        } catch (Exception e) {
            Trace.e("NERtcImpl", (isLocalSnapShot ? "takeLocalSnapshot" : "takeRemoteSnapshot") + " failed: " + e.getMessage());
            snapshotCallback.onTakeSnapshotResult(30001, null);
        }


    }

    /**
     * Starts engine audio for a mixer task only when the task exists, an engine is present,
     * sending is enabled and the task's audio type is 0. Every other case returns with no effect.
     */
    private void startAudioForMixerInternal(RtcAudioTask task) {
        if (task == null || mRtcEngine == null) {
            return;
        }

        if (!task.sendEnabled) {
            return;
        }

        if (task.sendWitchAudioType == 0) {
            mRtcEngine.startAudio(0, 8);
        }
    }

    /**
     * Starts local audio of the given type and returns an RTC code. It returns 30005 without an
     * engine, and 0 without starting anything when this type is already started or the user is an
     * audience member.
     */
    private int startLocalAudio(int audioType) {
        Trace.i("NERtcImpl", "startLocalAudio , type: " + audioType);
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "startLocalAudio failed rtcEngine is null");
            return 30005;
        }

        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, audioType);

        if (audioInfo.isAudioStarted) {
            Trace.w("NERtcImpl", "startLocalAudio cancel because has already startAudio , type: " + audioType);
            return 0;
        }

        if (isAudience()) {
            Trace.w("NERtcImpl", "startLocalAudio cancel because is audience, type: " + audioType);
            return 0;
        }

        // The audio device module is restarted with the current routing and recording need before
        // capture starts.
        restartADM(currentRouting, needRecordDevice());

        int retCode = startLocalAudioInternal(audioType, "startLocalAudio");
        // The started flag follows the engine result, so a failed start can be retried. The mute
        // state for this type is then applied whatever the outcome.
        audioInfo.isAudioStarted = (retCode == 0);
        tryMuteAudioInternal(audioType);

        return engineCodeToRtcCode(retCode);
    }

}
