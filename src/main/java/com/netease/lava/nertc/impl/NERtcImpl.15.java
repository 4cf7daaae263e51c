/*
 * Implements part of the public RTC engine: audio mixing and effect volumes, the audio-process
 * observer, audio profile and channel profile selection, client role switching, camera exposure,
 * focus, torch and zoom, earback volume and external audio render. Each method checks mRtcEngine,
 * and often mStatus or a running task, before forwarding to the engine. Audio mixing and effect
 * calls address the engine by the taskId held in an RtcAudioTask. setAudioProfile and
 * setChannelProfile each build an RtcAudioProfileParam and then call updateAudioProfileParam.
 * Camera settings are also cached in mCameraParam while local video is not started. Many setters
 * finish by reporting their name, arguments and result code through PluginManager.reportApiEvent.
 */
package com.netease.lava.nertc.impl;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioProcessAdapter;
import com.netease.lava.nertc.impl.audio.RtcAudioProfileParam;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.device.AudioDeviceEvent;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioProcessObserver;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.voiceengine.IHardwareEarback;
import java.util.Arrays;
import java.util.HashMap;

public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink,
        ILavaRTCStatsObserver,
        ILavaRTCAudioDeviceObserver,
        NetworkMonitor.NetworkObserver,
        CameraVideoCapturer.AreaFocusCallback,
        ILavaRTCStatsReportCallback {

    /**
     * sdk rtc
     */
    private ILavaRtcEngine mRtcEngine;

    /**
     * 耳机上下麦档位信息
     */
    private int mDefaultHeadsetProfile = -1;
    // 蓝牙模式下上下麦档位信息
    private int mDefaultBluetoothProfile = -1;

    /**
     * Local user's media state: setClientRole walks its audioMap, and getVideoInfo looks up its
     * "video-default" and "screen-share-default" entries.
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();

    /**
     * 初始化状态
     */
    private volatile int mStatus = 1;

    /**
     * 是否是Live模式
     */
    private boolean mLiveMode = false;

    /**
     * 频道属性 0/1
     */
    private int mChannelProfile = 0;

    /**
     * 是否调用过setAudioProfile
     */
    private int mAudioProfileInt = -1;
    /**
     * Last scenario accepted by setAudioProfile, compared with the next call to skip redundant
     * work; it is set to -1 when both profile and scenario are 0.
     */
    private int mAudioScenario = -1;
    /**
     * Scenario implied by the channel profile: 2 while the channel profile is 1, otherwise -1,
     * paired with mAudioProfileWhitChannelProfile.
     */
    private int mAudioScenarioWhitChannelProfile = -1;

    /**
     * 当前扬声器位置，默认是未设置
     */
    private int currentRouting = -1;

    /**
     * 音频配置与混音
     */
    private RtcAudioProfileParam mAudioProfile;
    /**
     * Live-mode audio parameters built by setChannelProfile(1); null for any other channel
     * profile.
     */
    private RtcAudioProfileParam mAudioProfileWhitChannelProfile;
    /**
     * Current mixing task: its taskId addresses engine calls and it keeps the SDK-scale volumes.
     * While it is null, the mixing setters return 30005 without touching the engine.
     */
    private RtcAudioTask mAudioMixingTask;

    /**
     * 实时监听麦克风回音
     */
    private IHardwareEarback mHardwareEarback;
    /**
     * Mix task used for earback volume when mHardwareEarback is absent or reports no support.
     */
    private RtcAudioTask mAudioEarBackTask;

    /**
     * 音效相关
     */
    private LongSparseArray<RtcAudioTask> mAudioEffectTasks = new LongSparseArray<>();

    /**
     * AudioProcess
     */
    private NERtcLavaAudioProcessAdapter.NERtcAudioProcessObserverWrapper mAudioProcessObserver;

    /**
     * 相机参数
     */
    private RtcCameraParam mCameraParam;

    /**
     * Only written to the log by setClientRole in this code.
     */
    private volatile int oldRole = -1;
    // 对频道相关参数做缓存
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();

    /**
     * Needs both a mixing task and an engine. The engine receives the volume converted by
     * sdkVolumeToLavaVolume, while the task stores the unconverted SDK value. The engine's return
     * value is ignored, so 0 follows whenever the guard passes.
     */
    @Override
    public int setAudioMixingPlaybackVolume(int volume) {
        Trace.i("NERtcImpl","setAudioMixingPlaybackVolume: " + volume);
        if (mAudioMixingTask == null || mRtcEngine == null) {
            Trace.e("NERtcImpl", "setAudioMixingPlaybackVolume failed AudioMixing not started");
            return 30005;
        }
        mRtcEngine.setMixPlayVolume(mAudioMixingTask.taskId, sdkVolumeToLavaVolume(volume));
        mAudioMixingTask.playbackVolume = volume;
        return 0;
    }

    /**
     * The position is passed to seekMixTask unchanged and is not stored on the task, unlike the
     * volume setters.
     */
    @Override
    public int setAudioMixingPosition(long pos) {
        Trace.i("NERtcImpl","setAudioMixingPosition: " + pos);
        if (mAudioMixingTask == null || mRtcEngine == null) {
            Trace.e("NERtcImpl", "setAudioMixingPosition failed AudioMixing not started");
            return 30005;
        }
        mRtcEngine.seekMixTask(mAudioMixingTask.taskId, pos);
        return 0;
    }

    /**
     * Mirrors setAudioMixingPlaybackVolume for the send side: the engine gets the converted value
     * and sendVolume keeps the raw one.
     */
    @Override
    public int setAudioMixingSendVolume(int volume) {
        Trace.i("NERtcImpl","setAudioMixingSendVolume: " + volume);
        if (mAudioMixingTask == null || mRtcEngine == null) {
            Trace.e("NERtcImpl", "setAudioMixingSendVolume failed AudioMixing not started");
            return 30005;
        }
        mRtcEngine.setMixSendVolume(mAudioMixingTask.taskId, sdkVolumeToLavaVolume(volume));
        mAudioMixingTask.sendVolume = volume;
        return 0;
    }

    /**
     * A null observer clears the kept wrapper and unregisters at the engine. Otherwise the
     * observer is wrapped by NERtcLavaAudioProcessAdapter, and the wrapper is both stored and
     * registered. The engine result is mapped through engineCodeToRtcCode; with no engine, 30005
     * is returned and nothing is stored.
     */
    @Override
    public int setAudioProcessObserver(NERtcAudioProcessObserver observer) {
        Trace.i("NERtcImpl","setAudioProcessObserver: " + observer);
        int ret = 0;
        if (mRtcEngine != null) {
            if (observer == null) {
                mAudioProcessObserver = null;
                ret = mRtcEngine.setAudioProcessObserver(null);
            } else {
                mAudioProcessObserver = NERtcLavaAudioProcessAdapter.wrapAudioProcessObserver(observer);
                ret = mRtcEngine.setAudioProcessObserver(mAudioProcessObserver);
            }
            ret = engineCodeToRtcCode(ret);
        } else {
            Trace.e("NERtcImpl", "setAudioProcessObserver failed sdk uninitialized");
            ret = 30005;
        }
        return ret;
    }

    /**
     * Rebuilds the audio parameters only when profile or scenario differs from the stored pair. An
     * identical call reports 0 with the raw arguments and returns early. Each rebuild starts from
     * a fresh RtcAudioProfileParam.
     */
    @Override
    public int setAudioProfile(int profile, int scenario) {
        Trace.i("NERtcImpl","setAudioProfile profile: " + profile + " scenario: " + scenario);
        int ret = 0;
        if (profile != mAudioProfileInt || scenario != mAudioScenario) {
            mAudioProfile = new RtcAudioProfileParam();
            mAudioScenario = scenario;
            mAudioProfileInt = profile;
            // Both zero means "use defaults": the param is flagged default and mAudioScenario
            // becomes -1, so getAudioScenario below sees no explicit scenario.
            if (scenario == 0 && profile == 0) {
                mAudioProfile.setDefault(true);
                mAudioScenario = -1;
            }
            // getAudioScenario runs after the fields above are updated, so Compat.load uses the
            // new state together with mLiveMode.
            int audioScenario = getAudioScenario();
            Trace.i("NERtcImpl", "Compat.load audioScenario: " + audioScenario);
            Compat.load(false, audioScenario, mLiveMode);
            // 未指定音质时按场景选择默认音质
            switch (scenario) {
                case 0:
                case 1: {
                    if (profile == 0) {
                        profile = 1;
                    }
                    mAudioProfile.setAudioEncodeMode(0);
                    mAudioProfile.setAudioSource(7);
                    mAudioProfile.setAudioStreamType(0);
                    mAudioProfile.setAudioModeType(3);
                    mDefaultHeadsetProfile = 1;
                    mDefaultBluetoothProfile = 1;
                    break;
                }
                case 2: {
                    if (profile == 0) {
                        profile = 5;
                    }
                    mAudioProfile.setAudioEncodeMode(1);
                    mAudioProfile.setAudioSource(0);
                    mAudioProfile.setAudioStreamType(3);
                    mAudioProfile.setAudioModeType(0);

                    mDefaultHeadsetProfile = 0;
                    mDefaultBluetoothProfile = 0;
                    break;
                }
                // Scenarios 3 and 4 keep the caller's profile as given, so a profile of 0 stays 0
                // when it reaches getAudioProfileParam.
                case 3: {
                    mAudioProfile.setAudioEncodeMode(1);
                    mAudioProfile.setAudioSource(7);
                    mAudioProfile.setAudioStreamType(0);
                    mAudioProfile.setAudioModeType(3);

                    mDefaultHeadsetProfile = 0;
                    mDefaultBluetoothProfile = 0;
                    break;
                }
                case 4: {
                    mAudioProfile.setAudioEncodeMode(1);
                    mAudioProfile.setAudioSource(0);
                    mAudioProfile.setAudioStreamType(3);
                    mAudioProfile.setAudioModeType(0);

                    mDefaultHeadsetProfile = 0;
                    mDefaultBluetoothProfile = 0;
                    break;
                }
                // An unknown scenario, such as 7, still applies the same settings as scenarios 0
                // and 1, with profile 0 turning into 2. It leaves mDefaultHeadsetProfile and
                // mDefaultBluetoothProfile at their previous values and ends with 30003, though
                // the parameters are still built and applied.
                default: {
                    Trace.w("NERtcImpl", "setAudioProfile scenario invalid: " + scenario + " so use default");
                    if (profile == 0) profile = 2;
                    mAudioProfile.setAudioEncodeMode(0);
                    mAudioProfile.setAudioSource(7);
                    mAudioProfile.setAudioStreamType(0);
                    mAudioProfile.setAudioModeType(3);
                    ret = 30003;
                    break;
                }
            }
            // Stores the resolved profile but the raw scenario argument, so (0, 0) records
            // scenario 0 here even though mAudioScenario was set to -1.
            mAudioProfile.setAudioProfile(profile);
            mAudioProfile.setAudioScenario(scenario);

            // Passes the scenario's bluetooth default to Compat before the profile parameters are
            // filled in.
            Compat.adaptInt(CompatibleKey.KEY_AUDIO_BLUETOOTH_MODE, mDefaultBluetoothProfile);

            RTCAudioProcessingParam param = new RTCAudioProcessingParam();
            if (mRtcEngine != null) {
                mRtcEngine.getAudioProcessingParam(param);
            }

            // Fills the remaining fields of mAudioProfile from the resolved profile;
            // updateAudioProfileParam then applies the result.
            getAudioProfileParam(profile, mAudioProfile);

            updateAudioProfileParam();
        } else {
            HashMap<String,Object> args = new HashMap<String,Object>();
            args.put("profile", profile);
            args.put("scenario", scenario);
            PluginManager.reportApiEvent("setAudioProfile", 0, args);
            return 0;
        }

        // The report carries the resolved profile, so setAudioProfile(0, 2) is reported as profile
        // 5 with the branch's result code.
        HashMap<String, Object> args = new HashMap<>();
        args.put("profile", profile);
        args.put("scenario", scenario);
        PluginManager.reportApiEvent("setAudioProfile", ret, args);
        return ret;
    }

    /**
     * Only with a valid status is the list saved in rtcLoginParam, the cached channel parameters,
     * and forwarded. The engine result is returned unmapped, and 30005 is returned otherwise. The
     * uid array is reported as its Arrays.toString text.
     */
    @Override
    public int setAudioSubscribeOnlyBy(long[] uidArray) {
        Trace.i("NERtcImpl", "setAudioSubscribeOnlyBy ,  "+ Arrays.toString(uidArray));
        int ret = -1;
        if(isValidStatus()){
            rtcLoginParam.setAudioSubscribeOnlyBy(uidArray);
            ret =  mRtcEngine.setAudioSubscribeOnlyBy(uidArray);
        } else {
            ret = 30005;
        }
        HashMap<String, Object> args = new HashMap<>();
        args.put("uidArray", Arrays.toString(uidArray));
        PluginManager.reportApiEvent("setAudioSubscribeOnlyBy", ret, args);
        return ret;
    }

    /**
     * Acts only when mStatus is 1 or 3 and a camera exists. It registers this object as the
     * focus/metering callback, then sets the metering area. While default local video is not
     * started, the coordinates are also kept in a lazily created mCameraParam. If the status does
     * not match, 30005 is returned with no log; any exception gives -1.
     */
    @Override
    public int setCameraExposurePosition(float x, float y) {
        Trace.i("NERtcImpl","setCameraExposurePosition: " + x + "," + y);
        int ret = 30005;
        if (mRtcEngine != null) {
            try {
                if ((mStatus == 1 || mStatus == 3) && mRtcEngine.getCamera() != null) {
                    mRtcEngine.getCamera().setFocusAndMeteringCallback(this);
                    mRtcEngine.getCamera().setMeteringAreas(x, y);
                    RtcUserInfo.VideoInfo info = getVideoInfo(mUserSelf, "video-default");
                    if (!info.isVideoStarted) {
                        if (mCameraParam == null) {
                            mCameraParam = new RtcCameraParam();
                        }
                        mCameraParam.exposureX = x;
                        mCameraParam.exposureY = y;
                    }
                    ret = 0;
                }
            } catch (Exception e) {
                ret = -1;
                Trace.w("NERtcImpl","setCameraExposurePosition failed: " + e.getMessage());
            }
        } else {
            Trace.w("NERtcImpl","setCameraExposurePosition: " + x + "," + y +" failed,camera not started");
        }
        HashMap<String,Object> args = new HashMap<String,Object>();
        args.put("x", x);
        args.put("y", y);
        PluginManager.reportApiEvent("setCameraExposurePosition", ret, args);
        return ret;
    }

    @Override
    public int setCameraFocusPosition(float x, float y) {
        Trace.i("NERtcImpl","setCameraFocusPosition: " + x + "," + y);
        int ret = 30005;
        if (mRtcEngine != null) {
            try {
                // Because && binds tighter than ||, this reads as (status is neither 1 nor 3) or
                // no camera; both cases log a warning and keep 30005.
                if (mStatus != 1 && mStatus != 3 || mRtcEngine.getCamera() == null) {
                    Trace.w("NERtcImpl","setCameraFocusPosition: " + x + "," + y +" failed,camera not started");
                } else {
                    mRtcEngine.getCamera().setFocusAndMeteringCallback(this);
                    mRtcEngine.getCamera().setFocusAreas(x, y);
                    RtcUserInfo.VideoInfo info = getVideoInfo(mUserSelf, "video-default");
                    if (!info.isVideoStarted) {
                        if (mCameraParam == null) {
                            mCameraParam = new RtcCameraParam();
                        }
                        mCameraParam.focusX = x;
                        mCameraParam.focusY = y;
                    }
                    ret = 0;
                }
            } catch (Exception e) {
                ret = -1;
                Trace.w("NERtcImpl","setCameraFocusPosition failed: " + e.getMessage());
            }
        }
        HashMap<String,Object> args = new HashMap<String,Object>();
        args.put("x", x);
        args.put("y", y);
        PluginManager.reportApiEvent("setCameraFocusPosition", ret, args);
        return ret;
    }

    /**
     * Caches the flash state in mCameraParam before calling setFlash, so the cached value is set
     * even if setFlash fails. The camera's own result becomes the return value.
     */
    @Override
    public int setCameraTorchOn(boolean isOn) {
        Trace.i("NERtcImpl","setCameraTorchOn: " + isOn);
        int ret = 30005;
        if (mRtcEngine != null) {
            try {
                if ((mStatus == 1 || mStatus == 3) && mRtcEngine.getCamera() != null) {
                    RtcUserInfo.VideoInfo info = getVideoInfo(mUserSelf, "video-default");
                    if (!info.isVideoStarted) {
                        if (mCameraParam == null) {
                            mCameraParam = new RtcCameraParam();
                        }
                        mCameraParam.isFlashOn = isOn;
                    }
                    ret = mRtcEngine.getCamera().setFlash(isOn);
                }
            } catch (Exception e) {
                ret = -1;
                Trace.w("NERtcImpl","setCameraTorchOn: " + isOn + " failed: " + e.getMessage());
            }
        }

        HashMap<String,Object> args = new HashMap<String,Object>();
        args.put("on", isOn);
        PluginManager.reportApiEvent("setCameraTorchOn", ret, args);
        return ret;
    }

    /**
     * Returns nothing, so the computed code (0, 30005 or -1) reaches only the plugin report. The
     * zoom is applied before the factor is cached for not-yet-started video.
     */
    @Override
    public void setCameraZoomFactor(int factor) {
        Trace.i("NERtcImpl","setCameraZoomFactor: " + factor);
        int ret = 30005;
        if (mRtcEngine != null) {
            try {
                if ((mStatus == 1 || mStatus == 3) && mRtcEngine.getCamera() != null) {
                    mRtcEngine.getCamera().setZoom(factor);
                    RtcUserInfo.VideoInfo info = getVideoInfo(mUserSelf, "video-default");
                    if (!info.isVideoStarted) {
                        if (mCameraParam == null) {
                            mCameraParam = new RtcCameraParam();
                        }
                        mCameraParam.zoomValue = factor;
                    }
                    ret = 0;
                }
            } catch (Exception e) {
                ret = -1;
                Trace.w("NERtcImpl","setCameraZoomFactor: " + factor + " failed: " + e.getMessage());
            }
        }
        HashMap<String,Object> args = new HashMap<String,Object>();
        args.put("factor", factor);
        PluginManager.reportApiEvent("setCameraZoomFactor", ret, args);
    }

    /**
     * Always returns and reports 0, including when the profile is unchanged or is a value other
     * than 0 or 1. Profile 1 builds the live-mode parameters; any other value clears them. The new
     * value is stored and updateAudioProfileParam re-applies audio settings.
     */
    @Override
    public int setChannelProfile(int profile) {
        Trace.i("NERtcImpl", "setChannelProfile: " + profile);
        if (profile == mChannelProfile) {
            Trace.w("NERtcImpl", "setChannelProfile same");
        } else {
            if (profile == 1) {
                // 直播模式下的默认音频参数
                mAudioScenarioWhitChannelProfile = 2;
                mAudioProfileWhitChannelProfile = new RtcAudioProfileParam();
                // 编码模式
                mAudioProfileWhitChannelProfile.setAudioEncodeMode(1);
                // 采集源
                mAudioProfileWhitChannelProfile.setAudioSource(0);
                // 流类型
                mAudioProfileWhitChannelProfile.setAudioStreamType(3);
                // 模式类型
                mAudioProfileWhitChannelProfile.setAudioModeType(0);

                // Uses profile 5 with scenario 2, the same settings setAudioProfile(0, 2) would
                // produce.
                mAudioProfileWhitChannelProfile.setAudioProfile(5);
                mAudioProfileWhitChannelProfile.setAudioScenario(mAudioScenarioWhitChannelProfile);
                getAudioProfileParam(5, mAudioProfileWhitChannelProfile);
                Trace.w("NERtcImpl", "setChannelProfile to live mode so change default audio profile to high quality music");
            } else {
                mAudioScenarioWhitChannelProfile = -1;
                mAudioProfileWhitChannelProfile = null;
            }
            mChannelProfile = profile;
            updateAudioProfileParam();
        }
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("channelProfile", profile);
        PluginManager.reportApiEvent("setChannelProfile", 0, params);
        return 0;
    }

    /**
     * Does nothing but report 0 when the role equals the cached role. Only roles 0 and 1 are
     * accepted; others give 30003. The role is written into rtcLoginParam before the device
     * restart and engine call. It stays written even if the status is invalid or the engine
     * rejects the change.
     */
    @Override
    public int setClientRole(int role) {
        Trace.i("NERtcImpl", "setClientRole : " + role + " , current Role : " + rtcLoginParam.getUserRole() + " , old : " +oldRole);
        int ret = 0;
        if(rtcLoginParam.getUserRole() != role){
            if(role == 1 || role == 0){
                rtcLoginParam.setUserRole(role);

                // 角色切换后重启音频设备
                restartADM(currentRouting, needRecordDevice());

                // 切换为观众时停止本地音视频
                if(1 == role){
                    // Role 1 stops every started local audio entry, then the default video and the
                    // screen share if they are running, each tagged with "setClientRole".
                    for(int index = 0 ; index < mUserSelf.audioMap.size() ; index ++){
                        RtcUserInfo.AudioInfo audioInfo = mUserSelf.audioMap.valueAt(index);
                        if(audioInfo != null && audioInfo.isAudioStarted ){
                            stopLocalAudioInternal(audioInfo.audioType, "setClientRole");
                        }
                    }
                    RtcUserInfo.VideoInfo videoInfo =  getVideoInfo(mUserSelf, "video-default");
                    if(videoInfo.isVideoStarted ){
                        stopLocalVideoInternal("setClientRole");
                    }
                    RtcUserInfo.VideoInfo screenInfo = getVideoInfo(mUserSelf, "screen-share-default");
                    if(screenInfo.isVideoStarted){
                        stopLocalScreenInternal("setClientRole");
                    }
                }

                // Only with a valid status is the engine told and its code mapped. Otherwise ret
                // stays 0 although the role was cached and local media stopped.
                if(isValidStatus()){
                    ret =  mRtcEngine.changeUserRole(role);
                    ret = engineCodeToRtcCode(ret);
                }
            } else {
                ret = 30003;
            }
        }

        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("role", role);
        PluginManager.reportApiEvent("setClientRole", ret, params);
        return ret;
    }

    /**
     * Supported hardware earback wins and receives the raw volume. Otherwise the volume goes,
     * converted, to the earback mix task. With neither available, 30005 is returned.
     */
    @Override
    public int setEarbackVolume(int volume) {
        Trace.i("NERtcImpl","setEarbackVolume: " + volume);
        if (mHardwareEarback != null && mHardwareEarback.isEarBackSupported()) {
            mHardwareEarback.setEarBackVolume(volume);
            return 0;
        }
        if (mAudioEarBackTask == null || mRtcEngine == null) {
            Trace.e("NERtcImpl", "setEarbackVolume failed AudioMixing not started");
            return 30005;
        }
        mRtcEngine.setMixPlayVolume(mAudioEarBackTask.taskId, sdkVolumeToLavaVolume(volume));
        return 0;
    }

    /**
     * Checks the engine first (30005), then looks the effect up by id in mAudioEffectTasks (30003
     * if absent). It then sets the converted volume and stores the raw one on the task.
     */
    @Override
    public int setEffectPlaybackVolume(int effectId, int volume) {
        Trace.i("NERtcImpl","setEffectPlaybackVolume: " + effectId + " volume: " + volume);
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "setEffectPlaybackVolume failed sdk uninitialized !");
            return 30005;
        }
        RtcAudioTask task = mAudioEffectTasks.get(effectId);
        if (task == null) {
            Trace.e("NERtcImpl", "setEffectPlaybackVolume failed, effectId does not exist");
            return 30003;
        } else {
            mRtcEngine.setMixPlayVolume(task.taskId, sdkVolumeToLavaVolume(volume));
            task.playbackVolume = volume;
            return 0;
        }
    }

    /**
     * Same lookup and error codes as setEffectPlaybackVolume, applied to the send volume.
     */
    @Override
    public int setEffectSendVolume(int effectId, int volume) {
        Trace.i("NERtcImpl","setEffectSendVolume: " + effectId + " volume: " + volume);
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "setEffectSendVolume failed sdk uninitialized !");
            return 30005;
        }
        RtcAudioTask task = mAudioEffectTasks.get(effectId);
        if (task == null) {
            Trace.e("NERtcImpl", "setEffectSendVolume failed, effectId does not exist");
            return 30003;
        } else {
            mRtcEngine.setMixSendVolume(task.taskId, sdkVolumeToLavaVolume(volume));
            task.sendVolume = volume;
            return 0;
        }
    }

    /**
     * Refused with 30005 when there is no engine or mStatus is 3, and that early return is not
     * reported.
     */
    @Override
    public int setExternalAudioRender(boolean enabled, int sampleRate, int channels) {
        Trace.i("NERtcImpl","setExternalAudioRender enable: " + enabled + " sampleRate:" + sampleRate + " channels:" + channels);
        if (mRtcEngine == null || mStatus == 3) {
            Trace.e("NERtcImpl","setExternalAudioRender  ERR_INVALID_OPERATION");
            return 30005;
        }
        int ret = mRtcEngine.setExternalAudioRender(enabled, sampleRate, channels);
        // The raw engine result is tested before mapping: only a successful enable emits an
        // output-device change event naming the external renderer; disabling emits none.
        if(ret == 0 && enabled) {
            PluginManager.reportEvent(new AudioDeviceEvent(1, "OutputDeviceChange", "NERtcExternalAudioRender"));
        }
        ret = engineCodeToRtcCode(ret);
        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", enabled);
        params.put("channels", channels);
        params.put("sampleRate", sampleRate);
        PluginManager.reportApiEvent("setExternalAudioRender", ret, params);
        return ret;
    }
}
