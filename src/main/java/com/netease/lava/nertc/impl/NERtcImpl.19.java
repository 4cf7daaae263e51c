/*
 * Implements part of the public RTC API on top of an ILavaRtcEngine: cross-channel media relay,
 * screen capture, local video preview, stopping audio effects, mixing, dump and recording, and
 * subscribing to remote audio and video. Each public method checks the engine reference and
 * mStatus, then either delegates to the engine or changes the cached per-user state in mUserSelf
 * and mUserSparseArray. Results are turned into API codes and reported through
 * PluginManager.reportApiEvent. Starting a relay is split: the caller gets a code at once, while a
 * CancelableTask on the room thread fetches each channel's info, fills mMediaRelayInfo, starts the
 * relay and posts progress callbacks to the UI thread.
 */
package com.netease.lava.nertc.impl;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCMediaRelayParam;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.nertc.base.http.HttpStack;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Besides the NERtcEx API, this class acts as a sink or observer for several kinds of engine,
 * stats, audio-device, network and camera-focus callbacks.
 */
public class NERtcImpl extends NERtcEx
        implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver,
        CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

    /**
     * Most methods here treat a null engine as the uninitialized case and return 30005 without
     * calling into it.
     */
    private ILavaRtcEngine mRtcEngine;
    /**
     * Local user's state; its video entries are looked up by source name, "video-default" for
     * camera preview and "screen-share-default" for screen sharing.
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by uid; a failed lookup is what produces 30105 in the subscribe methods.
     */
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    /**
     * Volatile because the relay task reads it on the room thread. Shown code compares it against
     * 3 (relay, preview) and 5 (screen capture caching); it starts at 1.
     */
    private volatile int mStatus = 1;

    /**
     * When set, preview start creates an external capturer and preview stop releases it.
     */
    private boolean mIsExternalVideoSource;


    /**
     * Passed straight to the engine's startPreview to pick the camera.
     */
    private boolean mFrontCamera = true;

    /**
     * With ASL off and this flag on, a manual per-user audio subscribe is refused and returns
     * 30005.
     */
    private boolean mAutoSubscribeAudio = true;
    /** 是否开启ASL功能 ,默认开启 */
    private boolean mASLEnable = true;

    /**
     * Nullable on purpose: it stays null until subscribeAllRemoteAudioStreams records an explicit
     * choice.
     */
    private Boolean mAutoSubscribeAllAudio = null;


    /**
     * The single active mixing task; null means no mixing, which makes stopAudioMixing return
     * 30005.
     */
    private RtcAudioTask mAudioMixingTask;

    /**
     * Effect tasks keyed by the caller's soundId; stopEffect removes an entry only after the
     * engine-side removal returns 0.
     */
    private LongSparseArray<RtcAudioTask> mAudioEffectTasks = new LongSparseArray<>();

    /**
     * The latest relay start task; a new start or a stop cancels it so an outdated run does not
     * start a relay.
     */
    private CancelableTask startMediaRelayTask;

    /**
     * While set, startScreenCapture stores the request on the video info instead of starting
     * capture.
     */
    private volatile boolean mFailOverLeave = false;

    /**
     * Supplies the room name for relay callbacks and the user role that decides whether screen
     * capture starts now (role 0) or is stored.
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();

    /**
     * Set only when the engine's startMediaRelay returns 0 on the room thread, and cleared only by
     * a successful stop; while set, a new start returns 30110.
     */
    private boolean channelMediaRelayStarted = false;

    /**
     * Filled and cleared on the room thread by the relay task and by stopChannelMediaRelay.
     */
    ArrayList<RTCMediaRelayParam> mMediaRelayInfo = new ArrayList<>();

    @Override
    public int startChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration configuration) {
        int code = 0;
        // A running relay must be stopped first; this early return is reported without the channel
        // names.
        if (channelMediaRelayStarted) {
            PluginManager.reportApiEvent("startChannelMediaRelay", 30110, null);
            return 30110;
        }
        // The map is captured by the task and iterated later on the room thread; its keys are also
        // reported as the channel names.
        final Map<String, NERtcMediaRelayParam.ChannelMediaRelayInfo> mDstConfig = configuration.getDstMediaInfo();
        // Checks run in order: no destinations gives 30003, then a status other than 3 or a null
        // engine gives 30005.
        if (mDstConfig.isEmpty()) {
            code = 30003;
        } else if (mStatus != 3) {
            Trace.e("NERtcImpl", "startChannelMediaRelay error: statue illegal!");
            code = 30005;
        } else if (mRtcEngine != null) {
            // A pending start task is cancelled; the list is cleared and refilled by the new task.
            if (startMediaRelayTask != null) {
                startMediaRelayTask.cancel();
            }
            // Fetches the info of every destination channel on the room thread, then starts the relay
            startMediaRelayTask = new CancelableTask("startChannelMediaRelay") {
                @Override
                public void action() {
                    // Cleared at the start of every run so entries from a cancelled earlier run
                    // never reach the engine.
                    mMediaRelayInfo.clear();
                    // The callback is read once and reused for every UI post in this run; each
                    // post still tolerates null.
                    NERtcCallbackEx ex = getCallbackEx();
                    // Reports state 1 and event 1 for the current room before any destination is
                    // requested.
                    postOnUI(() -> {
                        if (ex != null) {
                            ex.onMediaRelayStatesChange(1, rtcLoginParam.getRoomName());
                            ex.onMediaRelayReceiveEvent(1, 0, rtcLoginParam.getRoomName());
                        }
                    });
                    // Destinations are requested one after another, blocking the room thread; a
                    // failing destination is reported and skipped, the rest continue.
                    for (String key : mDstConfig.keySet()) {
                        NERtcMediaRelayParam.ChannelMediaRelayInfo info = mDstConfig.get(key);
                        // The same tryGetLocalUid result is used for the request and later as the
                        // relay param's user id.
                        HttpStack.HttpStackResponse response = getChannelInfo(info.getChannelToken(), info.getChannelName(), tryGetLocalUid(info.getChannelUid()));
                        Trace.i("NERtcImpl", "startChannelMediaRelay get response: " + response);
                        RtcServerConfigParser parser = null;
                        int code;
                        // No response maps to 408, any HTTP status other than 200 to 500,
                        // otherwise the code comes from parsing the server config.
                        if (response == null) {
                            Trace.e("NERtcImpl", "startChannelMediaRelay request error response is null ");
                            code = 408;
                        } else if (response.code != 200) {
                            Trace.e("NERtcImpl", "startChannelMediaRelay request error http failed -> " + response.code);
                            code = 500;
                        } else {
                            parser = parserChannelInfo(response);
                            code = parseConfigCode(parser);
                        }
                        // Checked after every request: if the task was cancelled or the status
                        // left 3, the run ends with no relay start and no failure callback for
                        // this channel.
                        if (this.isCanceled() || mStatus != 3) {
                            Trace.w("NERtcImpl", "start media relay get channel info success , but task cancel");
                            return;
                        }
                        // Copied into an effectively final local so the lambda below can use it.
                        int finalCode = code;
                        // A failed destination gets state 3 and event 100 carrying the error code,
                        // and is left out of the relay list.
                        if (parser == null || code != 0) {
                            postOnUI(() -> {
                                if (ex != null) {
                                    ex.onMediaRelayStatesChange(3, info.getChannelName());
                                    ex.onMediaRelayReceiveEvent(100, finalCode, info.getChannelName());
                                }
                            });
                        } else {
                            // A successful destination adds a param built from the parsed config's
                            // channel id and token plus the requested name and uid.
                            RTCMediaRelayParam param = new RTCMediaRelayParam();
                            param.setRoomID(parser.getConfig().channel);
                            param.setRoomName(info.getChannelName());
                            param.setToken(parser.getConfig().token);
                            param.setUserID(tryGetLocalUid(info.getChannelUid()));
                            mMediaRelayInfo.add(param);
                        }
                    }
                    // A last cancel/status check, since the loop can take as long as all requests
                    // combined.
                    if (this.isCanceled() || mStatus != 3) {
                        Trace.w("NERtcImpl", "pending start media relay get channel info success , but task cancel");
                        return;
                    }
                    // Only destinations whose info was fetched and parsed are in the list; the
                    // engine result is not returned to the caller, only used to set the started
                    // flag.
                    if (mRtcEngine.startMediaRelay(mMediaRelayInfo) == 0) {
                        channelMediaRelayStarted = true;
                    }
                }
            };
            // The method returns right after queuing the task, so a return of 0 means the relay
            // was scheduled; progress and failures arrive through the callbacks.
            postOnRoomThread(startMediaRelayTask);
        } else {
            Trace.e("NERtcImpl", "startChannelMediaRelay error: engine is null");
            code = 30005;
        }
        // Every path except the early 30110 return reports here; for destination keys "a" and "b"
        // the cnames value is "a b " in key-set order.
        HashMap<String, Object> propertiesMap = new HashMap<>();
        String names = "";
        for (String key : mDstConfig.keySet()) {
            names += key;
            names += " ";
        }
        propertiesMap.put("cnames", names);
        PluginManager.reportApiEvent("startChannelMediaRelay", code, propertiesMap);
        return code;
    }

    @Override
    public int startScreenCapture(NERtcScreenConfig screenConfig, Intent screenIntent, MediaProjection.Callback screenCallback) {
        Trace.i("NERtcImpl", "startScreenCapture profile: " + screenConfig + " intent: " + screenIntent +
                " callback: " + screenCallback + " current Role: " + rtcLoginParam.getUserRole());
        int code = 0;
        // Looked up before the engine check; the local user's screen entry carries both the
        // started flag and any stored request.
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "startScreenCapture sdk uninitialized");
            return 30005;
        } else {
            // Because the stored-request path also sets isVideoStarted, a second call while a
            // request is stored is refused too.
            if (videoInfo.isVideoStarted) {
                Trace.w("NERtcImpl", "startScreenCapture cancel because has already startScreenCapture");
                return 30005;
            }
            // Runs before both the stored and the immediate path.
            checkVideoEncodeConfig(screenConfig);
            // With status 5, a fail-over leave, or a role other than 0, the intent, callback and
            // config are stored on the video info and 0 is returned without starting capture.
            if (mStatus == 5 || mFailOverLeave || rtcLoginParam.getUserRole() != 0) {
                Trace.w("NERtcImpl", "startScreenCapture but is fail over so cache it!");
                videoInfo.isVideoStarted = true;
                videoInfo.screenIntent = screenIntent;
                videoInfo.screenCallback = screenCallback;
                videoInfo.screenConfig = screenConfig;
            } else {
                code = engineCodeToRtcCode(startLocalScreenInternal(screenConfig, screenIntent, screenCallback, "startScreenCapture"));
            }
        }
        HashMap<String, Object> propertiesMap = new HashMap<>();
        // Only paths that reach this point are reported; the two early 30005 returns above report
        // nothing.
        propertiesMap.put("screenProfile", screenConfig.videoProfile);
        PluginManager.reportApiEvent("startScreenCapture", code, propertiesMap);
        return code;
    }

    @Override
    public int startVideoPreview() {
        Trace.i("NERtcImpl", "startVideoPreview");
        int code;
        // Refused without an engine, for an audience user, or while status is 3.
        if (mRtcEngine == null || isAudience() || mStatus == 3) {
            Trace.w("NERtcImpl", "startVideoPreview ERR_INVALID_OPERATION");
            code = 30005;
        } else {
            // The preview flag is set before the engine call and stays set even if the engine call
            // fails.
            mUserSelf.isVideoPreview = true;
            // The external capturer must exist before the engine starts the preview.
            if (mIsExternalVideoSource) {
                createExternalCapturer();
            }

            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
            // The preview uses the camera-facing flag and the publish profile of the local
            // "video-default" entry.
            code = engineCodeToRtcCode(mRtcEngine.startPreview(mFrontCamera, videoInfo.pubProfile));
        }
        PluginManager.reportApiEvent("startVideoPreview", code);
        return code;
    }

    @Override
    public int stopAllEffects() {
        Trace.i("NERtcImpl", "stopAllEffects");
        // Each task is removed by its externalId and the results are ignored; the method always
        // returns 0.
        for (int i = 0; i < mAudioEffectTasks.size(); i++) {
            removeEffectMixTask(mAudioEffectTasks.valueAt(i).externalId);
        }
        // The map is cleared after the loop, not per entry, so indices stay valid during
        // iteration.
        mAudioEffectTasks.clear();
        PluginManager.reportApiEvent("stopAllEffects", 0);
        return 0;
    }

    @Override
    public int stopAudioDump() {
        Trace.i("NERtcImpl", "stopAudioDump");
        int code;
        if (mRtcEngine != null) {
            code = engineCodeToRtcCode(mRtcEngine.stopAudioDump());
        } else {
            code = 30005;
        }
        PluginManager.reportApiEvent("stopAudioDump", code);
        return code;
    }

    @Override
    public int stopAudioMixing() {
        Trace.i("NERtcImpl", "stopAudioMixing");
        int code;
        // Both the mixing task and the engine are needed; either being null gives 30005.
        if (mAudioMixingTask == null || mRtcEngine == null) {
            Trace.i("NERtcImpl", "stopAudioMixing failed AudioMixing not started");
            code = 30005;
        } else {
            // The engine mix task is removed first, then the internal mixer is stopped, and only
            // then is the field cleared so a later start sees no active task.
            mRtcEngine.removeMixTask(mAudioMixingTask.taskId);
            stopAudioForMixerInternal(mAudioMixingTask);
            mAudioMixingTask = null;
            code = 0;
        }
        PluginManager.reportApiEvent("stopAudioMixing", code, null);

        return code;
    }

    @Override
    public int stopAudioRecording() {
        Trace.i("NERtcImpl", "stopAudioRecording ");
        // Stays 30005 when isValidStatus fails; otherwise the engine result is converted.
        int code = 30005;
        if (isValidStatus()) {
            code = engineCodeToRtcCode(mRtcEngine.stopAudioRecording());
        }
        PluginManager.reportApiEvent("stopAudioRecording", code);
        return code;
    }

    @Override
    public int stopChannelMediaRelay() {
        // A pending start task is cancelled and the relay list is cleared on the room thread even
        // when no relay is running.
        if (startMediaRelayTask != null) {
            startMediaRelayTask.cancel();
        }
        // The clear is queued behind any work already on the room thread, so it runs after a
        // cancelled task's current step.
        postOnRoomThread(() -> mMediaRelayInfo.clear());
        // No relay has been started successfully, so 30110 is returned even after the cancel and
        // clear above.
        if (!channelMediaRelayStarted) {
            PluginManager.reportApiEvent("stopChannelMediaRelay", 30110, null);
            return 30110;
        }
        // The flag is cleared only on success, so a failed stop leaves the relay marked as started
        // and the stop can be retried.
        int code = engineCodeToRtcCode(mRtcEngine.stopMediaRelay());
        if (code == 0) {
            channelMediaRelayStarted = false;
        }
        PluginManager.reportApiEvent("stopChannelMediaRelay", code, null);
        return code;
    }

    @Override
    public int stopEffect(int soundId) {
        Trace.i("NERtcImpl", "stopEffect: " + soundId);
        // A failed removal keeps the id in mAudioEffectTasks.
        int code = removeEffectMixTask(soundId);
        if (code == 0) {
            mAudioEffectTasks.remove(soundId);
        }
        HashMap<String, Object> propertiesMap = new HashMap<>();
        propertiesMap.put("id", soundId);
        PluginManager.reportApiEvent("stopEffect", code, propertiesMap);
        return code;
    }

    @Override
    public void stopScreenCapture() {
        Trace.i("NERtcImpl", "stopScreenCapture");
        // The result is only reported because the method returns void.
        int code = stopScreenCaptureInternal();
        PluginManager.reportApiEvent("stopScreenCapture", code, null);
    }

    @Override
    public int stopVideoPreview() {
        Trace.i("NERtcImpl", "stopVideoPreview");
        int code = 0;
        // Refused without an engine or while status is 3.
        if (mRtcEngine == null || mStatus == 3) {
            Trace.w("NERtcImpl", "stopVideoPreview ERR_INVALID_OPERATION");
            code = 30005;
        } else {
            // The external capturer is released whether or not a preview was running.
            if (mIsExternalVideoSource) {
                releaseExternalCapturer();
            }
            // When no preview is running the engine is not called and the result is 0.
            if (mUserSelf.isVideoPreview) {
                int errCode = mRtcEngine.stopPreview();
                mUserSelf.isVideoPreview = false;
                code = engineCodeToRtcCode(errCode);
            }
        }
        PluginManager.reportApiEvent("stopVideoPreview", code);
        return code;
    }

    @Override
    public int subscribeAllRemoteAudioStreams(boolean enabled) {
        Trace.i("NERtcImpl", "subscribeAllRemoteAudioStream subscribe: " + enabled);
        int code = 0;
        // The choice is recorded before either branch, whatever the outcome.
        mAutoSubscribeAllAudio = enabled;
        // With ASL on, a single call covers all users; otherwise each known user is handled one by
        // one.
        if (mASLEnable){
            code = tryEnableAslStream(enabled);
        }else {
            for (int i = 0; i < mUserSparseArray.size(); i++) {
                RtcUserInfo info = mUserSparseArray.valueAt(i);
                if (info == null) {
                    Trace.w("NERtcImpl", "subscribeAllRemoteAudioStream , but user be removed , i : " + i);
                } else {
                    // Only the last user's result survives, so earlier failures are overwritten;
                    // with no users the result stays 0.
                    code = subscribeSingleUserAllAudio(info, enabled, true, true);
                }
            }
        }
        HashMap<String, Object> propertiesMap = new HashMap<>();
        propertiesMap.put("subscribe", enabled);
        PluginManager.reportApiEvent("subscribeAllRemoteAudioStreams", code, propertiesMap);
        return code;
    }

    @Override
    public int subscribeRemoteAudioStream(long uid, boolean subscribe) {
        Trace.i("NERtcImpl", "subscribeRemoteAudioStream uid: " + uid + " subscribe: " + subscribe);
        int code = subscribeRemoteAudioStreamInternal(uid, 0, subscribe);
        HashMap<String, Object> propertiesMap = new HashMap<>();
        propertiesMap.put("uid", uid);
        propertiesMap.put("subscribe", subscribe);
        PluginManager.reportApiEvent("subscribeRemoteAudioStream", code, propertiesMap);
        return code;
    }

    /**
     * type is 0 when called from subscribeRemoteAudioStream and 1 from
     * subscribeRemoteSubStreamAudio; it selects the audio entry of the user.
     */
    int subscribeRemoteAudioStreamInternal(long peerUid, int type, boolean subscribe) {
        int code = 30005;
        // The uid goes through checkUid before the lookup so the key matches mUserSparseArray.
        peerUid = checkUid(peerUid);
        RtcUserInfo info = mUserSparseArray.get(peerUid);
        if (!isValidStatus()) {
            Trace.e("NERtcImpl", "subscribeRemoteAudioStreamInternal invalid status :" + mStatus);
        } else if (info == null) {
            code = 30105;
            Trace.e("NERtcImpl", "subscribeRemoteAudioStreamInternal, but user not found, uid: " + peerUid + " subscribe: " + subscribe + ", type: " + type);
        } else {
            RtcUserInfo.AudioInfo audioInfo = getAudioInfo(info, type);
            // With ASL on, unsubscribing puts the stream on the engine blacklist and subscribing
            // takes it off; the engine's return value is passed through without conversion.
            if (mASLEnable){
                audioInfo.inAslBlackList = !subscribe;
                code = mRtcEngine.updateAslBlackLst(peerUid,type,subscribe);
            }else if (mAutoSubscribeAudio) {
                Trace.e("NERtcImpl", "subscribeRemoteAudioStreamInternal but auto sub ");
            } else if (audioInfo.isAudioSubscribed != subscribe) {
                code = 0;
                // If the remote audio has not started, only the desired state is stored and 0 is
                // returned.
                if (audioInfo.isAudioStarted) {
                    // Committed before the subscribe call, so the recorded text always carries
                    // "ret :0".
                    FunctionEvent.commit(FunctionEvent.FUNCTION_AUDIO_SUB, subscribe, "ret :" + code, peerUid);
                    if (subscribe) {
                        code = subscribeAudioInner(peerUid, audioInfo, true);
                    } else {
                        code = unsubscribeAudioInner(peerUid, audioInfo, true);
                    }
                }
                // The desired state is stored even when the engine call failed.
                audioInfo.isAudioSubscribed = subscribe;
            } else {
                code = 0;
            }
        }
        return code;
    }

    @Override
    public int subscribeRemoteSubStreamAudio(long peerUid, boolean subscribe) {
        Trace.i("NERtcImpl", "subscribeRemoteSubStreamAudio uid: " + peerUid + " subscribe: " + subscribe);
        int code = subscribeRemoteAudioStreamInternal(peerUid, 1, subscribe);
        HashMap<String, Object> propertiesMap = new HashMap<>();
        propertiesMap.put("uid", peerUid);
        propertiesMap.put("subscribe", subscribe);
        PluginManager.reportApiEvent("subscribeRemoteSubStreamAudio", code, propertiesMap);
        return code;
    }

    @Override
    public int subscribeRemoteSubStreamVideo(long peerUid, boolean subscribe) {
        Trace.i("NERtcImpl", "subscribeRemoteSubStreamVideo uid: " + peerUid + " subscribe: " + subscribe);
        int code = 30005;
        if (!isValidStatus()) {
            Trace.e("NERtcImpl", "subscribeRemoteSubStreamVideo ERR_INVALID_OPERATION");
        } else {
            RtcUserInfo info = mUserSparseArray.get(peerUid);
            // 0 for a known user, 30105 otherwise; a known user with no state change keeps 0.
            code = info != null ? 0 : 30105;
            RtcUserInfo.VideoInfo videoInfo = info != null ?
                    getVideoInfo(info, "screen-share-default") : null;
            if (videoInfo != null && videoInfo.isVideoSubscribed != subscribe) {
                videoInfo.isVideoSubscribed = subscribe;
                // A subscribe clears the manual-unsubscribe mark and an unsubscribe sets it.
                videoInfo.isVideoManualUnSub = !subscribe;

                if (subscribe) {
                    // Subscribes with the profile already stored on the screen entry.
                    code = subscribeVideoInner(peerUid, videoInfo.sourceId, videoInfo.subProfile);
                } else {
                    code = mRtcEngine.unsubscribeVideo(peerUid, videoInfo.sourceId);
                    // Clears the last frame from a NERtcVideoView so it does not stay visible
                    // after unsubscribing.
                    if (videoInfo.videoRender instanceof NERtcVideoView) {
                        ((NERtcVideoView) videoInfo.videoRender).mVideoView.clearImage();
                    }
                }
            }
        }
        HashMap<String, Object> propertiesMap = new HashMap<>();
        propertiesMap.put("uid", peerUid);
        propertiesMap.put("subscribe", subscribe);
        PluginManager.reportApiEvent("subscribeRemoteSubStreamVideo", code, propertiesMap);
        return code;
    }


    @Override
    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType streamType, boolean subscribe) {
        Trace.i("NERtcImpl", "subscribeRemoteVideoStream uid: " + uid + " streamType: " + streamType +
                " subscribe: " + subscribe);
        int code = 30005;
        // Normalized before the lookup and before being reported.
        uid = checkUid(uid);
        if (!isValidStatus()) {
            Trace.e("NERtcImpl", "subscribeRemoteVideoStream ERR_INVALID_OPERATION");
        } else {
            RtcUserInfo info = mUserSparseArray.get(uid);
            code = info != null ? 0 : 30105;
            RtcUserInfo.VideoInfo videoInfo = info != null ? getVideoInfo(info, "video-default") : null;
            // sub profile: 1 for the low stream, 4 otherwise
            int videoType = 4;
            if (streamType == NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow) {
                videoType = 1;
            }
            // Also acts when only the profile changes: subscribed with profile 4, a call for the
            // low stream gives 1 != 4 and subscribes again with 1.
            if (videoInfo != null && (videoInfo.isVideoSubscribed != subscribe || videoType != videoInfo.subProfile)) {
                videoInfo.subProfile = videoType;
                videoInfo.isVideoSubscribed = subscribe;
                videoInfo.isVideoManualUnSub = !subscribe;
                if (subscribe) {
                    code = subscribeVideoInner(uid, videoInfo.sourceId, videoType);
                } else {
                    code = mRtcEngine.unsubscribeVideo(uid, videoInfo.sourceId);
                    if (videoInfo.videoRender instanceof NERtcVideoView) {
                        ((NERtcVideoView) videoInfo.videoRender).mVideoView.clearImage();
                    }
                }
                // Committed after the engine call, so the text carries its real result.
                FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO_SUB, subscribe, "ret :" + code, uid);

            }
        }
        HashMap<String, Object> propertiesMap = new HashMap<>();
        propertiesMap.put("uid", uid);
        if (subscribe) {
            // The stream type is reported only on subscribe; a null type is reported as 0.
            propertiesMap.put("streamType", streamType != null ? streamType.ordinal() : 0);
        }
        propertiesMap.put("subscribe", subscribe);
        PluginManager.reportApiEvent("subscribeRemoteVideoStream", code, propertiesMap);
        return code;
    }

    /**
     * once is used only when subscribing and mix only when unsubscribing.
     */
    int subscribeSingleUserAllAudio(RtcUserInfo info, boolean subscribe, boolean once, boolean mix) {
        // Stays -1 when the user has no non-null audio entry; otherwise the result of the last
        // entry is returned.
        int code = -1;
        for (int j = 0; j < info.audioMap.size(); j++) {
            RtcUserInfo.AudioInfo audioInfo = info.audioMap.valueAt(j);
            if (audioInfo == null) continue;
            if (subscribe) {
                code = subscribeAudioInner(info.userId, audioInfo, once);
            } else {
                code = unsubscribeAudioInner(info.userId, audioInfo, mix);
            }
        }
        return code;
    }
}
