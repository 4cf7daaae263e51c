/*
 * Handles the engine's teardown and keeps its audio routing and processing settings in step with
 * the active audio device. releaseInternal detaches the monitors and clears the task and user
 * state, then disposes the engine. It then calls resetParam, which puts the shared fields back to
 * their start values. restartADM chooses an audio processing parameter set from the routing, the
 * recording flag, the headset and Bluetooth profiles and the compat parameters, then pushes the
 * result to the engine through setAudioModeInner and setAudioStreamTypeInner. restartMedia stops
 * and restarts every local audio, camera and screen stream, then applies their mute state again.
 * Most methods here read or write the same fields, such as currentRouting, isADMRecording,
 * mEarphoneParams and mStatus.
 */
package com.netease.lava.nertc.impl;
import android.media.AudioManager;
import android.media.MediaRecorder.AudioSource;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCCompatParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.impl.audio.ExternalAudioSourceConfig;
import com.netease.lava.nertc.impl.audio.RtcAudioProfileParam;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.impl.video.RtcVideoView;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.device.AudioDeviceEvent;
import com.netease.lava.nertc.reporter.stats.AppStatusChange;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcNetworkProxy;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.ForegroundMonitor;
import com.netease.lava.webrtc.NetworkMonitor;

// This file holds one section of the NERtcImpl class: engine release and teardown,
// render handling, audio device routing and audio processing restarts, media restarts,
// and small volume and audio mode helpers. The members below are declared in other
// sections and are used by the code here:
//   private void clearAllUsers(boolean z)
//   private void clearAudioMixingTask()
//   private void clearReconnectRunnable()
//   private void disposeTrace()
//   private RtcUserInfo.VideoInfo getVideoInfo(RtcUserInfo info, String sourceId)
//   private boolean isAudience()
//   private boolean isMainThread()
//   private void _lambda$releaseRender$9(IVideoRender render)
//   private void _lambda$restorePhone$49(int i)
//   private void postOnUI(Runnable runnable, int i)
//   private void releaseEglHandler()
//   private void releaseExternalCapturer()
//   private int startLocalAudioInternal(int i, String s)
//   private int startLocalScreenInternal(NERtcScreenConfig screenConfig, Intent screenIntent, MediaProjection.Callback screenCallback, String s)
//   private int startLocalVideoInternal(String s)
//   private void stopAudioForMixerInternal(RtcAudioTask task)
//   private int stopLocalAudioInternal(int i, String s)
//   private int stopLocalScreenInternal(String s)
//   private int stopLocalVideoInternal(String s)
//   private void stopUpdateNtp()
//   private int tryMuteAudioInternal(int i)
//   private int tryMuteVideoInternal()
//   class MyPhoneStateListener extends PhoneStateListener
public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
        ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback,
        ILavaRTCStatsReportCallback {

    /**
     * Engine handle. It is null before init and after releaseInternal, and the engine methods here
     * check it before use or run inside a try block.
     */
    private ILavaRtcEngine mRtcEngine;

    private NERtcCallback mCallback;
    private RtcParameters mRtcParameters;
    private RTCCompatParam mCompatParam;

    private RtcCameraParam mCameraParam;
    private RtcAudioProfileParam mAudioProfile;
    private RtcAudioProfileParam mAudioProfileWhitChannelProfile;

    /**
     * -1 means no scenario has been set yet. restartADM reads this value: 2 or 3 selects the
     * earphone variant of the Bluetooth mode.
     */
    private int mAudioScenario = -1;
    private int mAudioProfileInt = -1;
    private int mAudioScenarioWhitChannelProfile = -1;

    private RtcUserInfo mUserSelf = new RtcUserInfo();

    private boolean mFrontCamera = true;
    private boolean mLocalFrontPreviewMirror = true;
    private boolean mIsExternalVideoSourceSetFormat = false;
    private boolean mIsExternalVideoSource;

    private long mPreConnectionTimeMs;
    private long mCallJoinTimeMs;

    private Handler mUIHandler;

    /**
     * Volatile because other threads may read it. resetParam puts it back to 1, and
     * releaseInternal only leaves the room when it is 3 or 6.
     */
    private volatile int mStatus = 1;

    private NERtcStatsObserver mStatsObserver;
    private volatile boolean mFailOverLeave = false;
    private String mForceMediaServer;
    private String mForceQuicServer;
    private NERtcNetworkProxy mNetworkProxy = null;
    private NERtcServerAddresses mServerAddress;

    private boolean mIsEnableAEC = true;
    private boolean mIsEnableAGC = true;
    private boolean mIsEnableNS = true;

    private volatile int oldRole = -1;

    /**
     * Built lazily on the first restartADM call from the engine's current parameters. Each later
     * restartADM call overwrites its earphone fields from mCompatAPMParams again.
     */
    private RTCAudioProcessingParam mEarphoneParams = null;
    /**
     * Source of every processing value that restartADM applies. While this is null, restartADM
     * does nothing and leaves currentRouting and isADMRecording unchanged.
     */
    private RTCAudioProcessingParam mCompatAPMParams = null;

    private boolean channelMediaRelayStarted = false;

    private ExternalAudioSourceConfig externalAudioSourceConfig;
    private ExternalAudioSourceConfig externalSubAudioSourceConfig;

    private volatile long ntpTimeOffset;
    private volatile Long[] ntpTimeOffsetFactors;
    /**
     * Long.MAX_VALUE acts as the "no previous offset" value, and resetParam restores it.
     */
    private volatile long lastNtpTimeOffset = Long.MAX_VALUE;
    private volatile Long[] lastNtpTimeOffsetFactors;

    /**
     * The order matters here. Observers and pending work are cleared before the engine is
     * disposed. resetParam runs after the engine is gone, so mStatus is still the old value when
     * the leave check reads it. disposeTrace runs last so that "release finish" is still logged.
     */
    private void releaseInternal() {
        stopUpdateNtp();

        NetworkMonitor.getInstance().removeObserver(this);
        NetworkMonitor.getInstance().stopMonitoring();
        ForegroundMonitor.getInstance().removeObserver(foregroundOb);
        ForegroundMonitor.getInstance().stopMonitor();

        clearReconnectRunnable();
        clearAllUsers(true);
        clearAudioMixingTask();

        // With no engine, this block is skipped, but the EGL, thread, plugin and telephony cleanup
        // below still runs.
        if(mRtcEngine != null) {
            releaseExternalCapturer();
            Compat.unInit();
            // Only the two status values 3 and 6 trigger leaveRoom before dispose. Every other
            // status disposes the engine directly.
            if (mStatus == 3 || mStatus == 6) {
                mRtcEngine.leaveRoom(0);
            }
            // Clears the device mute flags and the frame filter before dispose, so the engine is
            // not left muted or filtered.
            mRtcEngine.setRecordDeviceMute(false);
            mRtcEngine.setPlayoutDeviceMute(false);
            mRtcEngine.setVideoFrameFilter(null);
            mRtcEngine.dispose();
            mRtcEngine = null;
        }

        releaseEglHandler();

        // Also sets mStatus back to 1, which is why it runs after the leave check above.
        resetParam();

        SharedThread.disposeAll();

        PluginManager.unInstall();

        // LISTEN_NONE stops phone-state callbacks to the listener. Both references are then
        // nulled, so a repeated release skips this block.
        if (mTelephonyManager != null && myPhoneStateListener != null) {
            mTelephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mTelephonyManager = null;
            myPhoneStateListener = null;
        }
        Trace.i("NERtcImpl", "release finish");
        disposeTrace();
    }

    /**
     * A null renderer is ignored. When the caller is off the main thread, the release goes to
     * ThreadUtils.runOnUiThreadBlocking through the lambda helper and returns from there. On the
     * main thread it calls releaseRenderInternal directly.
     */
    private void releaseRender(final IVideoRender videoRenderer) {
        if (videoRenderer == null) {
            return;
        }
        if (!isMainThread()) {
            ThreadUtils.runOnUiThreadBlocking(() -> _lambda$releaseRender$9(videoRenderer));
            return;
        }
        releaseRenderInternal(videoRenderer);
    }

    /**
     * Only NERtcVideoView renderers are handled, and other IVideoRender types are left untouched.
     * The mIsInited flag is checked and then cleared, so releasing the same view twice calls
     * release() only once.
     */
    private void releaseRenderInternal(IVideoRender videoRenderer) {
        if (videoRenderer instanceof NERtcVideoView) {
            NERtcVideoView renderer = (NERtcVideoView) videoRenderer;
            RtcVideoView view = renderer.mVideoView;
            if (view.mIsInited) {
                renderer.mVideoView.release();
                renderer.mVideoView.mIsInited = false;
            }
        }
    }

    /**
     * Safe to call before mUIHandler exists, because it does nothing when the handler is null.
     */
    private void removeCallbacksOnUI(Runnable task) {
        if (mUIHandler != null) {
            mUIHandler.removeCallbacks(task);
        }
    }

    /**
     * Returns 0 on success. It returns 30005 when the engine is not initialized and 30003 when no
     * task is stored under effectId. The mix task is removed from the engine first, then the mixer
     * playback for the task is stopped.
     */
    private int removeEffectMixTask(int effectId) {
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "removeEffectMixTask failed sdk uninitialized !");
            return 30005;
        }
        // The map uses long keys, so the int effectId is widened for the lookup.
        RtcAudioTask task = mAudioEffectTasks.get(effectId);
        if (task == null) {
            Trace.e("NERtcImpl", "removeEffectMixTask failed, effectId does not exist");
            return 30003;
        }
        mRtcEngine.removeMixTask(task.taskId);
        stopAudioForMixerInternal(task);
        return 0;
    }

    /**
     * Maps a routing type to output and input device names. isConifg chooses between the device's
     * own mic and the built-in mic for Bluetooth (3) and headphones (1). Types 2 and 0 always use
     * the built-in mic. For example, type 1 with isConifg false gives Headphones out and
     * BuiltInMic in.
     */
    private void reportAudioDeviceChange(int audioDeviceType, boolean isConifg) {
        String outputDevice = null;
        String inputDevice = null;
        if (audioDeviceType == 3) {
            outputDevice = "BluetoothHFP";
            if (isConifg) {
                inputDevice = "BluetoothHFP";
            } else {
                inputDevice = "BuiltInMic";
            }
        } else if (audioDeviceType == 1) {
            outputDevice = "Headphones";
            if (isConifg) {
                inputDevice = "HeadsetMic";
            } else {
                inputDevice = "BuiltInMic";
            }
        } else if (audioDeviceType == 2) {
            outputDevice = "BuiltInReceiver";
            inputDevice = "BuiltInMic";
        } else if (audioDeviceType == 0) {
            outputDevice = "BuiltInSpeaker";
            inputDevice = "BuiltInMic";
        }

        // An event is reported only when the name differs from the cached one, so a repeated
        // device produces no duplicate event. An unknown type leaves both names null and reports
        // nothing.
        if (inputDevice != null && !inputDevice.equals(audioInputDevice)) {
            audioInputDevice = inputDevice;
            PluginManager.reportEvent(new AudioDeviceEvent(0, "InputDeviceChange", inputDevice));
        }

        if (outputDevice != null && !outputDevice.equals(audioOutputDevice)) {
            audioOutputDevice = outputDevice;
            PluginManager.reportEvent(new AudioDeviceEvent(1, "OutputDeviceChange", outputDevice));
        }
    }

    /**
     * Sets preset 0 for the effect and the beautifier, pitch 1.0, and an all-zero equalizer. It
     * does nothing if the engine is gone.
     */
    private void resetLocalVoiceEffect() {
        if (mRtcEngine == null) {
            return;
        }
        mRtcEngine.setAudioEffectPreset(0);
        mRtcEngine.setVoiceBeautifierPreset(0);
        mRtcEngine.setLocalVoicePitch(1.0);
        // A fresh ten-band zero array is both stored and pushed, so the cached gains match what
        // the engine was given.
        voiceBandGains = new int[10];
        mRtcEngine.setLocalVoiceEqualizations(voiceBandGains);
    }

    /**
     * Sets the session fields back to their declared defaults. This includes the -1 scenario and
     * profile markers and Long.MAX_VALUE for lastNtpTimeOffset.
     */
    private void resetParam() {
        mStatus = 1;
        mForceMediaServer = null;
        mForceQuicServer = null;
        mCallback = null;
        mRtcParameters = null;
        mCompatParam = null;

        mCameraParam = null;
        mFrontCamera = true;
        mLocalFrontPreviewMirror = true;

        // A null token removes every pending callback and message on the UI handler. Unlike
        // removeCallbacksOnUI, this line does not check the handler for null.
        mUIHandler.removeCallbacksAndMessages(null);

        mStatsObserver = null;

        mFailOverLeave = false;
        mNetworkProxy = null;

        mAutoStartAudio = true;
        mAutoStartVideo = false;
        mPlayoutMute = false;
        mRecordMute = false;
        mLiveMode = false;
        mAutoSubscribeAudio = true;
        mAutoSubscribeVideo = false;
        mAutoSubscribeAllAudio = null;
        mASLEnable = true;
        mIsAudioLevelCallback = false;
        mIsWiredHead = false;

        mIsExternalVideoSource = false;
        mIsExternalVideoSourceSetFormat = false;


        mAudioProfile = null;
        mAudioProfileWhitChannelProfile = null;
        mAudioScenario = -1;
        mAudioProfileInt = -1;
        mAudioScenarioWhitChannelProfile = -1;
        mPreConnectionTimeMs = 0;
        mCallJoinTimeMs = 0;
        mSignalTimeElapsed = 0L;
        oldRole = -1;

        userEnable1V1Mode = false;

        mServerAddress = null;

        channelMediaRelayStarted = false;

        externalAudioSourceConfig = null;
        externalSubAudioSourceConfig = null;

        // Replaced with a new object instead of cleared field by field.
        rtcLoginParam = new RTCLoginParam();

        ntpTimeOffset = 0L;
        lastNtpTimeOffset = Long.MAX_VALUE;
        ntpTimeOffsetFactors = null;
        lastNtpTimeOffsetFactors = null;
        enableNtpUpdater = false;
    }

    /**
     * Skips the work when the routing and the recording flag match the last applied pair. Because
     * currentRouting starts at -1 and isADMRecording at null, the first call always goes through.
     * Any exception is caught and printed. Both fields are updated before the engine calls, so a
     * failure after that point still counts as the applied configuration.
     */
    private void restartADM(int routing, final boolean isRecording) {
        try {
            if (currentRouting == routing && isADMRecording != null && isRecording == isADMRecording) {
                Trace.w("NERtcImpl", "onAudioDeviceChanged restartADM same config routing = " + routing + " isRecording = " + isRecording);
                return;
            }
            if (mCompatAPMParams == null) {
                return;
            }
            Trace.i("NERtcImpl", "onAudioDeviceChanged restartADM routing = " + routing + " isRecording = " + isRecording);

            currentRouting = routing;
            isADMRecording = isRecording;
            // Read only to get the current headset mode. The processing values that are applied
            // come from mEarphoneParams or mCompatAPMParams.
            final RTCAudioProcessingParam videoProfileWithExtParam = new RTCAudioProcessingParam();
            mRtcEngine.getAudioProcessingParam(videoProfileWithExtParam);

            // A headset mode other than 0 or 1 falls back to mDefaultHeadsetProfile, which may
            // itself be -1. With -1, the routing-1 branch below takes the compat parameters.
            int headSetProfile = videoProfileWithExtParam.getAudioHeadsetMode();
            if (headSetProfile != 0 && headSetProfile != 1) {
                headSetProfile = mDefaultHeadsetProfile;
            }

            int bluetoothProfile;

            if (3 == mAudioScenario || 2 == mAudioScenario) {
                bluetoothProfile = mCompatAPMParams.getAudioBluetoothModeEarphone();
            } else {
                bluetoothProfile = mCompatAPMParams.getAudioBluetoothMode();
            }
            // Bluetooth fallback: the mode falls back to the default, and a default of -1 becomes
            // 1. For example, mode 5 with default -1 gives 1, which selects the SCO branch below.
            if (bluetoothProfile != 0 && bluetoothProfile != 1) {
                bluetoothProfile = mDefaultBluetoothProfile;
                if (bluetoothProfile == -1) {
                    bluetoothProfile = 1;
                }
            }

            final RTCAudioProcessingParam finalProfileWithExtParam;
            if (mEarphoneParams == null) {
                mEarphoneParams = new RTCAudioProcessingParam();
                mRtcEngine.getAudioProcessingParam(mEarphoneParams);
            }
            // Each switched-off AEC, AGC or NS flag forces that processing type to 0. Otherwise
            // the earphone value from the compat parameters is used.
            if (!mIsEnableAEC) {
                mEarphoneParams.setAecType(0);
            } else {
                mEarphoneParams.setAecType(mCompatAPMParams.getAecTypeEarphone());
            }
            if (!mIsEnableAGC) {
                mEarphoneParams.setAgcType(0);
            } else {
                mEarphoneParams.setAgcType(mCompatAPMParams.getAgcTypeEarphone());
            }
            if (!mIsEnableNS) {
                mEarphoneParams.setNsType(0);
            } else {
                mEarphoneParams.setNsType(mCompatAPMParams.getNsTypeEarphone());
            }
            mEarphoneParams.setNsLevel(mCompatAPMParams.getNsLevelEarphone());
            mEarphoneParams.setNoiseinType(mCompatAPMParams.getNoiseinTypeEarphone());
            mEarphoneParams.setAudioMode(mCompatAPMParams.getAudiomodeEarphone());
            mEarphoneParams.setAudioSource(mCompatAPMParams.getSourceEarphone());
            mEarphoneParams.setAudioStreamType(mCompatAPMParams.getSteamtypeEarphone());
            mEarphoneParams.setNoiseGateThresholdFar(mCompatAPMParams.getNoiseGateThresholdFarEarphone());
            mEarphoneParams.setNoiseGateThresholdNear(mCompatAPMParams.getNoiseGateThresholdNearEarphone());
            mEarphoneParams.setPreProcessGainNear(mCompatAPMParams.getPreProcessGainNearEarphone());
            mEarphoneParams.setAudioFarFixedGain(mCompatAPMParams.getAudioFarFixedGainEarphone());
            mEarphoneParams.setAudioApmSagcType(mCompatAPMParams.getAudioApmSagcTypeEarphone());
            mEarphoneParams.setAudioApmCngLevel(mCompatAPMParams.getAudioApmCngLevelEarphone());
            mEarphoneParams.setAudioApmAecNlpValue(mCompatAPMParams.getAudioApmAecNlpValueEarphone());
            mEarphoneParams.setHowlingEnable(mCompatAPMParams.isHowlingEnableEarphone());
            mEarphoneParams.setNsRapidModeEnable(mCompatAPMParams.isNsRapidModeEnableEarphone());
            mEarphoneParams.setNearFixedGain(mCompatAPMParams.getNearFixedGainEarphone());
            mEarphoneParams.setTxAgcTargetDbov(mCompatAPMParams.getTxAgcTargetDbovEarphone());
            mEarphoneParams.setTxAgcDigitalCompressionGain(mCompatAPMParams.getTxAgcDigitalCompressionGainEarphone());
            mEarphoneParams.setTxAgcLimiter(mCompatAPMParams.isTxAgcLimiterEarphone());
            mEarphoneParams.setAudioOutChannels(mCompatAPMParams.getAudioOutChannelsEarphone());
            mEarphoneParams.setAudioInChannels(mCompatAPMParams.getAudioInChannelsEarphone());
            mEarphoneParams.setAecEarphoneModeEnable(mCompatAPMParams.isAecEarphoneModeEnableEarphone());
            mEarphoneParams.setAecVoipModeEnable(mCompatAPMParams.isAecVoipModeEnableEarphone());
            mEarphoneParams.setAecCacheFilterEnable(mCompatAPMParams.getAecCacheFilterEnable());
            mEarphoneParams.setAecInitialSupFlag(mCompatAPMParams.getAecInitialSupFlag());
            mEarphoneParams.setAecHighpassFilterEnable(mCompatAPMParams.getAecHighpassFilterEnableEarphone());
            mEarphoneParams.setAnsMode(mCompatAPMParams.getAnsModeEarphone());
            mEarphoneParams.setAnsSpeechDenoiseBound(mCompatAPMParams.getAnsSpeechDenoiseBound());
            mEarphoneParams.setAnsMusicDenoiseBound(mCompatAPMParams.getAnsMusicDenoiseBound());
            // When not recording, every routing uses the earphone set with normal mode and music
            // stream, and SCO is turned off.
            if (!isRecording) {
                finalProfileWithExtParam = mEarphoneParams.copy();
                finalProfileWithExtParam.setAudioMode(AudioManager.MODE_NORMAL);
                finalProfileWithExtParam.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mAudioBluetoothSCO = false;
            } else if (1 == routing) {
                if (headSetProfile == 0) {
                    finalProfileWithExtParam = mEarphoneParams.copy();
                } else {
                    finalProfileWithExtParam = mCompatAPMParams.copy();
                }
            } else if (3 == routing) {
                if (bluetoothProfile == 0) {
                    finalProfileWithExtParam = mEarphoneParams.copy();
                    finalProfileWithExtParam.setAudioMode(AudioManager.MODE_NORMAL);
                    finalProfileWithExtParam.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    finalProfileWithExtParam.setAudioSource(AudioSource.MIC);
                    mAudioBluetoothSCO = false;
                } else {
                    finalProfileWithExtParam = mCompatAPMParams.copy();
                    finalProfileWithExtParam.setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
                    finalProfileWithExtParam.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                    finalProfileWithExtParam.setAudioSource(AudioSource.VOICE_COMMUNICATION);
                    mAudioBluetoothSCO = true;
                }
            } else {
                finalProfileWithExtParam = mCompatAPMParams.copy();
            }

            // These helpers push the mode and the stream type to the engine and may override them
            // for routing 2. Storing their return values keeps the logged and applied parameter
            // set the same as what the engine received.
            finalProfileWithExtParam.setAudioMode(setAudioModeInner(finalProfileWithExtParam.getAudioMode()));
            mRtcEngine.setAudioSource(finalProfileWithExtParam.getAudioSource());
            finalProfileWithExtParam.setAudioStreamType(setAudioStreamTypeInner(finalProfileWithExtParam.getAudioStreamType()));
            // The SCO flag is set before the full parameter set is applied, so the engine has it
            // when it takes the new parameters.
            mRtcEngine.setAudioBlueToothSCO(mAudioBluetoothSCO);
            mRtcEngine.setAudioProcessingParam(finalProfileWithExtParam);
            Trace.i("NERtcImpl", "onAudioDeviceChanged restartADM " + " bluetoothProfile " + bluetoothProfile + " routing " + routing + " mAudioScenario " + mAudioScenario);
            Trace.i("NERtcImpl", "onAudioDeviceChanged restartADM " + " AudioMode " + finalProfileWithExtParam.getAudioMode() + " AudioStreamType " + finalProfileWithExtParam.getAudioStreamType() + " AudioSource " + finalProfileWithExtParam.getAudioSource());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重启媒体操作
     *
     * @param reason 重启原因
     */
    private void restartMedia(String reason) {
        // Audience members publish nothing, so nothing is restarted for them.
        if (isAudience()) {
            Trace.w("NERtcImpl", reason + " restartMedia error audience");
            return;
        }
        // Each non-null audio entry is stopped, started again, and then has its mute state applied
        // again, because a fresh start would not keep that state.
        for (int i = 0; i < mUserSelf.audioMap.size(); i++) {
            RtcUserInfo.AudioInfo audioInfo = mUserSelf.audioMap.valueAt(i);
            if (audioInfo == null) continue;
            stopLocalAudioInternal(audioInfo.audioType, "restartMedia#" + reason);
            startLocalAudioInternal(audioInfo.audioType, "restartMedia#" + reason);
            tryMuteAudioInternal(audioInfo.audioType);
        }
        // Camera and screen are each restarted only if already started. The screen restart reuses
        // the config, intent and callback stored from the earlier start.
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        if (videoInfo.isVideoStarted) {
            stopLocalVideoInternal("restartMedia#" + reason);
            startLocalVideoInternal("restartMedia#" + reason);
        }
        RtcUserInfo.VideoInfo screenInfo = getVideoInfo(mUserSelf, "screen-share-default");
        if (screenInfo.isVideoStarted) {
            stopLocalScreenInternal("restartMedia#" + reason);
            startLocalScreenInternal(screenInfo.screenConfig, screenInfo.screenIntent, screenInfo.screenCallback, "restartMedia#" + reason);
        }
        // Video mute is applied again after both video restarts.
        tryMuteVideoInternal();
    }

    /**
     * Posts a task to the UI through postOnUI with the value 2000. The task calls the lambda
     * helper with the captured routing.
     */
    private void restorePhone(final int routing) {
        postOnUI(new Runnable() {
            @Override
            public void run()  {
                NERtcImpl.this._lambda$restorePhone$49(routing);
            }
        }, 2000);
    }

    /**
     * Maps an SDK volume of 0 to 100 onto the range 0 to 255. Integer division truncates, so 50
     * becomes 12750 / 100 = 127, and 100 becomes 255.
     */
    private int sdkVolumeToLavaVolume(int volume) {
        return (volume * 255) / 100;
    }

    private MyPhoneStateListener myPhoneStateListener;
    private TelephonyManager mTelephonyManager;

    /**
     * Reports each foreground or background switch to the plugins as an AppStatusChange.
     * releaseInternal removes this observer.
     */
    private ForegroundMonitor.Observer foregroundOb = new ForegroundMonitor.Observer() {
        @Override
        public void onForegroundChanged(boolean isForeground) {
            PluginManager.reportEvent(new AppStatusChange(isForeground));
            Trace.i("NERtcImpl", "onForegroundChanged: " + isForeground);
        }
    };

    /**
     * On routing 2 with the speakerphone off, the mode is forced to MODE_IN_COMMUNICATION. For
     * example, MODE_NORMAL from the compat set becomes MODE_IN_COMMUNICATION. The value is sent to
     * the engine and returned so the caller can store it.
     */
    private int setAudioModeInner(int mCompatAudiomode) {
        if (currentRouting == 2) {
            if (!mUserSelf.isSpeakerphoneOn) {
                mCompatAudiomode = AudioManager.MODE_IN_COMMUNICATION;
            }
        }
        mRtcEngine.setAudioMode(mCompatAudiomode);
        return mCompatAudiomode;
    }

    /**
     * Same routing-2 rule as setAudioModeInner, applied to the stream type: with the speakerphone
     * off, it is forced to STREAM_VOICE_CALL.
     */
    private int setAudioStreamTypeInner(int mCompatAudioStreamType) {
        if (currentRouting == 2) {
            if (!mUserSelf.isSpeakerphoneOn) {
                mCompatAudioStreamType = AudioManager.STREAM_VOICE_CALL;
            }
        }
        mRtcEngine.setAudioStreamType(mCompatAudioStreamType);
        return mCompatAudioStreamType;
    }

    private long mSignalTimeElapsed;

    private boolean mLiveMode = false;

    private boolean mAutoSubscribeVideo = false;
    private boolean mAutoStartVideo = false;
    private boolean mAutoSubscribeAudio = true;
    private boolean mAutoStartAudio = true;
    /**
     * Boxed so that null stands apart from true and false. resetParam sets it back to null.
     */
    private Boolean mAutoSubscribeAllAudio = null;
    private boolean mASLEnable = true;
    private boolean mPlayoutMute = false;
    private boolean mRecordMute = false;

    /**
     * Written by restartADM in the non-recording branch and in the Bluetooth branches, and sent to
     * the engine at the end of each applied restart.
     */
    private boolean mAudioBluetoothSCO = true;
    /**
     * -1 means no default profile. For Bluetooth, restartADM turns -1 into 1.
     */
    private int mDefaultHeadsetProfile = -1;
    private int mDefaultBluetoothProfile = -1;

    private boolean mIsAudioLevelCallback = false;
    private boolean mIsWiredHead = false;
    /**
     * Last routing applied by restartADM. The mode and stream-type helpers read it to apply the
     * routing-2 override.
     */
    private int currentRouting = -1;
    /**
     * Boxed so that null means no recording flag has been applied yet, which stops the first
     * restartADM call from being treated as a repeat.
     */
    private Boolean isADMRecording;

    /**
     * Audio effect tasks keyed by effect id. removeEffectMixTask looks tasks up here.
     */
    private LongSparseArray<RtcAudioTask> mAudioEffectTasks = new LongSparseArray<>();

    private String audioInputDevice = null;
    private String audioOutputDevice = null;

    /**
     * Ten equalizer band gains, kept in step with the engine by resetLocalVoiceEffect.
     */
    private int[] voiceBandGains = new int[10];

    private boolean userEnable1V1Mode = false;

    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();

    private boolean enableNtpUpdater = false;
}
