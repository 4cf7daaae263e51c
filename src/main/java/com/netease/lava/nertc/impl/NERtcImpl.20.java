/*
 * Wraps an ILavaRtcEngine behind the NERtcEx API and keeps the session state that gates each call:
 * mStatus, rtcLoginParam, the local user record mUserSelf and the relay list. Public methods check
 * the state and engine first and return integer codes, and several of them report each call
 * through PluginManager. Slow work such as relay updates and reconnect attempts runs as
 * CancelableTask objects on the room thread. Those tasks recheck cancellation and status before
 * they touch the engine, and app callbacks are posted through the UI handler. A phone-state
 * listener stops local audio when a call goes off hook and restores it when the line goes idle.
 */
package com.netease.lava.nertc.impl;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoCapturer;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.IVideoSnapShot;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCMediaRelayParam;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.util.NativeLibLoader;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.http.HttpStack;
import com.netease.lava.nertc.impl.live.LiveTaskHelper;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.interact.UploadFileRequest;
import com.netease.lava.nertc.interact.UploadType;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.RendererCommon;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance exists, built by SingletonHolder, because the constructor is private; it
 * receives engine sink, stats, audio device, network and focus callbacks itself.
 */
public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
     ILavaRTCAudioDeviceObserver,
     NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback,
     ILavaRTCStatsReportCallback {

    /**
     * Methods here treat a null engine as unavailable and return 30005 or skip the engine call.
     */
    private ILavaRtcEngine mRtcEngine;
    private NERtcOption mOption;
    /**
     * 登录频道传入的参数
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();
    /**
     * 当前SDK的状态：1 初始，2 加入中，3 已加入，5 重连中
     */
    private volatile int mStatus = 1;
    /**
     * postOnUI drops the runnable when this handler is null, so app callbacks are lost rather than
     * failing.
     */
    private Handler mUIHandler;
    private RtcCameraParam mCameraParam;
    /**
     * When set, switchCamera refuses to run, since the camera is not the capture source.
     */
    private IVideoCapturer mExternalCapturer;

    /**
     * Flipped only after a successful switch, and combined with mLocalFrontPreviewMirror to decide
     * whether the local render is mirrored.
     */
    private boolean mFrontCamera = true;
    private boolean mLocalFrontPreviewMirror = true;
    //dump抓取 状态标识
    private boolean mCalledAudioDump = false;
    //server重连机制的基础数据
    private int tryServerIndex = 0;

    /**
     * 尝试重连某一个server的次数
     */
    private int tryCount = 0;
    /**
     * When true, switchChannel is rejected with 30004.
     */
    private boolean userEnable1V1Mode = false;
    private String mDumpPath;
    /**
     * Passed unchanged to LiveTaskHelper with the room ID for live stream updates.
     */
    private String mRoomServerToken;

    /**
     * Copied from the running ReconnectRunnable's reason just before it calls joinRoom.
     */
    private volatile int rejoinReason;
    /**
     * 开始进行重连的时间
     */
    private long mReconnectStartTime;

    /**
     * Holds the latest pending relay update, so that a newer update can cancel it.
     */
    private CancelableTask updateMediaRelayTask;

    /**
     * Local user state: preview flag, speakerphone flag and per-stream audio and video info.
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();

    /**
     * updateChannelMediaRelay returns 30110 until this is true.
     */
    private boolean channelMediaRelayStarted = false;
    /**
     * Rebuilt on the room thread by each relay update task, then handed to the engine as one list.
     */
    ArrayList<RTCMediaRelayParam> mMediaRelayInfo = new ArrayList<>();
    /**
     * Last call state the listener saw; it starts at 0, which equals
     * TelephonyManager.CALL_STATE_IDLE, so an idle event before any call triggers no restore.
     */
    private int mPhoneState = 0;

    @Override
    public int switchCamera() {
        Trace.i("NERtcImpl", "switchCamera");
        // Preset to 30005, so a null engine falls through and returns that code.
        int rc = 30005;
        if (mRtcEngine != null) {
            if (mExternalCapturer != null) {
                Trace.w("NERtcImpl", "switchCamera in externalVideoSource mode so cancel");
                rc = 30005;
                PluginManager.reportApiEvent("switchCamera", rc);
                return engineCodeToRtcCode(rc);
            }
            // While joining, a switch is refused before any video info is read.
            if (mStatus == 2) {
                Trace.w("NERtcImpl", "switchCamera on joining so cancel");
                rc = 30005;
                PluginManager.reportApiEvent("switchCamera", rc);
                return engineCodeToRtcCode(rc);
            }
            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
            // When joined, the engine switches a published camera. Otherwise only a running
            // preview can be switched, and it is restarted on the other camera.
            if (mStatus == 3) {
                if (videoInfo.isVideoStarted) {
                    rc  = mRtcEngine.switchCamera();
                } else {
                    Trace.w("NERtcImpl", "switchCamera video not started so cancel");
                    rc = 30005;
                    PluginManager.reportApiEvent("switchCamera", rc);
                    return engineCodeToRtcCode(rc);
                }
            } else {
                if (!mUserSelf.isVideoPreview) {
                    Trace.w("NERtcImpl", "switchCamera preview not started so cancel");
                    rc = 30005;
                    PluginManager.reportApiEvent("switchCamera", rc);
                    return engineCodeToRtcCode(rc);
                }
                // The preview is stopped first and restarted with !mFrontCamera; the flag is
                // flipped only afterwards, so this argument names the target camera.
                mRtcEngine.stopPreview();
                rc = mRtcEngine.startPreview(
                    !mFrontCamera,
                    videoInfo.pubProfile);
            }
            // Example: front camera is true and the switch returns 0, so the flag becomes false
            // and the render below is no longer mirrored.
            if (rc == 0) {
                mFrontCamera = !mFrontCamera;
            }
            IVideoRender render = videoInfo.videoRender;
            if (render != null) {
                mRtcEngine.setLocalVideoRender(render);
                // The render is mirrored only when the mirror setting is on and the front camera
                // is active.
                render.setMirror(mLocalFrontPreviewMirror && mFrontCamera);
            }
            // The cached camera parameters are dropped after every switch attempt that reaches the
            // engine.
            mCameraParam = null;
        }
        PluginManager.reportApiEvent("switchCamera", rc);
        return engineCodeToRtcCode(rc);
    }

    @Override
    public int switchChannel(String token, final String roomName) {
        int code;
        // The checks run in order and the first failure sets the code. For example, a joined
        // audience member asking for the room it is already in gets 30100.
        if (TextUtils.isEmpty(roomName)) {
            code = 30003;
        } else if (mStatus != 3) {
            code = 30109;
        } else if (!isAudience()) {
            code = 403;
        } else if (roomName.equals(rtcLoginParam.getRoomName())) {
            code = 30100;
        } else if (userEnable1V1Mode) {
            code = 30004;
        } else {
            code = 0;
        }

        Trace.i("NERtcImpl", "switchChannel , name : " + roomName + " , ret : " + code);
        // Only a code of 0 starts the switch, using the current local uid; the event with the room
        // name is reported either way.
        if (code == 0) {
            switchChannelImpl(token, roomName, GlobalRef.localUid);
        }
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("cname", roomName);
        PluginManager.reportApiEvent("switchChannel", code, extra);
        return code;
    }

    @Override
    public int takeLocalSnapshot(final NERtcVideoStreamType streamType, final NERtcTakeSnapshotCallback callback) {
        Trace.i("NERtcImpl", "takeLocalSnapshot streamType: " + streamType + " callback: " + callback);
        if(mRtcEngine == null) {
            Trace.e("NERtcImpl", "takeLocalSnapshot failed rtcEngine is null");
            return 30005;
        }
        // The main type maps to the camera stream info; any other type maps to the screen-share
        // info.
        RtcUserInfo.VideoInfo info = getVideoInfo(mUserSelf, streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ?
            "video-default" : "screen-share-default");
        // An active preview is enough even if nothing is published. A return of 0 means only that
        // the request was queued; the image arrives later through snapshot with the local flag
        // set.
        if (mUserSelf.isVideoPreview || info.isVideoStarted) {
            mRtcEngine.takeSnapshot(0, info.sourceId, new IVideoSnapShot() {
                @Override
                public void onSnapShot(ByteBuffer data, int width, int height, int orientation) {
                    snapshot(data, width, height, orientation, callback, true);
                }
            });
        } else {
            Trace.e("NERtcImpl", "takeLocalSnapshot video not started!");
            return 30005;
        }
        return 0;
    }

    @Override
    public int takeRemoteSnapshot(final long uid, final NERtcVideoStreamType streamType, final NERtcTakeSnapshotCallback callback) {
        Trace.i("NERtcImpl", "takeRemoteSnapshot uid: " + uid + " streamType: " + streamType + " callback: " + callback);
        if(mRtcEngine == null) {
            Trace.e("NERtcImpl", "takeRemoteSnapshot failed rtcEngine is null");
            return 30005;
        }
        // findVideoInfo returns null for an unknown user or stream, and that case returns 30005
        // like an unstarted stream.
        RtcUserInfo.VideoInfo info = findVideoInfo(uid, parseVideoType(
            streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default"));
        if (info != null && info.isVideoStarted) {
            mRtcEngine.takeSnapshot(uid, info.sourceId, new IVideoSnapShot() {
                @Override
                public void onSnapShot(ByteBuffer data, int width, int height, int orientation) {
                    snapshot(data, width, height, orientation, callback, false);
                }
            });
            return 0;
        } else {
            Trace.e("NERtcImpl", "takeRemoteSnapshot video not started!");
            return 30005;
        }
    }

    @Override
    public int updateChannelMediaRelay(final NERtcMediaRelayParam.ChannelMediaRelayConfiguration channelMediaRelayConfiguration) {
        // Rejected before the configuration is read, so no relay event with names is reported in
        // this case.
        if (!channelMediaRelayStarted) {
            PluginManager.reportApiEvent("updateChannelMediaRelay", 30110, null);
            return 30110;
        }
        final Map<String, NERtcMediaRelayParam.ChannelMediaRelayInfo> newRelay = channelMediaRelayConfiguration.getDstMediaInfo();
        int ret = 0;
        // Order of checks: an empty destination map gives 30003, then a non-joined status or null
        // engine gives 30005. A return of 0 means only that the task was queued.
        if (newRelay.isEmpty()) {
            ret = 30003;
        } else if (mStatus != 3) {
            Trace.e("NERtcImpl", "updateChannelMediaRelay error: statue illegal!");
            ret = 30005;
        } else if(mRtcEngine != null) {
            final NERtcCallbackEx callbackEx = getCallbackEx();
            // A pending earlier update is canceled so that only the newest configuration reaches
            // the engine.
            if (updateMediaRelayTask != null) {
                updateMediaRelayTask.cancel();
            }
            // The list is cleared and refilled on the room thread by this task. The task is
            // kept in updateMediaRelayTask so a later call or a leave can cancel it before it
            // reaches the engine.
            postOnRoomThread(updateMediaRelayTask = new CancelableTask("updateChannelMediaRelay") {
                @Override
                public void action() {
                    // Cleared first so the list holds only this update's destinations.
                    mMediaRelayInfo.clear();
                    // State 1 is announced for the current room before any destination is queried.
                    postOnUI(() -> {
                        if (callbackEx != null) {
                            callbackEx.onMediaRelayStatesChange(1, rtcLoginParam.getRoomName());
                            callbackEx.onMediaRelayReceiveEvent(1, 0, rtcLoginParam.getRoomName());
                        }
                    });
                    for (String key : newRelay.keySet()) {
                        NERtcMediaRelayParam.ChannelMediaRelayInfo info = newRelay.get(key);
                        // Each destination's channel info is fetched one after another on the room
                        // thread.
                        HttpStack.HttpStackResponse response = getChannelInfo(info.getChannelToken(), info.getChannelName(), tryGetLocalUid(info.getChannelUid()));
                        Trace.i("NERtcImpl", "updateChannelMediaRelay get response: " + response);
                        final int mediaRelayErrorCode;
                        RtcServerConfigParser parser = null;
                        // A null response maps to 408, a non-200 status to 500, and otherwise the
                        // parsed config decides the code.
                        if (response == null) {
                            Trace.e("NERtcImpl", "updateChannelMediaRelay request error response is null ");
                            mediaRelayErrorCode = 408;
                        } else if (response.code != 200) {
                            Trace.e("NERtcImpl", "updateChannelMediaRelay request error http failed -> " + response.code);
                            mediaRelayErrorCode = 500;
                        } else {
                            parser = parserChannelInfo(response);
                            mediaRelayErrorCode = parseConfigCode(parser);

                        }
                        // Rechecked after each network call because a leave or a newer update may
                        // have happened meanwhile. Returning here leaves the engine's relay
                        // unchanged.
                        if (isCanceled() || mStatus != 3) {
                            Trace.w("NERtcImpl", "update media relay get channel info success , but task cancel");
                            return;
                        }
                        // A failed destination reports state 3 and event 100 with its own code
                        // while the loop continues. Example: of two destinations, one answering
                        // HTTP 404 reports 500 and the other is still added.
                        if (parser != null && mediaRelayErrorCode == 0) {
                            RTCMediaRelayParam rtcMediaRelayParam = new RTCMediaRelayParam();
                            rtcMediaRelayParam.setRoomID(parser.getConfig().channel);
                            rtcMediaRelayParam.setRoomName(info.getChannelName());
                            rtcMediaRelayParam.setToken(parser.getConfig().token);
                            rtcMediaRelayParam.setUserID(tryGetLocalUid(info.getChannelUid()));
                            mMediaRelayInfo.add(rtcMediaRelayParam);
                        } else {
                            postOnUI(() -> {
                                if (callbackEx != null) {
                                    callbackEx.onMediaRelayStatesChange(3, info.getChannelName());
                                    callbackEx.onMediaRelayReceiveEvent(100, mediaRelayErrorCode, info.getChannelName());
                                }
                            });
                        }
                    }
                    // A final check before the engine is handed the collected list.
                    if (isCanceled() || mStatus != 3) {
                        Trace.w("NERtcImpl", "pending update media relay get channel info success , but task cancel");
                        return;
                    }
                    mRtcEngine.updateMediaRelay(mMediaRelayInfo);
                }
            });
        } else {
            Trace.e("NERtcImpl", "updateChannelMediaRelay error: engine is null");
            ret = 30005;
        }
        HashMap<String, Object> extra = new HashMap<>();
        String names = "";
        // Each key is followed by a space, so keys "a" and "b" give "a b ".
        for (String key : newRelay.keySet()) {
            names += key;
            names += " ";
        }
        extra.put("cnames", names);
        PluginManager.reportApiEvent("updateChannelMediaRelay", ret, extra);
        return ret;
    }

    @Override
    public int updateLiveStreamTask(NERtcLiveStreamTaskInfo liveStreamTask, UpdateLiveTaskCallback callBack) {
        // The code found here does not stop the call. LiveTaskHelper receives it with the request
        // data, and its result is returned.
        int ret = 0;
        // Checked in order: invalid status, then P2P mode (both 30005), then the audience role
        // (403).
        if (!isValidStatus()) {
            Trace.e("NERtcImpl", "updateLiveStreamTask  ERR_INVALID_OPERATION");
            ret = 30005;
        } else {
            if (rtcLoginParam.isP2pMode()) {
                Trace.e("NERtcImpl", "updateLiveStreamTask  p2p mode");
                ret = 30005;
            } else {
                if (isAudience()) {
                    Trace.e("NERtcImpl", "updateLiveStreamTask  role error , current is audience ");
                    ret = 403;
                }
            }
        }
        return LiveTaskHelper.updateLiveStreamTask(getRoomServerUrl(), ret, mRoomServerToken, rtcLoginParam.getRoomID(), liveStreamTask, callBack);
    }

    @Override
    public void uploadSdkInfo() {
        Trace.i("NERtcImpl", "uploadSdkInfo");
        // The log directory is always uploaded, tagged with the current channel and local uid.
        UploadFileRequest.commit(mOption.logDir, UploadType.LOG, GlobalRef.channelId, GlobalRef.localUid);
        if (mCalledAudioDump) {
            UploadFileRequest.commit(mDumpPath, UploadType.AUDIO_DUMP, GlobalRef.channelId, GlobalRef.localUid);
        }
        PluginManager.reportApiEvent("uploadSdkInfo", 0);
    }

    private NERtcImpl() {
        // The native library is loaded once, when SingletonHolder creates the instance, before any
        // engine use.
        NativeLibLoader.loadLibrary("nertc_sdk");
    }

    private void postOnUI(Runnable r, int timeout) {
        if (mUIHandler != null) {
            // The runnable runs on the handler's thread after the given delay in milliseconds.
            mUIHandler.postDelayed(r, timeout);
        }
    }

    @Override
    public int sendSEIMsg(final String msg) {
        // Every call is counted, including ones rejected below.
        ApiCounter.addCount(ApiCounter.INDEX_sendSEIMsg);
        if (StringUtils.isEmpty(msg)) {
            Trace.e("NERtcImpl", "sendSEIMsg ENGINE_ERROR_INVALID_PARAM");
            return 30003;
        }
        if (!isValidStatus()) {
            Trace.e("NERtcImpl", "sendSEIMsg ERR_INVALID_OPERATION");
            return 30005;
        }
        // Reached only after the message and status checks pass; the engine's code is returned as
        // is.
        return mRtcEngine.sendSEIMsg(msg, false);
    }

    @Override
    public void onAsyncCallFinish(int callHandle, int code, long channelId, Object errorStringMsg) {

    }

    @Override
    public void onStatsReport(String jsonAudioVideo) {
    }

    /**
     * Stores the new state after each event, so the idle branch restores only on a change from a
     * non-idle state and passes that earlier state to restorePhone.
     */
    class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (mRtcEngine != null && mPhoneState != TelephonyManager.CALL_STATE_IDLE) {
                        Trace.i("NERtcImpl", "PhoneState Listener , call off, reset speakerphoneOn after 2000ms");
                        restorePhone(mPhoneState);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Trace.i("NERtcImpl", "PhoneState Listener , ringing : " + incomingNumber);
                    break;
                // When a call goes off hook, local audio of type 0 is stopped, but only if it was
                // started, with a reason naming this event.
                case TelephonyManager.CALL_STATE_OFFHOOK:

                    Trace.i("NERtcImpl", "PhoneState Listener , off hook : " + incomingNumber);
                    RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 0);
                    if (mRtcEngine != null && audioInfo.isAudioStarted) {
                        Trace.i("NERtcImpl", "PhoneState Listener , call off, stop audioDevice");
                        stopLocalAudioInternal(audioInfo.audioType, "PhoneState#CALL_STATE_OFFHOOK");
                    }
                    break;

                default:
                    break;
            }
            mPhoneState = state;
        }
    }

    /**
     * Each run makes one reconnect attempt; tryCount counts the attempts.
     */
    private class ReconnectRunnable extends CancelableTask {

        private int reconnectReason;

        public ReconnectRunnable(String tag, int reconnectReason) {
            super(tag);
            this.reconnectReason = reconnectReason;
        }

        @Override
        public void action() {
            if (mRtcEngine == null) {
                Trace.w("NERtcImpl", "ReconnectRunnable but mRtcEngine is null ");
                return;
            }
            // The app hears onReconnectingStart only when not already reconnecting, that is, on
            // the first attempt.
            if (mStatus != 5) {
                NERtcCallbackEx callbackEx = getCallbackEx();
                if (callbackEx != null) {
                    Trace.i("NERtcImpl", "start reconnect call onReconnectingStart to app");
                    callbackEx.onReconnectingStart();
                }
            }
            // The index is saved before updateServerParam(false) advances it, so the log shows
            // both the index used and the next one.
            int count = tryServerIndex;
            updateServerParam(false);
            // The attempt is abandoned if the status has moved to 1 or 4 or the engine is gone.
            if (mStatus == 4 || mStatus == 1
                || mRtcEngine == null) {
                Trace.w("NERtcImpl", "almost to join or switch , but stats is :" + mStatus);
                return;
            }
            // Cancellation is checked last, right before the status is changed.
            if (isCanceled()) {
                Trace.w("NERtcImpl", "almost reconnect , but task canceled ");
                return;
            }
            // The status and reason are set before joinRoom is called.
            mStatus = 5;
            rejoinReason = reconnectReason;
            int ret = mRtcEngine.joinRoom(rtcLoginParam);
            // The speakerphone choice is applied again after each join attempt.
            mRtcEngine.setSpeakerphoneOn(mUserSelf.isSpeakerphoneOn);
            Trace.i("NERtcImpl", "ReconnectRunnable  , use index : " + count + " , next index: " + tryServerIndex
                + " , count: " + tryCount + " , ret : " + ret + " , reason : " + rejoinReason);
            // A failed join with no retries left reports disconnect 30015 at once. While retries
            // remain, the reconnect start time is reset instead.
            if (ret != 0 && isServerRetryUseUp()) {
                //重试结束后立刻回调
                callOnDisconnect(30015);
            } else if (!isServerRetryUseUp()) {
                mReconnectStartTime = System.currentTimeMillis();
            }
            tryCount++;
        }
    }

    /**
     * Saves render frame rates into the matching stream's video info, which is looked up lazily.
     */
    private class NERtcRendererEvents implements RendererCommon.RendererEvents {
        private final long uid;
        private final int videoType;
        private RtcUserInfo.VideoInfo videoInfo;

        public NERtcRendererEvents(long uid, int videoType) {
            this.uid = uid;
            this.videoType = videoType;
        }

        @Override
        public void onFirstFrameRendered() {

        }

        @Override
        public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

        }

        @Override
        public void onReceivedFps(int fps) {
            // The lookup is retried on each callback until the stream's info exists; after that it
            // is reused.
            if (videoInfo == null) {
                videoInfo = findVideoInfo(uid, videoType);
            }
            if (videoInfo != null) {
                videoInfo.toRenderFps = fps;
            }
        }

        @Override
        public void onRendererFps(int fps) {
            if (videoInfo == null) {
                videoInfo = findVideoInfo(uid, videoType);
            }
            if (videoInfo != null) {
                videoInfo.renderFps = fps;
            }
        }
    }

    /**
     * The instance is created the first time this holder class is used, and the JVM's class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        static NERtcImpl instance = new NERtcImpl();
    }
}
