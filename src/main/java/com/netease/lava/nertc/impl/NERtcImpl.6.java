/*
 * Fragment of the SDK's engine wrapper that finishes a join or channel switch once server channel
 * info arrives, re-publishes and re-subscribes media, rejoins after a disconnect, and releases the
 * external capture path. processGetChannelInfoSuccess turns the parsed server config into engine
 * settings: clock offset, assigned uid, compat and QUIC options, relay servers, recording and
 * audio processing. It then calls joinRoom or switchChannel, and on failure reports to the UI
 * thread. reJoinInternal reuses the same rtcLoginParam and cached mRecordParam filled in by that
 * method, so it depends on a prior successful channel info pass. Status checks against the
 * volatile mStatus guard every entry point, since other threads can change it.
 */
package com.netease.lava.nertc.impl;
import android.os.Handler;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoCapturer;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.LavaRtcPublishMediaInfo;
import com.netease.lava.api.model.LavaRtcUserInfo;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCCompatParam;
import com.netease.lava.api.model.RTCIceServerParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCRecordParam;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioAdapter;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioProcessAdapter;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.RtcLogTrace;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcNetworkProxy;
import com.netease.lava.nertc.sdk.audio.NERtcAudioExternalFrame;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts at once as the public SDK object and as the sink, stats, audio-device, network, focus and
 * stats-report observer for the engine it wraps, so engine callbacks land on this same instance
 * and its shared fields.
 */
