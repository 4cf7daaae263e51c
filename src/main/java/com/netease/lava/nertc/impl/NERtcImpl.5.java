/*
 * Handles a joined channel's failure and recovery paths, local audio mute and audio recovery after
 * a phone call, syncing the remote user list after a server sync, turning connection states into
 * callbacks, and releasing EGL and YUV resources. Work is passed between threads: engine and room
 * results are posted to the UI thread through mUIHandler or ThreadUtils, and postOnRoomThread runs
 * work on the shared room looper. mStatus, mCallbackStatus, mUserSelf and mUserSparseArray are the
 * state these paths share. postConnectStateChange stores the new state before posting the
 * callback, so state readers never lag behind the callback.
 */
package com.netease.lava.nertc.impl;

import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.LavaRtcPublishMediaInfo;
import com.netease.lava.api.model.LavaRtcUserInfo;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.base.util.LooperUtils;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.reporter.channel.LoginEvent;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcVersion;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.EglBase14;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;
import com.netease.lava.webrtc.YuvConverter;
import com.netease.lava.webrtc.m0;
import java.util.Set;

/**
 * RTC 主体实现类
 */
public class NERtcImpl extends NERtcEx implements
        ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver,
        NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {
    /**
     * 当前自己
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by user id; notifyUserListToSdk checks it against the server list to find
     * users who have left.
     */
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    /**
     * When this is null, postOnUI drops the runnable without running it.
     */
    private Handler mUIHandler;
    /**
     * The pending reconnect task; postReconnectRunnable cancels and unposts it before replacing
     * it, so that path queues at most one task.
     */
    private CancelableTask mReconnectRunnable;
    /**
     * RTC 底层引擎
     */
    private ILavaRtcEngine mRtcEngine;

    /**
     * 当前状态
     */
    private volatile int mStatus = 1;
    /**
     * {@link #mCallback} 回调状态
     */
    private volatile int mCallbackStatus;

    /**
     * 默认相机朝向
     */
    private int mCameraType = 1;
    /**
     * 服务器录制(音频，音视频)
     */
    private int mServerRecordMode;
    private boolean mServerRecordAudio = false;
    private boolean mServerRecordVideo = false;
    private boolean mServerRecordSpeaker = false;
    private boolean mAutoStartAudio = true;
    /**
     * 音视频模式切换
     */
    private int mChannelProfile = 0;
    /**
     * Passed as both time arguments to LoginEvent.commit when a channel-info request fails.
     */
    private long mSignalTimeElapsed;
    private String mMediaServer;
    /**
     * When true, restorePhone skips the speakerphone re-toggle.
     */
    private boolean mIsWiredHead;
    private RtcParameters mRtcParameters;
    private NERtcCallback mCallback;
    /**
     * Audio routing; restorePhone reconnects Bluetooth when this equals 3.
     */
    private int currentRouting = -1;

    private int serverType = 0;
    /**
     * Volatile because other threads read it; room id, user role, P2P mode and 1v1 mode all come
     * from here.
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();

    private String userCustomExtraInfo;

    /**
     * Created lazily by the pushExternalVideoFrame lambda and released and nulled by the
     * releaseEglHandler lambda.
     */
    private EglBase mEglBase;

    private Handler mEglHandler;

    private YuvConverter yuvConverter;


    /**
     * Reports serverCode as the join result with uid 0, then posts state 5 (Failed) with reason 10
     * (RequestChannelFailed) even when no callback is set.
     */
    private void _lambda$processGetChannelInfoFailedWhenJoin$7(int serverCode) {
        NERtcCallback callback = this.mCallback;
        if (callback != null) {
            callback.onJoinChannel(serverCode, rtcLoginParam.getRoomID(), 0L, mUserSelf.userId);
        }
        postConnectStateChange(5, 10);
    }

    /**
     * Does nothing on success; on failure it converts the engine code and posts Failed(5) with
     * reason JoinChannelFailed(11), but only when a callback is set.
     */
    private void _lambda$processGetChannelInfoSuccess$6(boolean success, int code, long channelId) {
        if (!success) {
            NERtcCallback callback = this.mCallback;
            if (callback != null) {
                callback.onJoinChannel(engineCodeToRtcCode(code), channelId, 0L, mUserSelf.userId);
                postConnectStateChange(5, 11);
            }
        }
    }

    private void _lambda$pushExternalVideoFrame$5(EGLContext context) {
        if (mEglBase == null) {
            // Only the first call builds the EGL base, sharing the given context; later contexts
            // are ignored until release. The dummy pbuffer surface plus makeCurrent give this
            // thread a current GL context with no window.
            mEglBase = m0.c(new EglBase14.Context(context), EglBase.CONFIG_PIXEL_BUFFER);
            mEglBase.createDummyPbufferSurface();
            mEglBase.makeCurrent();
        }
    }

    private void _lambda$releaseEglHandler$1() {
        if (mEglBase != null) {
            mEglBase.release();
            // Nulling after release lets a later pushExternalVideoFrame build a fresh EGL base.
            mEglBase = null;
        }
        // quitSafely lets messages already queued on the EGL looper finish before it stops.
        LooperUtils.quitSafely(mEglHandler);
        Trace.i("NERtcImpl", "release egl handler end");
    }

    private void _lambda$releaseExternalCapturer$4() {
        if (yuvConverter != null) {
            yuvConverter.release();
            yuvConverter = null;
        }
    }

    private void _lambda$releaseRender$9(IVideoRender render) {
        releaseRenderInternal(render);
    }

    /**
     * 手机状态恢复后的处理
     */
    private void _lambda$restorePhone$49(int state) {
        // Status 1 is the starting value and the value set again when a join fails; recovery is
        // skipped in that state and only a warning is logged.
        if (mRtcEngine != null && mStatus != 1) {
            if (!mIsWiredHead) {
                // 修正扬声器
                if (mUserSelf.isSpeakerphoneOn) {
                    Trace.i("NERtcImpl", "PhoneState Listener , reset setSpeakerphone On ");
                    // 模拟反转设置
                    mRtcEngine.setSpeakerphoneOn(false);
                    mRtcEngine.setSpeakerphoneOn(true);
                }
            }
            RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 0);
            if (audioInfo.isAudioStarted) {
                // Local audio restarts only for state 2, which the log marks as the call ending,
                // and only if main audio had been started.
                if (state == 2) {
                    Trace.i("NERtcImpl", "PhoneState Listener , call off, start audioDevice");
                    startLocalAudioInternal(audioInfo.audioType, "restorePhone");
                }
            }
            if (currentRouting == 3) {
                // 重启 蓝牙设备
                Trace.i("NERtcImpl", "PhoneState Listener , call off, try restart bluetooth");
                mRtcEngine.reconnectBlueTooth();
            }
        } else {
            Trace.w("NERtcImpl", "PhoneState Listener , status warring , " + mStatus);
        }
    }

    private int lavaVolumeToSdkVolume(int volume) {
        // Maps the engine range 0..255 to 0..100 with integer division, e.g. 255 -> 100 and 128 ->
        // 12800/255 = 50.
        return volume * 100 / 255;
    }


    /**
     * 主流与辅流 静音
     */
    private int muteLocalAudioStreamInternal(boolean mute, int type) {
        // Type 0 is the main audio stream and 1 is the sub stream.
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, type);
        // A repeated request with the same value returns 0 and never reaches the engine.
        if (audioInfo.isAudioMuted == mute) {
            Trace.w("NERtcImpl", "muteLocalAudioStreamInternal cancel because has already mute , type: " + type + ", mute:" + mute);
            return 0;
        }
        int sdkCode = 0;
        // The flag is stored before the status check, so a request made in an invalid status is
        // still recorded and returns 0.
        audioInfo.isAudioMuted = mute;
        if (isValidStatus()) {
            if (mute) {
                // Engine error codes pass through engineCodeToRtcCode before they are returned.
                int errCode = mRtcEngine.muteAudio(type);
                sdkCode = engineCodeToRtcCode(errCode);
            } else {
                int errCode = mRtcEngine.unMuteAudio(type);
                sdkCode = engineCodeToRtcCode(errCode);
            }
        } else {
            Trace.w("NERtcImpl", "cache muteLocalAudioStreamInternal , status : " + isValidStatus() + " , " +
                    "audio start :" + audioInfo.isAudioStarted + ", mute:" + mute + " , type: " + type);
        }
        return sdkCode;
    }

    /**
     * 是否需要 开启 输入设备
     */
    private boolean needRecordDevice() {
        // The input device is needed only for user role 0 when audio auto-start is on.
        return rtcLoginParam.getUserRole() == 0 && mAutoStartAudio;
    }

    /**
     * 同步 用户列表
     *
     * @param users 服务器返回的用户列表
     */
    private void notifyUserListToSdk(LavaRtcUserInfo[] users) {
        // A null or empty list returns early, so an empty server reply never evicts cached users.
        if (users == null) {
            return;
        }
        if (users.length == 0) {
            return;
        }

        // Server users indexed by id for the removal check below.
        LongSparseArray<LavaRtcUserInfo> rtcUserInfoSparseArray = new LongSparseArray<>();
        for (LavaRtcUserInfo userInfo : users) {
            // onUserJoin is called for every server user, including ones already cached.
            onUserJoin(userInfo.getUserID(), userInfo.getUserName());
            rtcUserInfoSparseArray.put(userInfo.getUserID(), userInfo);
        }
        // 先收集待移除用户，再逐个通知离开
        LongSparseArray<RtcUserInfo> removeMap = new LongSparseArray<>();
        // Users are collected first so the scan stays apart from userLeave, which per its log
        // removes the user from the cache.
        for (int i = 0; i < mUserSparseArray.size(); i++) {
            RtcUserInfo userInfo = mUserSparseArray.valueAt(i);
            // 服务器不存在该用户, 通知用户离开频道
            if (rtcUserInfoSparseArray.get(userInfo.userId) == null) {
                removeMap.put(userInfo.userId, userInfo);
            }
        }
        for (int i = 0, length = removeMap.size(); i < length; i++) {
            RtcUserInfo userInfo = removeMap.valueAt(i);
            Trace.i("NERtcImpl", "onSyncFinished user: " + userInfo.userId + " not in server so remove cache and call onUserLeave");
            // Departures found during sync are reported with reason 0.
            userLeave(userInfo.userId, 0);
        }
        // 同步各用户已发布的音视频流状态
        for (LavaRtcUserInfo userInfo : users) {
            long userId = userInfo.getUserID();
            for (LavaRtcPublishMediaInfo mediaInfo : userInfo.getPublishMediaInfo()) {
                int mediaType = mediaInfo.getMediaType();
                // Types 0 and 4 are audio, mapped to audioType 0 and 1; types 1 to 3 are video;
                // any other type is ignored.
                if (mediaType == 0 || mediaType == 4) {
                    // 主音频流 or 辅音频流
                    int audioType = mediaType == 0 ? 0 : 1;
                    onUserAudioStart(userId, audioType, mediaInfo.isAslEnabled());

                    // The mute is applied after the start, so the user ends up started but muted.
                    if (mediaInfo.isMuted()) {
                        onUserAudioMute(userId, audioType);
                    }
                } else if (mediaType == 1 || mediaType == 2 || mediaType == 3) {
                    // 视频流
                    onUserVideoStart(userId, mediaInfo.getSourceId(), mediaInfo.getVideoProfile());
                    if (mediaInfo.isMuted()) {
                        onUserVideoMute(userId, mediaInfo.getSourceId());
                    }
                }
            }
        }
    }

    /**
     * 错误处理，可选上报后在 UI 线程回调
     */
    private void onError(final int reason, boolean reportLogin) {
        // 核心上报
        if (reportLogin) {
            // The reason is reported as its decimal string, e.g. 30001 -> "30001".
            FunctionEvent.commit(FunctionEvent.FUNCTION_ON_ERROR, true, String.valueOf(reason));
        }
        postOnUI(() -> _lambda$onError$3(reason));
    }


    /**
     * 服务器配置返回码映射到回调码
     *
     * @param event 服务器配置解析结果
     */
    private int parseConfigCode(RtcServerConfigParser event) {
        // A missing parse result counts as 500.
        if (event == null) {
            return 500;
        } else {
            // Only 200 is mapped (to 0); every other code is returned unchanged, e.g. 403 stays
            // 403.
            if (event.getCode() == 200) {
                // 成功
                return 0;
            } else if (event.getCode() == 600) {
                return 600;
            } else if (event.getCode() == 403) {
                return 403;
            } else if (event.getCode() == 414) {
                return 414;
            } else {
                return event.getCode();
            }
        }

    }

    private int parseVideoType(String mediaTypeStr) {
        // Calling equals on the literal makes a null input fall through to 0.
        if ("screen-share-default".equals(mediaTypeStr)) {
            //屏幕共享流
            return 2;
        } else if ("video-default".equals(mediaTypeStr) || "video-external-default".equals(mediaTypeStr)) {
            //视频流
            return 1;
        } else {
            //其他
            return 0;
        }
    }


    /**
     * 首先更新状态，再在 UI 线程回调状态变化
     */
    private void postConnectStateChange(int state, int reason) {
        // mCallbackStatus is volatile and set before the post, so other threads see the new state
        // even before the UI callback runs.
        this.mCallbackStatus = state;
        ThreadUtils.runOnUiThread(() -> _lambda$postConnectStateChange$19(state, reason));
    }

    private void _lambda$postConnectStateChange$19(int state, int reason) {
        // With no extended callback set, the change is neither logged nor delivered.
        NERtcCallbackEx callbackEx = getCallbackEx();
        if (callbackEx != null) {
            String strState;
            switch (state) {
                case 1:
                    strState = "Disconnected";
                    break;
                case 2:
                    strState = "Connecting";
                    break;
                case 3:
                    strState = "Connected";
                    break;
                case 4:
                    strState = "Reconnecting";
                    break;
                case 5:
                    strState = "Failed";
                    break;
                default:
                    strState = "UnKnown";
            }
            // e.g. state 5 gives "Failed(5)"; unmapped values give "UnKnown(n)".
            strState = strState + "(" + state + ")";

            String strReason;
            switch (reason) {
                case 1:
                    strReason = "LeaveChannel";
                    break;
                case 2:
                    strReason = "ChannelClosed";
                    break;
                case 3:
                    strReason = "ServerKicked";
                    break;
                case 4:
                    strReason = "TimeOut";
                    break;
                case 5:
                    strReason = "JoinChannel";
                    break;
                case 6:
                    strReason = "JoinSucceed";
                    break;
                case 7:
                    strReason = "ReJoinSucceed";
                    break;
                case 8:
                    strReason = "MediaConnectionDisconnected";
                    break;
                case 9:
                    strReason = "SignalDisconnected";
                    break;
                case 10:
                    strReason = "RequestChannelFailed";
                    break;
                case 11:
                    strReason = "JoinChannelFailed";
                    break;
                default:
                    strReason = "UnKnown";
            }
            // e.g. reason 10 gives "RequestChannelFailed(10)".
            strReason = strReason + "(" + reason + ")";
            Trace.i("NERtcImpl", "call onConnectionStateChanged state: " + strState + " reason: " + strReason);
            callbackEx.onConnectionStateChanged(state, reason);
        }
    }

    private void postOnRoomThread(Runnable runnable) {
        Looper looper = SharedThread.getRoom().getHandler().getLooper();
        // On the room thread the task runs inline, keeping it in order with the caller; from any
        // other thread it is posted to the room handler.
        if (looper.getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            SharedThread.getRoom().getHandler().post(runnable);
        }
    }

    /**
     * 通过 mUIHandler 投递到 UI 线程
     */
    private void postOnUI(Runnable runnable) {
        // Reading the field once means a concurrent reset cannot null it between the check and the
        // post.
        Handler handler = this.mUIHandler;
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * 取消旧的重连任务并投递新的重连任务
     */
    private void postReconnectRunnable(int delay) {
        if (mReconnectRunnable != null) {
            // Cancelling and then removing it means a task that is already dequeued and one still
            // queued both stop.
            mReconnectRunnable.cancel();
            removeCallbacksOnUI(mReconnectRunnable);
        }
        // The delay is handed to ReconnectRunnable; the post itself is immediate.
        mReconnectRunnable = new ReconnectRunnable("Reconnect", delay);
        postOnUI(mReconnectRunnable);
    }

    /**
     * 打印 nertc 版本信息
     */
    private void printNERTCInfo() {
        NERtcVersion ver = NERtc.version();
        Trace.w("NERtcImpl", "nertc: {ver:" + ver.versionName + "." + ver.versionCode + ", rev:" + ver.buildRevision
                + ", branch:" + ver.buildBranch + ", date:" + ver.buildDate + ", host:" + ver.buildHost
                + ", type:" + ver.buildType + ", env:" + ver.serverEnv + "}");
        Trace.i("NERtcImpl", "submodules: {lava:" + ver.engineRevision + "}");
    }

    /**
     * 打印设置参数
     */
    private void printParams() {
        // Returns quietly when no parameters exist or none are set.
        if (mRtcParameters == null) {
            return;
        }
        Set<String> keys = mRtcParameters.keys();
        if (keys.isEmpty()) {
            return;
        }
        for (String key : keys) {
            String keyStr = key;
            // Only the logged key is upper-cased; the lookup below still uses the original key.
            keyStr = keyStr.toUpperCase();
            Trace.i("NERtcImpl", "set parameter: [" + keyStr + ", " + mRtcParameters.getObject(key) + "]");
        }
    }

    /**
     * Failure path for a join whose channel-info request failed: the status is reset, the login
     * event is reported, and then the UI-thread join callback and Failed state follow.
     */
    private void processGetChannelInfoFailedWhenJoin(String channelName, int serverCode, int result, String reason) {
        // The current network type goes into the login report.
        NetworkMonitorAutoDetect.ConnectionType type = NetworkMonitor.getInstance().getCurrentConnectionType();
        // Going back to status 1 makes restorePhone and other status checks treat the engine as
        // not joined.
        mStatus = 1;
        // The elapsed signal time fills both time arguments; the 0L and false slots take fixed
        // values for this failure path.
        LoginEvent.commit(mMediaServer, !rtcLoginParam.isP2pMode(), mServerRecordAudio, mServerRecordVideo, mServerRecordSpeaker, mServerRecordMode, serverCode, mSignalTimeElapsed, mSignalTimeElapsed, type, mChannelProfile, mCameraType, serverType, 0L, false, rtcLoginParam.isEnable1V1Mode(), reason, result, userCustomExtraInfo);
        postOnUI(() -> _lambda$processGetChannelInfoFailedWhenJoin$7(serverCode));
    }
}
