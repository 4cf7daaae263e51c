/*
 * Implements the SDK side of a real-time session. Public API calls check session state, forward to
 * the engine in mRtcEngine, convert the engine's result to an SDK code and report each call with
 * its arguments through PluginManager. Engine sink callbacks, such as a user leaving or a remote
 * video starting, update the per-user records in mUserSparseArray and notify the application
 * callback. Several calls act only when mStatus is 3; otherwise they just store a preference for
 * later. Audio mixing, sound effects and software earback are held as RtcAudioTask objects, whose
 * taskId is what the engine's mix methods take.
 */
package com.netease.lava.nertc.impl;
import android.graphics.Rect;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCStatsReportCommonInfo;
import com.netease.lava.nertc.base.device.DeviceUtils;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.impl.live.LiveTaskHelper;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.voiceengine.IHardwareEarback;
import java.util.Arrays;
import java.util.HashMap;

public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

    private String mAppkey;
    private String mSessionId;
    private String mRoomServerToken;
    private NERtcServerAddresses mServerAddress;

    private RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by uid; an entry is removed in userLeave, so later events for that uid
     * find nothing and return early.
     */
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    private ILavaRtcEngine mRtcEngine;
    private NERtcCallback mCallback;

    /**
     * Session state, starting at 1. The existing comments treat 3 as the joined state, which gates
     * local audio and video capture; camera zoom queries accept 1 or 3.
     */
    private volatile int mStatus = 1;
    /**
     * State returned by getConnectionState. It is kept apart from mStatus and is not changed
     * anywhere in this code.
     */
    private volatile int mCallbackStatus;

    // 是否自动打开视频采集码流.
    private boolean mAutoStartVideo = false;
    // 是否自动打开音频采集码流.
    private boolean mAutoStartAudio = true;

    /**
     * Only stored by enableDualStreamMode; nothing here passes it to the engine.
     */
    private boolean mEnableDualStream = true;

    private IHardwareEarback mHardwareEarback;
    private boolean mIsWiredHead;
    private boolean mIsAudioLevelCallback = false;

    /**
     * Sound-effect tasks keyed by the caller's effectId; an int id is widened to long on lookup.
     */
    private LongSparseArray<RtcAudioTask> mAudioEffectTasks = new LongSparseArray<>();
    private RtcAudioTask mAudioMixingTask;
    private RtcAudioTask mAudioEarBackTask;

    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();
    private volatile Long[] ntpTimeOffsetFactors;
    private volatile long ntpTimeOffset;
    /**
     * Starts at Long.MAX_VALUE so the first getNtpTimeOffset call sees a change and reports,
     * unless the offset itself equals that value.
     */
    private volatile long lastNtpTimeOffset = Long.MAX_VALUE;
    private volatile Long[] lastNtpTimeOffsetFactors;

    /**
     * Cleans up after a remote user leaves: audio streams on the ASL blacklist are updated in the
     * engine first, then the record is cleared and removed, and only then is the app told. The
     * engine reason maps 3 to 30206, 4 to 30205, and anything else to 0.
     */
    private void userLeave(long uid, int userLeaveReason) {
        RtcUserInfo userInfo = mUserSparseArray.get(uid);
        if (userInfo == null) {
            return;
        }
        // The blacklist update runs per audio stream, before clearUser, while the stream info is
        // still readable.
        for (int i = 0; i < userInfo.audioMap.size(); i++) {
            RtcUserInfo.AudioInfo stream = userInfo.audioMap.valueAt(i);
            if (stream != null && stream.inAslBlackList) {
                // 在黑名单里的音频流, 离开时更新黑名单.
                if (mRtcEngine != null) {
                    mRtcEngine.updateAslBlackLst(uid, stream.audioType, true);
                }
            }
        }

        clearUser(userInfo, false);
        mUserSparseArray.remove(uid);

        if (mCallback != null) {
            int reason = 0;
            if (userLeaveReason == 3) {
                reason = 30206;
            } else if (userLeaveReason == 4) {
                reason = 30205;
            }
            mCallback.onUserLeave(uid, reason);
        }
    }

    /**
     * Handles a remote video stream starting. The screen-share id selects the screen-share
     * VideoInfo and any other id the default one, so two sources can be tracked per user.
     */
    private void userVideoStart(long uid, String id, int type, String engineSinkName) {
        RtcUserInfo userInfo = mUserSparseArray.get(uid);
        if (userInfo == null) {
            // 用户未加入则不处理.
            Trace.e("NERtcImpl", engineSinkName + " user video start error,user not joined");
            return;
        }

        // For screen share, the subscribe profile follows the published profile. For the default
        // video, subProfile keeps its earlier value and may differ from pubProfile.
        boolean isScreenShot = "screen-share-default".equals(id);
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(userInfo, isScreenShot ? "screen-share-default" : "video-default");
        videoInfo.isVideoStarted = true;
        videoInfo.pubProfile = type;
        videoInfo.sourceId = id;

        if (isScreenShot) {
            videoInfo.subProfile = type;
        }

        // The flag is keyed per source id, so a repeated start event for the same source does not
        // subscribe twice, while screen share and camera are tracked separately.
        if (userInfo.hasFlag("User_Video_Start_Subscribed_Flag_" + id)) {
            Trace.w("NERtcImpl", engineSinkName + " user video start, but had subscribed , uid " + uid + ", id: " + id);
            return;
        }

        // The flag is set only when subscribing returns 0, so after a failure the next start event
        // for that source tries again.
        int ret = subscribeVideoInner(uid, id, videoInfo.subProfile);
        if (ret == 0) {
            userInfo.markFlag("User_Video_Start_Subscribed_Flag_" + id, true);
            FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO_SUB, true, "ret : " + ret, uid);
        }
    }

    @Override
    public int addLiveStreamTask(NERtcLiveStreamTaskInfo liveStreamTaskInfo, AddLiveTaskCallback callback) {

        // Checks run in a fixed order and the first match wins: wrong state gives 30005, p2p mode
        // gives 30005, and the audience role gives 403.
        int ercCode = 0;
        if (!isValidStatus()) {
            ercCode = 30005;

            Trace.e("NERtcImpl", "addLiveStreamTask  ERR_INVALID_OPERATION");

        } else if (rtcLoginParam.isP2pMode()) {
            // p2p mode.
            ercCode = 30005;

            Trace.e("NERtcImpl", "addLiveStreamTask  p2p mode");
        } else if (isAudience()) {
            ercCode = 403;

            Trace.e("NERtcImpl", "addLiveStreamTask  role error , , current is audience");
        }

        // The helper receives the error code rather than this method returning early, so the
        // result and any callback handling for a rejected request are left to LiveTaskHelper.
        return LiveTaskHelper.addLiveStreamTask(getRoomServerUrl(), ercCode, mRoomServerToken, rtcLoginParam.getRoomID(), liveStreamTaskInfo, callback);
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        Trace.i("NERtcImpl", "adjustPlaybackSignalVolume: " + volume);

        int ret = 0;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "adjustPlaybackSignalVolume failed sdk uninitialized !");
            ret = 30005;
        } else {
            ret = engineCodeToRtcCode(mRtcEngine.setPlayoutSignalVolume(volume));
        }

        HashMap<String, Object> event = new HashMap<>();
        event.put("volume", volume);
        PluginManager.reportApiEvent("adjustPlaybackSignalVolume", ret, event);
        return ret;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        Trace.i("NERtcImpl", "adjustRecordingSignalVolume: " + volume);
        int ret = 0;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "adjustRecordingSignalVolume failed sdk uninitialized !");
            ret = 30005;
        } else {
            ret = engineCodeToRtcCode(mRtcEngine.setRecordSignalVolume(volume));
        }

        HashMap<String, Object> event = new HashMap<>();
        event.put("volume", volume);
        PluginManager.reportApiEvent("adjustRecordingSignalVolume", ret, event);
        return ret;
    }

    /**
     * Sets one remote user's playback volume. The status check comes before argument checks, so a
     * bad volume in the wrong state reports 30005, not 30003. Accepted range is 0 to 100 with uid
     * 0 or more; for example, volume 101 gives 30003.
     */
    @Override
    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        int ret = 0;
        if (!isValidStatus()) {
            ret = 30005;
        } else if (volume < 0 || volume > 100 || uid < 0) {
            ret = 30003;
        } else {
            ret = engineCodeToRtcCode(mRtcEngine.adjustUserPlaybackSignalVolume(uid, volume));
        }

        if (ret == 0) {
            Trace.i("NERtcImpl", "adjustUserPlaybackSignalVolume , uid: " + uid + " , volume: " + volume);
        } else {
            Trace.e("NERtcImpl", "adjustUserPlaybackSignalVolume error , status " + mStatus + ", uid: " + uid + " , volume: " + volume + ", ret : " + ret);
        }

        HashMap<String, Object> event = new HashMap<>();
        event.put("uid", uid);
        event.put("volume", volume);
        PluginManager.reportApiEvent("adjustUserPlaybackSignalVolume", ret, event);
        return ret;
    }

    /**
     * Disabling sends an interval of 0 to the engine instead of a separate off call.
     */
    @Override
    public int enableAudioVolumeIndication(boolean enable, int interval) {
        Trace.i("NERtcImpl", "enableAudioVolumeIndication: " + enable + " interval: " + interval);
        int ret = 0;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "enableAudioVolumeIndication failed sdk uninitialized !");
            ret = 30005;
        } else {
            // The flag is stored before the engine call, so it changes even when the engine
            // rejects the interval.
            mIsAudioLevelCallback = enable;
            if (enable) {
                ret = engineCodeToRtcCode(mRtcEngine.setAudioLevelCallbackInterval(interval));
            } else {
                ret = engineCodeToRtcCode(mRtcEngine.setAudioLevelCallbackInterval(0));
            }
        }

        HashMap<String, Object> event = new HashMap<>();
        event.put("enable", enable);
        event.put("interval", interval);
        PluginManager.reportApiEvent("enableAudioVolumeIndication", ret, event);
        return ret;
    }

    /**
     * Always returns 0 and only records the preference; no engine state is checked.
     */
    @Override
    public int enableDualStreamMode(boolean enable) {
        Trace.i("NERtcImpl", "enableDualStreamMode: " + enable);
        mEnableDualStream = enable;

        HashMap<String, Object> event = new HashMap<>();
        event.put("enable", enable);
        PluginManager.reportApiEvent("enableDualStreamMode", 0, event);
        return 0;
    }

    /**
     * Hardware earback, when the device supports it, takes priority and returns 0 without
     * reporting a plugin event. Otherwise a software mixing task of type 2 carries the local audio
     * back to playback.
     */
    @Override
    public int enableEarback(boolean enable, int volume) {
        Trace.i("NERtcImpl", "enableEarback: " + enable + " volume: " + volume);
        int ret = 0;

        // 如果是硬件耳返.
        if (mHardwareEarback != null && mHardwareEarback.isEarBackSupported()) {
            if (enable) {
                Trace.i("NERtcImpl", "enableHWEarback: " + enable + " volume: " + volume);
                mHardwareEarback.startHardwareEarBack();
            } else {
                mHardwareEarback.stopHardwareEarBack();
            }
            return 0;
        } else {
            if (mRtcEngine != null) {
                // 开启耳返.
                if (enable) {
                    // Enabling while a task already exists does nothing and returns 0; the volume
                    // of the existing task is not updated.
                    if (mAudioEarBackTask == null) {
                        RtcAudioTask earBackTask = new RtcAudioTask();
                        earBackTask.type = 2;
                        earBackTask.playbackVolume = volume;
                        // 耳机没有插入不能开启耳返效果.
                        earBackTask.paused = !mIsWiredHead;
                        if (!earBackTask.paused) {
                            ret = createAudioMixingTask(earBackTask, "enableEarback failed: ");
                            if (ret == 0) {
                                // 开启耳返音轨.
                                mRtcEngine.addMixTask(earBackTask.taskId);
                            }
                        }

                        mAudioEarBackTask = earBackTask;
                        Trace.i("NERtcImpl", "enableEarback success , and wired head : " + mIsWiredHead);
                    }
                } else {
                    // Disabling removes the task from the engine mix and drops the reference, so
                    // the next enable builds a new task with the given volume.
                    if (mAudioEarBackTask != null) {
                        mRtcEngine.removeMixTask(mAudioEarBackTask.taskId);
                        mAudioEarBackTask = null;
                    }
                    Trace.i("NERtcImpl", "disableEarback success");
                }
            } else {
                ret = 30005;
            }
        }

        HashMap<String, Object> event = new HashMap<>();
        event.put("enable", enable);
        event.put("volume", volume);
        PluginManager.reportApiEvent("enableEarback", ret, event);
        return ret;
    }

    /**
     * The preference is stored in every case so it can be applied after joining. Capture of main
     * audio stream 0 starts or stops only when joined with an engine; otherwise the call returns
     * 0.
     */
    @Override
    public int enableLocalAudio(boolean enable) {
        Trace.i("NERtcImpl", "enableLocalAudio: " + enable + " , role : " + rtcLoginParam.getUserRole());

        // 标记允许创建频道后自动创建该流采集消息.
        mAutoStartAudio = enable;
        int ret = 0;
        // Before joining, no engine work is done here; mAutoStartAudio decides later whether
        // capture starts.
        if (mStatus == 3 && mRtcEngine != null) {
            // 往已加入频道后.
            if (enable) {
                // 请求音频采集.
                ret = startLocalAudio(0);
            } else {
                ret = stopLocalAudio(0);
            }
        }

        HashMap<String, Object> event = new HashMap<>();
        event.put("enable", enable);
        PluginManager.reportApiEvent("enableLocalAudio", ret, event);
        return ret;
    }

    /**
     * Unlike enableLocalAudio, the preference for stream 1 is stored only when not joined, in the
     * self user's audio info rather than in a field.
     */
    @Override
    public int enableLocalSubStreamAudio(boolean enable) {
        Trace.i("NERtcImpl", "enableLocalSubStreamAudio: " + enable + " , role : " + rtcLoginParam.getUserRole());
        int errorCode = 0;
        if (mStatus == 3 && mRtcEngine != null) {
            // 往已加入频道后.
            if (enable) {
                // 请求音频采集.
                errorCode = startLocalAudio(1);
            } else {
                errorCode = stopLocalAudio(1);
            }
        } else {
            // 标记允许创建频道后自动创建该流采集消息.
            RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 1);
            // Setting isAudioStarted on the self record is what carries the request over to the
            // join.
            audioInfo.isAudioStarted = enable;
        }

        HashMap<String, Object> event = new HashMap<>();
        event.put("enable", enable);
        PluginManager.reportApiEvent("enableLocalSubStreamAudio", errorCode, event);
        return errorCode;
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        Trace.i("NERtcImpl", "enableLocalVideo: " + enable + " , role : " + rtcLoginParam.getUserRole());

        // 标记允许创建频道后自动创建该流采集消息.
        mAutoStartVideo = enable;

        int ret = 0;
        if (mStatus == 3 && mRtcEngine != null) {
            // 往已加入频道后.
            if (enable) {
                // 请求视频采集.
                ret = startLocalVideo();
            } else {
                ret = stopLocalVideo();
            }
        }

        HashMap<String, Object> event = new HashMap<>();
        event.put("enable", enable);
        PluginManager.reportApiEvent("enableLocalVideo", ret, event);
        return ret;
    }

    /**
     * Camera callback forwarded to the extended callback; nothing happens if the app registered
     * only the base callback.
     */
    @Override
    public void exposureArea(Rect area) {
        Trace.i("NERtcImpl", "onCameraExposureChanged area: " + area);
        NERtcCallbackEx ex = getCallbackEx();
        if (ex != null) {
            ex.onCameraExposureChanged(area);
        }
    }

    @Override
    public void focusArea(Rect area) {
        Trace.i("NERtcImpl", "onCameraFocusChanged area: " + area);
        NERtcCallbackEx ex = getCallbackEx();
        if (ex != null) {
            ex.onCameraFocusChanged(area);
        }
    }

    /**
     * Returns the engine timestamp for the mixing task, or 30005 when no mixing task or engine
     * exists. Callers get both through the same long value.
     */
    @Override
    public long getAudioMixingCurrentPosition() {
        if (mAudioMixingTask == null || mRtcEngine == null) {
            Trace.e("NERtcImpl", "getAudioMixingCurrentPosition failed AudioMixing not started");
            return 30005L;
        } else {
            return mRtcEngine.getMixCurrentTimestamp(mAudioMixingTask.taskId);
        }
    }

    @Override
    public long getAudioMixingDuration() {
        if (mAudioMixingTask == null || mRtcEngine == null) {
            Trace.e("NERtcImpl", "getAudioMixingDuration failed AudioMixing not started");
            return 30005L;
        } else {
            return mRtcEngine.getMixDuration(mAudioMixingTask.taskId);
        }
    }

    /**
     * The engine volume goes through lavaVolumeToSdkVolume so callers see SDK-scale values. The
     * 30005 error comes from the same return value.
     */
    @Override
    public int getAudioMixingPlaybackVolume() {
        Trace.i("NERtcImpl", "getAudioMixingPlaybackVolume");

        if (mAudioMixingTask == null || mRtcEngine == null) {
            Trace.e("NERtcImpl", "getAudioMixingPlaybackVolume failed AudioMixing not started");
            return 30005;
        }

        return lavaVolumeToSdkVolume(mRtcEngine.getMixPlayVolume(mAudioMixingTask.taskId));
    }

    @Override
    public int getAudioMixingSendVolume() {
        Trace.i("NERtcImpl", "getAudioMixingSendVolume");

        if (mAudioMixingTask == null || mRtcEngine == null) {
            Trace.e("NERtcImpl", "getAudioMixingSendVolume failed AudioMixing not started");
            return 30005;
        }

        return lavaVolumeToSdkVolume(mRtcEngine.getMixSendVolume(mAudioMixingTask.taskId));
    }

    /**
     * Counts the call, then reads zoom only in status 1 or 3. Any exception from the camera is
     * logged and 0 is returned, the same as when no camera exists.
     */
    @Override
    public int getCameraCurrentZoom() {
        ApiCounter.addCount(ApiCounter.INDEX_getCameraCurrentZoom);
        if (mRtcEngine != null && (mStatus == 1 ||
                mStatus == 3)) {
            try {
                // getCamera is called again for the read, so the null check and the read can see
                // different objects.
                if (mRtcEngine.getCamera() != null) {
                    return mRtcEngine.getCamera().getCurrentZoom();
                }
            } catch (Exception e) {
                Trace.w("NERtcImpl", "getCameraCurrentZoom failed: " + e.getMessage());
            }
        }
        return 0;
    }

    @Override
    public int getCameraMaxZoom() {
        ApiCounter.addCount(ApiCounter.INDEX_getCameraMaxZoom);
        if (mRtcEngine != null && (mStatus == 1 ||
                mStatus == 3)) {
            try {
                if (mRtcEngine.getCamera() != null) {
                    return mRtcEngine.getCamera().getMaxZoom();
                }
            } catch (Exception e) {
                Trace.w("NERtcImpl", "getCameraMaxZoom failed: " + e.getMessage());
            }
        }
        return 0;
    }

    /**
     * Builds the common fields attached to stats reports from the session's app key, session id
     * and device id.
     */
    @Override
    public RTCStatsReportCommonInfo getCommonInfo() {
        RTCStatsReportCommonInfo info = new RTCStatsReportCommonInfo();
        // 获取服务器地址
        if (mServerAddress != null && mServerAddress.statisticsServer != null) {
            info.serverUrl = mServerAddress.statisticsServer;
        } else {
            info.serverUrl = "https://statistic.live.126.net/statics/report/common/form";
        }

        info.deviceId = DeviceUtils.getDeviceId(GlobalRef.applicationContext);
        info.sessionId = mSessionId;
        info.appKey = mAppkey;
        // 获取sdk版本编号
        info.sdkVersion = "4.2.122";
        // 获取当前安卓平台标识
        info.platform = "Android";

        return info;
    }

    /**
     * Returns 30005 only while no engine exists; after that it returns mCallbackStatus whatever
     * mStatus is.
     */
    @Override
    public int getConnectionState() {
        ApiCounter.addCount(ApiCounter.INDEX_getConnectionState);
        if (mRtcEngine == null) {
            Trace.i("NERtcImpl", "getConnectionState: 30005");
            return 30005;
        }
        Trace.i("NERtcImpl", "getConnectionState: " + mCallbackStatus);
        return mCallbackStatus;
    }

    /**
     * Missing engine gives 30005 and an unknown effectId gives 30003; otherwise the task's play
     * volume is converted to the SDK scale.
     */
    @Override
    public int getEffectPlaybackVolume(int effectId) {
        Trace.i("NERtcImpl", "getEffectPlaybackVolume: " + effectId);

        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "getEffectPlaybackVolume failed sdk uninitialized !");
            return 30005;
        }

        // Effect ids are only found here if they were stored in mAudioEffectTasks under the same
        // id.
        RtcAudioTask task = mAudioEffectTasks.get(effectId);
        if (task == null) {
            Trace.e("NERtcImpl", "getEffectPlaybackVolume failed, effectId does not exist");
            return 30003;
        }

        return lavaVolumeToSdkVolume(mRtcEngine.getMixPlayVolume(task.taskId));
    }

    @Override
    public int getEffectSendVolume(int effectId) {
        Trace.i("NERtcImpl", "getEffectSendVolume: " + effectId);

        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "getEffectSendVolume failed sdk uninitialized !");
            return 30005;
        }

        RtcAudioTask task = mAudioEffectTasks.get(effectId);
        if (task == null) {
            Trace.e("NERtcImpl", "getEffectSendVolume failed, effectId does not exist");
            return 30003;
        }

        return lavaVolumeToSdkVolume(mRtcEngine.getMixSendVolume(task.taskId));
    }

    /**
     * Refreshes the offset factors from the engine and returns the stored ntpTimeOffset, which
     * this method does not compute. A report is sent only when the offset or the factors differ
     * from the previous call.
     */
    @Override
    public long getNtpTimeOffset() {
        int rtcCode = 0;

        if (mRtcEngine != null) {
            // With no engine, the factors keep their previous value, so 30005 is reported only if
            // something else changed.
            ntpTimeOffsetFactors = mRtcEngine.getNTPOffsetFactors();
        } else {
            rtcCode = 30005;
        }

        // Arrays.equals treats two null arrays as equal and compares element by element, so a new
        // array with the same contents does not count as a change.
        boolean valueChanged = lastNtpTimeOffset != ntpTimeOffset
                || !Arrays.equals(ntpTimeOffsetFactors, lastNtpTimeOffsetFactors);
        if (valueChanged) {
            HashMap<String, Object> event = new HashMap<>();
            StringBuilder builder = new StringBuilder();
            String definePoint = "";
            // Factors are joined with commas and no trailing separator; for example, factors 5 and
            // 7 give the string "5,7", and null gives an empty string.
            if (ntpTimeOffsetFactors != null) {
                for (long longNum : ntpTimeOffsetFactors) {
                    builder.append(definePoint);
                    builder.append(longNum);
                    definePoint = ",";
                }
            }
            event.put("ntpTimeOffsetList", builder.toString());
            event.put("ntpTimeOffset", ntpTimeOffset);
            PluginManager.reportApiEvent("ntpTimeOffset", rtcCode, event);
        }

        // The baseline is updated on every call, reported or not, so each report reflects a change
        // since the immediately previous call.
        lastNtpTimeOffset = ntpTimeOffset;
        lastNtpTimeOffsetFactors = ntpTimeOffsetFactors;

        return ntpTimeOffset;
    }

}