public class NERtcImpl extends NERtcEx implements
        ILavaRTCEngineSink,
        ILavaRTCStatsObserver,
        ILavaRTCAudioDeviceObserver,
        NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

    private ILavaRtcEngine mRtcEngine;

    private NERtcLavaAudioAdapter.NERtcAudioFrameWrapper mAudioFrameObserver;

    private NERtcLavaAudioProcessAdapter.NERtcAudioProcessObserverWrapper mAudioProcessObserver;

    private NERtcNetworkProxy mNetworkProxy = null;

    /**
     * Local user state, including per-stream started/muted flags that publishMediaAuto and
     * pushExternalAudioFrameInternal consult.
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by uid; entries are created or reset by
     * recvNewUserListTrySubscribeMediaAuto.
     */
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    /**
     * Written from more than one thread; the values 1, 4 and 5 are what the guards in this code
     * test for.
     */
    private volatile int mStatus = 1;
    private String mRoomServerToken;
    private RtcConfig rtcConfig;

    private RtcCameraParam mCameraParam;

    private boolean mFrontCamera = true;
    private boolean mLocalFrontPreviewMirror = true;
    private int mServerRecordMode;
    private boolean mLiveMode = false;
    private boolean mServerRecordAudio = false;
    private boolean mServerRecordVideo = false;
    private boolean mServerRecordSpeaker = false;
    private boolean mAutoStartVideo = false;
    private boolean mAutoStartAudio = true;
    private boolean mAutoSubscribeAudio = true;
    private boolean mASLEnable = true;
    private boolean mAudioBluetoothSCO = true;
    private String mSwitchChannelName;

    /**
     * Local clock minus the estimated server clock, computed in processGetChannelInfoSuccess.
     */
    private volatile long ntpTimeOffset;
    private volatile int rejoinReason;

    private RtcLogTrace mRtcLogTrace = null;

    private int mVideoPubMode = 1;

    private int mChannelProfile = 0;

    private final Object mExternalLock = new Object();
    private IVideoCapturer mExternalCapturer;
    private boolean mIsExternalVideoSourceSetFormat = false;

    private byte[] mExternalI420Buffer;

    private RTCRecordParam mRecordParam;
    private boolean mIsEnableAEC = true;
    private boolean mIsEnableAGC = true;
    private boolean mIsEnableNS = true;
    private boolean mIsAiNSEnable = false;

    /**
     * Both reset to 0 each time channel info succeeds.
     */
    private int tryServerIndex = 0;
    private int tryCount = 0;
    /**
     * Stays true unless compat config explicitly turns QUIC off; a forced QUIC server sets it back
     * to true.
     */
    private boolean useQuicConfig = true;

    private RTCCompatParam mCompatParam;

    private RTCAudioProcessingParam mCompatAPMParams;

    /**
     * When set, these override the server-provided media and QUIC server lists.
     */
    private String mForceMediaServer;
    private String mForceQuicServer;

    /**
     * Holds uid, user name and server time offset; reJoinInternal passes the same object to
     * joinRoom again.
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();

    private Handler mEglHandler;

    private void processGetChannelInfoSuccess(String switchChannelName, long uid, RtcServerConfigParser serverConfigParser, boolean switchChannel, CancelableTask task) {
        // mStatus 4 or 1 or a missing engine means the channel info is stale, so nothing from it
        // is applied.
        if (mStatus == 4 || mStatus == 1 || mRtcEngine == null) {
            Trace.w("NERtcImpl", "get channel info success , but stats is :" + mStatus);
            return;
        }

        if (task != null && task.isCanceled()) {
            Trace.w("NERtcImpl", "get channel info success , but task cancel , task : " + task.getTaskId());
            return;
        }

        // Stored even on a switch, so the rejoin path and later calls see the newest server
        // config.
        rtcConfig = serverConfigParser.getConfig();

        boolean useRelayServer = true;

        // A switch goes through the relay path unless the server config disables switchChannelOn;
        // then only the token is updated.
        if (switchChannel && !serverConfigParser.getConfig().switchChannelOn) {
            useRelayServer = false;
        }

        tryServerIndex = 0;
        tryCount = 0;
        //同步时间
        long t = System.currentTimeMillis();
        // Round trip minus the server's own t2..t3 span, halved, estimates one-way delay; e.g.
        // t1=1000, t2=5000, t3=5010, now=1100 gives (100-10)/2=45, t4=5055, ntpTimeOffset=-3955,
        // server offset +3955.
        long t2 = (t - rtcConfig.t1) - (rtcConfig.t3 - rtcConfig.t2);
        t2 /= 2;
        long t4 = rtcConfig.t3 + t2;
        ntpTimeOffset = t - t4;

        PluginManager.setServerStartTime(t4);

        rtcLoginParam.setServerTimeOffset(t4 - t);

        mRoomServerToken = rtcConfig.roomServerToken;

        // A uid of 0 means the caller let the server assign one, so the server's userId becomes
        // the local uid everywhere.
        if (uid == 0) {
            uid = rtcConfig.userId;
            GlobalRef.localUid = uid;
            mUserSelf.userId = uid;

            rtcLoginParam.setUserID(uid);
            rtcLoginParam.setUserName(String.valueOf(uid));


            PluginManager.configReportInfo(
                    null,
                    GlobalRef.channelId,
                    uid);
        }

        rtcConfig.encrypt_type = 0; //Enforce no global encryption.

        if (mNetworkProxy != null) {
            RtcConfig.NetworkProxy proxy = new RtcConfig.NetworkProxy();
            proxy.scheme = mNetworkProxy.scheme;
            proxy.userName = mNetworkProxy.userName;
            proxy.userPassword = mNetworkProxy.userPassword;
            proxy.host = mNetworkProxy.host;
            proxy.port = mNetworkProxy.port;
            rtcConfig.networkProxy = proxy;
        }
        if (StringUtils.isNotEmpty(rtcConfig.compat)) {
            try {
                JSONObject jsonCompat = new JSONObject(rtcConfig.compat);
                JSONObject qosCompat = jsonCompat.getJSONObject("qos.conf");
                // With auto-subscribe of audio off, turn_on_asl is forced false and the compat
                // string re-serialized so the engine gets the edited config too.
                if (!mAutoSubscribeAudio) {
                    qosCompat.put("turn_on_asl", false);
                    rtcConfig.compat = jsonCompat.toString();
                }
                // ASL counts as on only when auto-subscribe is on and qos.conf says true (default
                // false); a missing qos.conf throws, and mASLEnable keeps its old value.
                mASLEnable = mAutoSubscribeAudio && qosCompat.optBoolean("turn_on_asl", false);
            } catch (Exception e) {
                Trace.e("NERtcImpl", "parse rtcConfig.compat failed");
            }
            // Runs whether or not the JSON parse succeeded; with an empty compat string this whole
            // block is skipped and mCompatParam and useQuicConfig keep their previous values.
            updateAudioProfileParam();
            mCompatParam = mRtcEngine != null ?
                    mRtcEngine.convertCompatParam(rtcConfig.compat) : null;
            useQuicConfig = mCompatParam == null
                    || mCompatParam.getQosCompat() == null
                    || mCompatParam.getQosCompat().isTurnOnQuic();
        }
        Trace.i("NERtcImpl", "turnOnQuic : " + useQuicConfig);
        // A compat-table entry supplies the forced media server only if none was set directly.
        if (mForceMediaServer == null && Compat.contains(CompatibleKey.KEY_NET_SERVER_TURN)) {
            mForceMediaServer = Compat.adaptString(CompatibleKey.KEY_NET_SERVER_TURN, null);
        }
        if (mForceMediaServer != null) {
            // Only the first entry of the turn list is replaced, with the forced server as its
            // sole address.
            rtcConfig.turn.get(0).clear();
            rtcConfig.turn.get(0).add(mForceMediaServer);
            Trace.w("NERtcImpl", "force set media server for test , server " + mForceMediaServer);

            // Without a forced QUIC server, the server's QUIC list is dropped so signalling does
            // not go around the forced media server.
            if (mForceQuicServer == null) {
                rtcConfig.signalQuicList.clear();
            }
        }
        if (mForceQuicServer != null) {
            if (rtcConfig.signalQuicList == null) {
                rtcConfig.signalQuicList = new ArrayList<>();
            }
            rtcConfig.signalQuicList.clear();
            rtcConfig.signalQuicList.add(mForceQuicServer);
            Trace.w("NERtcImpl", "force set quic server for test , server " + mForceQuicServer);
            useQuicConfig = true;
        }

        if (rtcConfig.logTrace != null) {
            mRtcLogTrace = rtcConfig.logTrace;
        }

        if (mRtcEngine == null) {
            return;
        }

        if (useRelayServer) {
            //need to update server option params to server
            updateServerParam(true);

            if (rtcConfig.relayAddrs != null && rtcConfig.relayToken != null) {
                RTCIceServerParam server = new RTCIceServerParam();
                server.setUsername(rtcConfig.relayToken);
                // Relay password is "<uid>/<channel>", e.g. uid 42 in channel 7 gives "42/7", with
                // uid already replaced if the server assigned it.
                String passWord = String.valueOf(uid);
                passWord = passWord + "/" + rtcConfig.channel;
                server.setPassword(passWord);
                List<String> serverAddr = new ArrayList<>();
                for (String str : rtcConfig.relayAddrs) {
                    // Addresses from the server may lack a scheme; "host:port" becomes
                    // "turn:host:port", while entries already prefixed pass through unchanged.
                    if (!str.startsWith("turn:")) {
                        str = "turn:" + str;
                    }
                    serverAddr.add(str);
                }
                Trace.w("NERtcImpl", "relay server " + serverAddr);
                server.setUrls(serverAddr);
                mRtcEngine.updateRelayServerURL(server);
            }
        } else {
            mRtcEngine.updateServerToken(rtcConfig.token);
        }
        // Rebuilt on each channel info pass from the client's record flags; reJoinInternal
        // reapplies this cached object.
        mRecordParam = new RTCRecordParam();
        mRecordParam.setHost(mServerRecordSpeaker);
        mRecordParam.setRecordType(mServerRecordMode);
        //需要根据client设置来决定是否录制音视频;
        mRecordParam.setSupportAudioRecord(mServerRecordAudio);
        mRecordParam.setSupportVideoRecord(mServerRecordVideo);
        mRecordParam.setCaller(false);
        mRecordParam.setLayout(null);
        mRtcEngine.setRecordParam(mRecordParam);
        //set stats interval to engine
        mRtcEngine.setStatsInterval(2000); //stats defaut 2000

        Boolean srtpOn = rtcConfig.srtp;
        // Null leaves the engine's current encryption setting untouched.
        if (srtpOn != null) {
            mRtcEngine.setEncrypt(srtpOn);
        }
        mRtcEngine.setLiveStreamEnable(mLiveMode);
        mRtcEngine.setChannelProfile(mChannelProfile);
        mRtcEngine.setVideoPubMode(mVideoPubMode);
        // Each disabled module has its type set to 0 in the server-provided params, while the AI
        // noise suppression flag is always written; the result is cached in mCompatAPMParams.
        if (mCompatParam != null) {
            RTCAudioProcessingParam params = mCompatParam.getAudioCompat();
            if (!mIsEnableAEC) {
                params.setAecType(0);
            }
            if (!mIsEnableAGC) {
                params.setAgcType(0);
            }
            if (!mIsEnableNS) {
                params.setNsType(0);
            }
            params.setAinsEnable(mIsAiNSEnable);
            mRtcEngine.setAudioProcessingParam(params);
            mCompatAPMParams = params;
        }
        mRtcEngine.setAudioBlueToothSCO(mAudioBluetoothSCO);

        Trace.i("NERtcImpl", "processGetChannelInfoSuccess , cname " + switchChannelName);

        // The engine setup above takes time and mStatus is volatile, so leave or cancel is checked
        // again just before joining.
        if (mStatus == 4 || mStatus == 1 || mRtcEngine == null) {
            Trace.w("NERtcImpl", "get channel info success to join or switch, but stats is :" + mStatus);
            return;
        }

        if (task != null && task.isCanceled()) {
            Trace.w("NERtcImpl", "get channel info success to join or switch , but task cancel");
            return;
        }

        int result;
        if (switchChannel) {
            mSwitchChannelName = switchChannelName;
            result = mRtcEngine.switchChannel(rtcConfig.channel, switchChannelName, useRelayServer);
        } else {
            result = mRtcEngine.joinRoom(rtcLoginParam);
        }
        // Audio observers are installed only after a successful join or switch call, so they
        // attach to the live session.
        if (result == 0) {
            if (mAudioFrameObserver != null) {
                mRtcEngine.setAudioFrameFilter(mAudioFrameObserver);
            }

            if (mAudioProcessObserver != null) {
                mRtcEngine.setAudioProcessObserver(mAudioProcessObserver);
            }
        } else {
            // Values are copied into finals for the UI lambda; mSwitchChannelName is cleared so no
            // switch looks pending.
            final int errorCode = result;
            mSwitchChannelName = null;
            Trace.e("NERtcImpl", "joinRoom failed : " + result);

            final long channelId = rtcConfig.channel;
            postOnUI(() -> _lambda$processGetChannelInfoSuccess$6(switchChannel, errorCode, channelId));
        }
    }

    private void publishMediaAuto(String from) {
        // Audience role never publishes, so nothing is started or re-muted.
        if (isAudience()) {
            Trace.w("NERtcImpl", from + " publishMediaAuto , but user setting role is audience ");
            return;
        }
        //call in engine thread
        RtcUserInfo.VideoInfo defaultCameraVideoInfo = getVideoInfo(mUserSelf, "video-default");
        // Camera video restarts if auto-start is on or it was running before; any preview is
        // stopped first, then saved zoom, flash, focus and exposure are restored.
        if (mAutoStartVideo || defaultCameraVideoInfo.isVideoStarted) {
            Trace.i("NERtcImpl", from + " sdk startVideo profile: " + defaultCameraVideoInfo.pubProfile
                    + " frontCamera: " + mFrontCamera);
            if (mUserSelf.isVideoPreview) {
                mRtcEngine.stopPreview();
                mUserSelf.isVideoPreview = false;
            }
            defaultCameraVideoInfo.isVideoStarted = startLocalVideoInternal("publishMediaAuto#" + from) == 0;
            recoverCameraParam();
        }
        RtcUserInfo.VideoInfo screenVideoInfo = getVideoInfo(mUserSelf, "screen-share-default");
        // Screen share is only restored if it was running, reusing its saved config, intent and
        // callback.
        if (screenVideoInfo.isVideoStarted) {
            Trace.i("NERtcImpl", from + " sdk startScreen profile: " + defaultCameraVideoInfo.pubProfile);
            screenVideoInfo.isVideoStarted = startLocalScreenInternal(screenVideoInfo.screenConfig,
                    screenVideoInfo.screenIntent, screenVideoInfo.screenCallback, "publishMediaAuto#" + from) == 0;
        }

        // 0: main audio stream, 1: sub audio stream
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, 0);
        // Main audio starts on auto-start or prior state; the sub stream only on prior state.
        if (mAutoStartAudio || audioInfo.isAudioStarted) {
            Trace.i("NERtcImpl", from + " sdk startAudio");
            audioInfo.isAudioStarted = startLocalAudioInternal(0,
                    "publishMediaAuto#" + from) == 0;
        }

        RtcUserInfo.AudioInfo subInfo = getAudioInfo(mUserSelf, 1);
        if (subInfo.isAudioStarted) {
            Trace.i("NERtcImpl", from + " sdk startAudio sub type");
            subInfo.isAudioStarted = startLocalAudioInternal(1,
                    "publishMediaAuto#" + from) == 0;
        }
        // Mute states are reapplied after the starts so a restart does not unmute a stream the
        // user muted.
        tryMuteAudioInternal(0);
        tryMuteAudioInternal(1);
        tryMuteVideoInternal();
    }

    private int pushExternalAudioFrameInternal(NERtcAudioExternalFrame audioFrame, int streamType) {
        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, streamType);
        // Frames are forwarded only for a started, unmuted stream on a live engine; every other
        // case returns 30005 without touching the engine.
        if (mRtcEngine != null && audioFrame != null && audioInfo.isAudioStarted && !audioInfo.isAudioMuted) {
            return mRtcEngine.pushExternalAudioFrame(audioFrame.audioData,
                    audioFrame.samplesPerChannel, audioFrame.sampleRate, audioFrame.numberOfChannels, audioFrame.syncTimestamp, streamType);
        } else {
            return 30005;
        }
    }

    private void reJoinInternal(int reason) {
        // Status 5 is set below while a rejoin runs, so a second rejoin during one is rejected
        // here.
        if (mRtcEngine == null
                || mStatus == 4
                || mStatus == 1
                || mStatus == 5) {
            Trace.w("NERtcImpl", "reJoinInternal , but stats is :" + mStatus + ", reason: " + reason);
            return;
        }
        stopVideoForReconnect();
        Trace.i("NERtcImpl", "reconnect joinRoom");
        final NERtcCallbackEx callback = getCallbackEx();
        if (callback != null) {
            Trace.i("NERtcImpl", "start reconnect call onReconnectingStart to app");
            callback.onReconnectingStart();
        }
        // Tells the app a reconnect is under way before the engine is reconfigured.
        postConnectStateChange(4, 9);

        // Reapplies the record settings and stats interval cached from the last channel info pass.
        mRtcEngine.setRecordParam(mRecordParam);
        // set stats interval to engine
        mRtcEngine.setStatsInterval(2000); // stats defaut 2000
        // Checked again because the app callback and state post above run before the join and
        // leave may happen meanwhile.
        if (mStatus == 4
                || mStatus == 1
                || mRtcEngine == null) {
            Trace.w("NERtcImpl", "almost to re join , but stats is :" + mStatus);
            return;
        }
        mStatus = 5;
        rejoinReason = reason;

        // Reuses rtcLoginParam, so the uid and server time offset from the last channel info pass
        // carry over; speakerphone state is restored right after.
        int result = mRtcEngine.joinRoom(rtcLoginParam);
        mRtcEngine.setSpeakerphoneOn(mUserSelf.isSpeakerphoneOn);
        Trace.i("NERtcImpl", "reconnect joinRoom return: " + result);
        // A failed rejoin call is treated as a disconnect with code 30015.
        if (result != 0) {
            callOnDisconnect(30015);
        }
    }

    private void recoverCameraParam() {
        try {
            // Needs saved parameters and an open camera; otherwise nothing is restored.
            if (mCameraParam == null || mRtcEngine == null || mRtcEngine.getCamera() == null) {
                return;
            }
            // Zoom is restored only when positive and flash only when it was on, so defaults are
            // not pushed back to the camera.
            if (mCameraParam.zoomValue > 0) {
                Trace.i("NERtcImpl", "recover camera zoom: " + mCameraParam.zoomValue);
                mRtcEngine.getCamera().setZoom(mCameraParam.zoomValue);
            }
            if (mCameraParam.isFlashOn) {
                Trace.i("NERtcImpl", "recover camera flash on");
                mRtcEngine.getCamera().setFlash(mCameraParam.isFlashOn);
            }
            // -1 in both coordinates marks an unset focus point; the same sentinel rule applies to
            // exposure below.
            if (!(mCameraParam.focusX == -1 && mCameraParam.focusY == -1)) {
                Trace.i("NERtcImpl", "recover camera focus: " + mCameraParam.focusX + "," + mCameraParam.focusY);
                mRtcEngine.getCamera().setFocusAreas(mCameraParam.focusX, mCameraParam.focusY);
            }
            if (!(mCameraParam.exposureX == -1 && mCameraParam.exposureY == -1)) {
                Trace.i("NERtcImpl", "recover camera exposure: " + mCameraParam.exposureX + "," + mCameraParam.exposureY);
                mRtcEngine.getCamera().setMeteringAreas(mCameraParam.exposureX, mCameraParam.exposureY);
            }
        } catch (Exception e) {
            // Camera failures are logged and swallowed so publishMediaAuto goes on to audio.
            Trace.w("NERtcImpl", "recover camera param failed: " + e.getMessage());
        }
    }

    private void recvNewUserListTrySubscribeMediaAuto(LavaRtcUserInfo[] userInfoArray) {
        if (userInfoArray == null || userInfoArray.length == 0) {
            return;
        }
        Trace.i("NERtcImpl", "subscribeMediaAuto , user count: " + userInfoArray.length);
        for (LavaRtcUserInfo userInfo : userInfoArray) {
            long uid = userInfo.getUserID();
            RtcUserInfo rtcUserInfo = mUserSparseArray.get(uid);
            // New users get an entry; known users are reset so their stream state starts fresh for
            // this join.
            if (rtcUserInfo == null) {
                rtcUserInfo = new RtcUserInfo();
                rtcUserInfo.userId = uid;
                mUserSparseArray.put(uid, rtcUserInfo);
            } else {
                rtcUserInfo.resetForReJoin();
            }
            LavaRtcPublishMediaInfo[] publishMediaInfos = userInfo.getPublishMediaInfo();
            for (LavaRtcPublishMediaInfo mediaInfo : publishMediaInfos) {
                int mediaType = mediaInfo.getMediaType();
                switch (mediaType) {
                    case 0:
                    case 4:
                        int audioSourceType;
                        // Media type 0 maps to main audio (source 0) and 4 to sub audio (source
                        // 1); the publisher's ASL flag is stored and passed to the subscription.
                        if (mediaType == 0) {
                            audioSourceType = 0;
                        } else {
                            audioSourceType = 1;
                        }
                        RtcUserInfo.AudioInfo audioInfo = getAudioInfo(rtcUserInfo, audioSourceType);
                        audioInfo.aslEnable = mediaInfo.isAslEnabled();
                        userAudioStart(rtcUserInfo.userId, audioSourceType, audioInfo.aslEnable, "subscribeMediaAuto");
                        break;
                    // Types 1 to 3 are video streams, subscribed by their source id and profile;
                    // other types are ignored.
                    case 1:
                    case 2:
                    case 3: {
                        String sourceId = mediaInfo.getSourceId();
                        userVideoStart(uid, sourceId, mediaInfo.getVideoProfile(), "subscribeMediaAuto");
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    private void releaseEglHandler() {
        if (mEglHandler == null) {
            return;
        }
        Trace.i("NERtcImpl", "release egl handler start");
        // The release task runs later on the handler's own thread; clearing the field now makes
        // further calls no-ops.
        mEglHandler.post(() -> _lambda$releaseEglHandler$1());
        mEglHandler = null;
    }

    private void releaseExternalCapturer() {
        // Capturer, format flag and buffer are changed together under mExternalLock; with no
        // capturer set, nothing happens.
        synchronized (mExternalLock) {
            if (mExternalCapturer != null) {
                mExternalCapturer = null;
                mRtcEngine.destroyExternalVideoCapturer();
                mIsExternalVideoSourceSetFormat = false;
                Trace.i("NERtcImpl", "destroyExternalVideoCapturer in setExternalVideoSource false");
                mExternalI420Buffer = null;
                if (mEglHandler != null) {
                    // Posted before releaseEglHandler queues its release task, so on the handler's
                    // queue this cleanup runs before the handler is released.
                    mEglHandler.post(() -> _lambda$releaseExternalCapturer$4());
                }
                releaseEglHandler();
                // With the external source gone, the local render's mirror goes back to camera
                // rules: mirrored only for front camera with front preview mirroring on.
                if (getVideoInfo(mUserSelf, "video-default").videoRender != null) {
                    getVideoInfo(mUserSelf, "video-default").videoRender.setMirror(mLocalFrontPreviewMirror && mFrontCamera);
                }
            }
        }
    }
}
