/*
 * Joins a channel and reacts to engine events for the RTC engine implementation. joinChannelImpl
 * resets per-join state and posts a cancelable task to the room thread. That task fetches channel
 * info over HTTP and parses it, then either continues the join or reports a failure. The private
 * handlers either forward engine events to the extended callback or update shared state: the
 * remote user array, the local user's media info, the mixing and effect task records, mStatus and
 * the retry counters. The disconnect and connect-update handlers choose between reconnecting, a
 * fail-over leave and reporting a disconnect, based on the error code, mStatus and
 * isServerRetryUseUp.
 */
package com.netease.lava.nertc.impl;

import android.content.Context;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.api.model.RTCIceServerParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.nertc.base.http.HttpStack;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.network.NetworkChangeEvent;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;

/***
 * 对 NERtcEx 的一个默认实现;
 */
public class NERtcImpl extends NERtcEx  implements ILavaRTCEngineSink,
        ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver,
        NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

    /**
     * Engine the handlers call into; most handlers null-check it before use, but the forced
     * fail-over branch calls it directly.
     */
    private ILavaRtcEngine mRtcEngine;

    /**
     * Receives onDisconnect from the disconnect path; it is null-checked before the call.
     */
    private NERtcCallback mCallback;

    /**
     * Subtracted from the current time when the channel-info request returns, so a value of 1000
     * with a return at 1350 gives mSignalTimeElapsed 350.
     */
    private long mCallJoinTimeMs;

    private long mSignalTimeElapsed;

    /**
     * Local user; its audioMap is walked on ICE timeout to stop started local audio, and its
     * default and screen video entries decide resubscription during media fail-over.
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();

    /**
     * Remote users keyed by uid; read by index through valueAt, and the fail-over loop skips null
     * entries.
     */
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    /**
     * Volatile because the room-thread task writes it; starts at 1, is reset to 1 when a join
     * fails, and reconnects proceed only while it equals 3.
     */
    private volatile int mStatus = 1;

    /**
     * 房间号
     */
    private String mSwitchChannelName;

    /**
     * 是否自动订阅音频
     */
    private Boolean mAutoSubscribeAllAudio = null;

    /**
     * When true, any nonzero disconnect reason ends in a leave with 30207 instead of a reconnect.
     */
    private boolean mUserLeaveOnP2P = false;

    private int currentRouting = -1;

    /**
     * Searched linearly by taskId whenever a mix-task state change does not match
     * mAudioMixingTask.
     */
    private LongSparseArray<RtcAudioTask> mAudioEffectTasks = new LongSparseArray<RtcAudioTask>();

    /**
     * 当前混音任务
     */
    private RtcAudioTask mAudioMixingTask;

    /**
     * Set to true just before the forced fail-over leaveRoom(1) call, so it is already true while
     * that call runs.
     */
    private volatile boolean mFailOverLeave = false;

    private Boolean isADMRecording;

    /**
     * Together with tryCount and useQuicConfig, reset at each join so a new join starts from the
     * first server entry.
     */
    private int tryServerIndex = 0;

    private int tryCount = 0;

    private boolean useQuicConfig = true;

    /**
     * Filled at join with the room name, the uid and the uid's string form as user name; the room
     * ID is added only after channel info succeeds.
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();

	/**
	 * Holds the most recently posted join task; each join replaces it.
	 */
	private CancelableTask joinChannelTask;

    /**
     * Channel-info fetch and parsing run on the room thread, so this method only prepares state
     * and posts the task.
     */
    private void joinChannelImpl(final String token, final String channelName, final long uid) {
        checkPermissionInternal(GlobalRef.applicationContext);
        mSwitchChannelName = null;
        // The channel id is reported as 0 here because it is only known after parsing; it is
        // reported again with the real id on success.
        PluginManager.configReportInfo(null, 0L, uid);
        postConnectStateChange(2, 5);
        GlobalRef.localUid = uid;
        this.rtcLoginParam.setRoomName(channelName);
        this.rtcLoginParam.setUserID(uid);
        this.rtcLoginParam.setUserName(String.valueOf(uid));
        tryServerIndex = 0;
        tryCount = 0;
        useQuicConfig = true;
        currentRouting = -1;
        isADMRecording = null;
        joinChannelTask = new CancelableTask("joinChannelImpl") {
            @Override
            public void action() {
                // Blocking HTTP call, safe here because it runs on the room thread rather than the
                // caller's thread.
                HttpStack.HttpStackResponse response = getChannelInfo(token, channelName, uid);
                mSignalTimeElapsed = System.currentTimeMillis() - mCallJoinTimeMs;
                Trace.i("NERtcImpl","joinChannel response: " + response);
                RtcServerConfigParser parser = null;
                int errorCode = 0;
                int httpCode = 0;
                String errorMessage = null;
                // Three outcomes: no response gives errorCode 408, a non-200 status gives 500 and
                // keeps the status in httpCode, and a 200 response is parsed so parseConfigCode
                // decides the code and the parser supplies the message.
                if (response == null) {
                    Trace.e("NERtcImpl", "joinChannel request error response is null ");
                    errorCode = 408;
                    errorMessage = "joinChannel request error response is null";
                } else if (response.code != 200) {
                    Trace.e("NERtcImpl", "joinChannel request error http failed -> " + response.code);
                    errorCode = 500;
                    httpCode = response.code;
                    errorMessage = "joinChannel request error http failed ";
                } else {
                    parser = parserChannelInfo(response);
                    errorCode = parseConfigCode(parser);
                    if (parser != null) {
                        errorMessage = parser.getError();
                    }
                }
                // Checked after the network call so that a canceled join touches no global state
                // and fires neither the success nor the failure path.
                if (isCanceled()) {
                    Trace.w("NERtcImpl", "joinChannelImpl but task cancel: " + getTaskId());
                    return;
                }
                // Success needs both a parser and code 0; for example, a 200 response whose parsed
                // code is nonzero still goes to the failure path, carrying the parser's error
                // message.
                if (parser != null && errorCode == 0) {
                    GlobalRef.channelId = parser.getConfig().channel;
                    rtcLoginParam.setRoomID(GlobalRef.channelId);
                    PluginManager.configReportInfo(null, GlobalRef.channelId, uid);
                    processGetChannelInfoSuccess(channelName, uid, parser, false, this);
                } else {
                    // Status goes back to 1 before the failure is processed, so later ICE-timeout
                    // or disconnect handlers will not try to reconnect.
                    mStatus = 1;
                    processGetChannelInfoFailedWhenJoin(channelName, errorCode, httpCode, errorMessage);
                }
            }
        };
        postOnRoomThread(joinChannelTask);
    }

    /**
     * Stops audio recording, leaves the room, notifies mCallback, and then posts a connect-state
     * change: 30207 maps to (1,2), 30206 to (1,3) and any other code to (1,4).
     */
    private void _lambda$callOnDisconnect$18(int errorCode) {
        ILavaRtcEngine engine = this.mRtcEngine;
        if (engine != null) {
            engine.stopAudioRecording();
        }
        dealLeaveRoom(errorCode,false,true);
        if (mCallback != null) {
            Trace.i("NERtcImpl","call onDisconnect reason: " + errorCode);
            mCallback.onDisconnect(errorCode);
        }
        if (errorCode == 30207) {
            postConnectStateChange(1, 2);
        } else if (errorCode == 30206) {
            postConnectStateChange(1, 3);
        } else {
            postConnectStateChange(1, 4);
        }
    }

    private void _lambda$init$0(final Context application, final RTCEngineConfig config) {
        initLava(application,config);
    }

    private void _lambda$initRender$8(final long uid, final int sourceType, final IVideoRender videoRender) {
        initRenderInternal(uid, sourceType, videoRender);
    }

    private void _lambda$leaveChannel$2() {
        // Leaves with engine code 0 translated through engineCodeToRtcCode.
        dealLeaveRoom(engineCodeToRtcCode(0),true,false);
    }

    /**
     * When enabled, it acts only if auto-subscribe was set explicitly (non-null). When disabled,
     * it clears aslEnable on every remote audio entry. It unsubscribes the entry if auto-subscribe
     * is explicitly false; otherwise (null or true) it resubscribes only audio that has started.
     */
    private void _lambda$onASLEnable$13(final boolean enable) {
        if (enable) {
            if (mAutoSubscribeAllAudio != null) {
                tryEnableAslStream(mAutoSubscribeAllAudio);
            }
        }

        if (!enable) {
            Trace.w("NERtcImpl", "onASLEnable , disabled : auto subscribe all : " + mAutoSubscribeAllAudio);
            for (int x = 0; x < mUserSparseArray.size(); x++) {
                RtcUserInfo userInfo = mUserSparseArray.valueAt(x);
                for (int j = 0;j < userInfo.audioMap.size();j++) {
                    RtcUserInfo.AudioInfo audioInfo = userInfo.audioMap.valueAt(j);
                    if (audioInfo != null) {
                        audioInfo.aslEnable = false;
                        if (mAutoSubscribeAllAudio != null && !mAutoSubscribeAllAudio) {
                            unsubscribeAudioInner(userInfo.userId, audioInfo, true);
                        } else {
                            if (audioInfo.isAudioStarted) {
                                subscribeAudioInner(userInfo.userId, audioInfo, false);
                            }
                        }
                    }
                }

            }
        }
    }

    private void _lambda$onAudioDeviceStateChange$31(int deviceState, int deviceErrorCode) {
        NERtcCallbackEx proxy = getCallbackEx();
        if (proxy != null) {
            proxy.onAudioDeviceStateChange(deviceState, deviceErrorCode);
        }
    }

    /**
     * For example, a mixing task with loopCount 3 that is not looped restarts on its first
     * completion (loopCount becomes 2) and on its second (loopCount 1), then stops on its third,
     * giving three plays in all.
     */
    private void _lambda$onAudioMixTaskStateChanged$39(long mixTaskId, int err) {
        NERtcCallbackEx callbackProxy = getCallbackEx();
        if (mAudioMixingTask != null && mixTaskId == mAudioMixingTask.taskId) {
            if (err == 0) {
                // looped keeps a task restarting regardless of loopCount; only a non-looped task
                // at loopCount 1 or less is finished.
                if (mAudioMixingTask.loopCount <= 1 && !mAudioMixingTask.looped) {
                    //完成任务,播放完成
                    mAudioMixingTask.loopCount--;
                    stopAudioForMixerInternal(mAudioMixingTask);
                    if (callbackProxy != null) {
                        callbackProxy.onAudioMixingStateChanged(0);
                    }
                } else {
                    if (mRtcEngine != null) {
                        long taskId = mAudioMixingTask.taskId;
                        mRtcEngine.removeMixTask(taskId);
                        //重新设置一个mix filid
                        mAudioMixingTask.currentTimestampMs = 0L;
                        createAudioMixingTask(mAudioMixingTask, "onAudioMixTaskStateChanged createAudioMixingTask : ");
                        // addMixTask reads taskId after createAudioMixingTask runs, so whatever id
                        // that call leaves on the task is the one added.
                        mRtcEngine.addMixTask(mAudioMixingTask.taskId);
                        //filid 设置完成,减去一次loopcount
                        mAudioMixingTask.loopCount--;
                        Trace.i("NERtcImpl", "onAudioMixTaskStateChanged taskId: " + mixTaskId + " seekMixTask,loopCount: " + mAudioMixingTask.loopCount + " looped: " + mAudioMixingTask.looped);
                    }
                }
            } else {
                //音频混音失败
                Trace.e("NERtcImpl", "onAudioMixTaskStateChanged taskId: " + mixTaskId + " error: " + err);
                if (callbackProxy != null) {
                    callbackProxy.onAudioMixingStateChanged(err);
                }
            }
        } else {
            //混音任务中找不到,
            //寻找混音任务,效果类声音
            RtcAudioTask effectTask = null;
            for (int i = 0; i < mAudioEffectTasks.size(); i++) {
                RtcAudioTask audioTask = mAudioEffectTasks.valueAt(i);
                if (audioTask.taskId == mixTaskId) {
                    effectTask = audioTask;
                    break;
                }
            }
            // An unmatched id in both the mixing task and the effect list is ignored; for effects,
            // both a finished play and an error report onAudioEffectFinished with the caller's
            // externalId.
            if (effectTask != null) {
                if (err == 0) {
                    if (effectTask.loopCount <= 1 && !effectTask.looped) {
                        stopAudioForMixerInternal(effectTask);
                        if (callbackProxy != null) {
                            callbackProxy.onAudioEffectFinished(effectTask.externalId);
                        }
                    } else {
                        // Unlike the mixing branch, currentTimestampMs is not reset before the
                        // effect is recreated.
                        if (mRtcEngine != null) {
                            long taskId = effectTask.taskId;
                            mRtcEngine.removeMixTask(taskId);
                            //重新设置一个mix filid
                            createAudioMixingTask(effectTask, "onAudioMixTaskStateChanged createAudioMixingTask for effect: ");
                            mRtcEngine.addMixTask(effectTask.taskId);
                            //filid 设置完成,减去一次loopcount
                            effectTask.loopCount--;
                        }
                    }
                } else {
                    if (callbackProxy != null) {
                        callbackProxy.onAudioEffectFinished(effectTask.externalId);
                    }
                }
            }
        }
    }

    private void _lambda$onAudioRecording$12(int code, String filePath) {
        NERtcCallbackEx callbackProxy = getCallbackEx();
        if (callbackProxy != null) {
            callbackProxy.onAudioRecording(code, filePath);
        }
    }

    // state: 1 media fail-over, 0 forced fail-over, 2 ICE connection timeout
    private void _lambda$onConnectUpdate$38(final int state) {
        // On media fail-over, media restarts first. Then every remote user is unsubscribed and
        // resubscribed, and null entries are skipped.
        if (state == 1) {
            // Media is restarted first, then each remote user has all audio and video unsubscribed
            // and then resubscribed.
            if (mRtcEngine != null) {
                Trace.w("NERtcImpl", "onConnectUpdate in kRtcICEConnectionMediaFailOver so stop all and start all");
                //先停&开视频
                String defaultSourceId = "video-default";
                String defaultScreenSourceId = "screen-share-default";
                restartMedia("onConnectUpdate");
                // These entries come from the local user, so their isVideoSubscribed flags decide
                // whether each remote user's default and screen video is resubscribed.
                RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, defaultSourceId);
                RtcUserInfo.VideoInfo screenEncodeInfo = getVideoInfo(mUserSelf, defaultScreenSourceId);
                for (int i = 0; i < mUserSparseArray.size(); i++) {
                    RtcUserInfo userInfo = mUserSparseArray.valueAt(i);
                    if (userInfo == null) {
                        continue;
                    }
                    subscribeSingleUserAllAudio(userInfo, false, false, false);
                    if (videoInfo.isVideoSubscribed) {
                        mRtcEngine.unsubscribeVideo(userInfo.userId, videoInfo.sourceId);
                    }

                    if (screenEncodeInfo.isVideoSubscribed) {
                        mRtcEngine.unsubscribeVideo(userInfo.userId, screenEncodeInfo.sourceId);
                    }

                    subscribeSingleUserAllAudio(userInfo, true, false, false);
                    if (videoInfo.isVideoSubscribed) {
                        mRtcEngine.subscribeVideo(userInfo.userId, videoInfo.subProfile, videoInfo.sourceId);
                        //重置渲染器
                        initRender(userInfo.userId, videoInfo.videoRender, videoInfo.videoType);
                        mRtcEngine.setRemoteVideoRender(videoInfo.videoRender, userInfo.userId, videoInfo.sourceId);
                    }

                    if (screenEncodeInfo.isVideoSubscribed) {
                        mRtcEngine.subscribeVideo(userInfo.userId, screenEncodeInfo.subProfile, screenEncodeInfo.sourceId);
                        //重置渲染器
                        initRender(userInfo.userId, screenEncodeInfo.videoRender, screenEncodeInfo.videoType);
                        mRtcEngine.setRemoteVideoRender(screenEncodeInfo.videoRender, userInfo.userId, screenEncodeInfo.sourceId);
                    }
                }
            }
        } else if (state == 0) {
            Trace.w("NERtcImpl", "onConnectUpdate in kRtcICEConnectionForceFailOver so leaveRoom for fail over");
            mFailOverLeave = true;
            mRtcEngine.leaveRoom(1);
        } else if (state == 2) {
            // ICE timeout is ignored when there is no network or when the status is not 3. With
            // retries used up, the translated state code is reported as a disconnect. Otherwise
            // started local audio and video are stopped, the relay server is cleared by passing a
            // fresh RTCIceServerParam, a reconnect is posted, and state (4,9) is reported.
            NetworkMonitorAutoDetect.ConnectionType connectionType = NetworkMonitor.getInstance().getCurrentConnectionType();
            if (connectionType != NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE) {
                if (mStatus == 3) {
                    if (isServerRetryUseUp()) {
                        Trace.w("NERtcImpl", "onConnectUpdate in kRtcICEConnectionTimeout , but server up");
                        int errorCode = engineCodeToRtcCode(state);
                        callOnDisconnect(errorCode);
                        return;
                    }
                    Trace.w("NERtcImpl", "onConnectUpdate in kRtcICEConnectionTimeout so so clear relay and reconnect");
                    for (int i = 0; i < mUserSelf.audioMap.size(); i++) {
                        RtcUserInfo.AudioInfo info = mUserSelf.audioMap.valueAt(i);
                        if (info != null) {
                            if (info.isAudioStarted) {
                                stopLocalAudioInternal(info.audioType, "onConnectUpdate#" + state);
                            }
                        }
                    }
                    stopVideoForReconnect();
                    mRtcEngine.updateRelayServerURL(new RTCIceServerParam());
                    postReconnectRunnable(state);
                    postConnectStateChange(4, 9);
                } else {
                    Trace.w("NERtcImpl", "onConnectUpdate in kRtcICEConnectionTimeout but stats not joined so ignore ， stats : " + mStatus);
                }
            } else {
                Trace.w("NERtcImpl", "onConnectUpdate in kRtcICEConnectionTimeout but networkType is: " + NetworkChangeEvent.getNetwork(connectionType) + " so ignore");
            }
        }
    }

    /**
     * Video is stopped for reconnect first, whatever the reason.
     */
    private void _lambda$onDisconnect$33(final int errorCode) {
        stopVideoForReconnect();
        // A nonzero reason after a peer left on P2P is treated as the channel closing, so the
        // reconnect logic below is skipped.
        if (mUserLeaveOnP2P && errorCode != 0) {
            Trace.i("NERtcImpl", "received onDisconnect reason: " + errorCode + " but first received onUserLeave so call onLeaveChannel LOCAL_ERROR_CHANNEL_CLOSED");
            dealLeaveRoom(30207, true,true);
            return;
        }
        // -204 and -205 are the disconnect reasons that lead to a reconnect attempt
        if (errorCode != -204 && errorCode != -205) {
            // Reason 0 is only logged; any other non-reconnect reason is translated and reported
            // as a disconnect.
            if (errorCode == 0) {
                Trace.i("NERtcImpl", "onDisconnect reason: " + errorCode + " so ignore");
            } else {
                Trace.i("NERtcImpl", "onDisconnect reason: " + errorCode + " so call mCallback.onDisconnect");
                callOnDisconnect(engineCodeToRtcCode(errorCode));
            }
        } else if (isServerRetryUseUp()) {
            Trace.i("NERtcImpl", "reconnect server use up , so call disconnect");
            callOnDisconnect(engineCodeToRtcCode(errorCode));
        } else if (mStatus == 3) {
            Trace.w("NERtcImpl", "onDisconnect start to reConnect ");
            postReconnectRunnable(errorCode);
            if (errorCode == -204) {
                postConnectStateChange(4, 8);
            } else {
                postConnectStateChange(4, 9);
            }
        } else {
            Trace.w("NERtcImpl", "onDisconnect but status not joined so ignore");
        }

    }

    /**
     * Like the other forwarders, this one fetches the extended callback at call time and drops the
     * event if none is set.
     */
    private void _lambda$onError$3(int errorCode) {
        NERtcCallbackEx callbackEx = getCallbackEx();
        if (callbackEx != null) {
            callbackEx.onError(errorCode);
        }
    }

    private void _lambda$onFirstAudioDataReceived$34(long uid) {
        NERtcCallbackEx callbackEx = getCallbackEx();
        if (callbackEx != null) {
            callbackEx.onFirstAudioDataReceived(uid);
        }
    }

    private void _lambda$onFirstAudioFrameDecoded$36(long uid) {
        NERtcCallbackEx callbackEx = getCallbackEx();
        if (callbackEx != null) {
            callbackEx.onFirstAudioFrameDecoded(uid);
        }
    }

    private void _lambda$onFirstVideoDataReceived$35(long uid) {
        NERtcCallbackEx callbackEx = getCallbackEx();
        if (callbackEx != null) {
            callbackEx.onFirstVideoDataReceived(uid);
        }
    }

    private void _lambda$onFirstVideoFrameDecoded$37(long uid, int width, int height) {
        NERtcCallbackEx callbackEx = getCallbackEx();
        if (callbackEx != null) {
            callbackEx.onFirstVideoFrameDecoded(uid, width, height);
        }
    }
}
