/*
 * Receives callbacks from the native RTC engine, the network monitor, the audio device layer and
 * stats reporting, and turns them into application-level callbacks and telemetry events. Most
 * engine callbacks log through Trace and then hand the work to the UI handler with postOnUI or
 * mUIHandler.post, so the application callback does not run on the thread that made the call.
 * Stats callbacks copy their data into the current StatisticBean and then recycle the engine
 * object before returning. Fields such as mStatus, mIsWiredHead and mPreConnectionTimeMs carry
 * state between calls, so network and audio-route callbacks depend on what earlier calls left
 * behind.
 */
package com.netease.lava.nertc.impl;
import android.os.Handler;
import android.util.Log;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.LavaRtcUserInfo;
import com.netease.lava.api.model.RTCAudioLevelInfo;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.stats.RTCEngineAudioDeviceStats;
import com.netease.lava.api.model.stats.RTCEngineAudioRecvStats;
import com.netease.lava.api.model.stats.RTCEngineAudioSendStats;
import com.netease.lava.api.model.stats.RTCEngineChannelStats;
import com.netease.lava.api.model.stats.RTCEngineSendBweStats;
import com.netease.lava.api.model.stats.RTCEngineSystemStats;
import com.netease.lava.api.model.stats.RTCNetworkStatus;
import com.netease.lava.audio.AudioDeviceCompatibility;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.device.AudioErrorCodeEvent;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketDecodeEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketRecvEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketSentEvent;
import com.netease.lava.nertc.reporter.network.FirstRecvVideoFrameCompleteEvent;
import com.netease.lava.nertc.reporter.network.FirstVideoToRenderEvent;
import com.netease.lava.nertc.reporter.network.NetworkChangeEvent;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.reporter.stats.StatsChangeEvent;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;
import java.util.Set;

public class NERtcImpl extends NERtcEx
        implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
        ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

    /**
     * Read by onConnectionTypeChanged, which asks the engine to reconnect only when this equals 3;
     * volatile so a value written on another thread is seen by the network monitor callback.
     */
    private volatile int mStatus = 1; // 3 once joined to the room
    /**
     * Passed into the first-audio-decoded telemetry event along with the decode timing.
     */
    private boolean mAutoSubscribeAudio = true;
    /**
     * In onAudioDeviceChanged this picks output device 3 when true and 5 when false for the
     * device-3 route.
     */
    private boolean mAudioBluetoothSCO = true; //send blue Tooth SCO signals default
    /**
     * Set by onAudioDeviceChanged: true for routes 1 and 3, false for 0 and 2, and left unchanged
     * for any other route value; it drives setEarphone and enableEarBackInternal.
     */
    private boolean mIsWiredHead;
    /**
     * Some callbacks call post on this handler directly instead of going through postOnUI, so it
     * must be set before those engine callbacks can arrive.
     */
    private Handler mUIHandler;
    /**
     * Only read here for the onDisconnect log line.
     */
    private boolean mUserLeaveOnP2P = false;
    /**
     * When false, both audio level callbacks skip all work and just return 0.
     */
    private boolean mIsAudioLevelCallback = false;
    /**
     * Target for the per-type stats copies; when null the stats are dropped but the engine object
     * is still recycled.
     */
    private StatisticBean mStatisticCur;
    /**
     * Event timestamp of the last switch to CONNECTION_NONE, or 0 when no loss is waiting to be
     * reported.
     */
    private long mPreConnectionTimeMs;
    /**
     * Only the user role is read here, for the onUserRoleChanged log line.
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();
    /**
     * Starts at -1 and is only logged in this code.
     */
    private volatile int oldRole = -1;
    /**
     * Holds just the most recent ICE message; each onICEMessage call overwrites it.
     */
    private String currentICEMessage;
    /**
     * Used to compute the elapsed time shown in the onJoinRoom log.
     */
    private long mCallJoinTimeMs;
    private long mSignalTimeElapsed;
    private int serverType = 0;
    /**
     * May be null; callbacks that use it check first or read it into a local.
     */
    private ILavaRtcEngine mRtcEngine;

    @Override
    public void onConnectUpdate(int engineCalledCode) {
        Trace.i("NERtcImpl", "onConnectUpdate: " + engineCalledCode);
        postOnUI(() -> _lambda$onConnectUpdate$38(engineCalledCode));
    }

    @Override
    public void onJoinRoom(long uid, int engineCalledCode, int roomId,
                           int userRole, long rtt, long sid, LavaRtcUserInfo[] lavaRtcUserInfos, String errorMsg) {
        int rtcCode = engineCodeToRtcCode(engineCalledCode);
        Trace.i("NERtcImpl", "onJoinRoom uid: " + uid + " , cid: " + sid + " , result: " + rtcCode
                + " , role : " + userRole + " , rtt : " + rtt + " , signal : " + mSignalTimeElapsed +
                " , elapsed : " + (System.currentTimeMillis() - mCallJoinTimeMs) + " , server type : " + serverType + " , errorMsg : " + errorMsg);

        postOnUI(() -> _lambda$onJoinRoom$10(engineCalledCode, rtcCode, rtt, sid, errorMsg, roomId, userRole, lavaRtcUserInfos));
    }

    @Override
    public void onLeaveRoom(int result) {
        int rtcResult = engineCodeToRtcCode(result);
        Trace.i("NERtcImpl", "onLeaveRoom: " + rtcResult);

        // A converted result of 30005 is only logged; no UI callback is posted for it.
        if (rtcResult == 30005) {
            return;
        }
        postOnUI(() -> _lambda$onLeaveRoom$14(rtcResult));
    }

    @Override
    public void onUserJoin(long uid, String name) {
        // This and the following remote-user media callbacks share one pattern: log the arguments,
        // then post them unchanged to a UI-thread handler.
        Trace.i("NERtcImpl", "onUserJoin userID: " + uid);
        postOnUI(() -> _lambda$onUserJoin$20(uid));
    }

    @Override
    public void onUserLeave(long uid, final int reason) {
        Trace.i("NERtcImpl", "onUserLeave userID: " + uid + " reason: " + reason);
        postOnUI(() -> _lambda$onUserLeave$21(reason, uid));
    }


    @Override
    public void onUserAudioStart(long uid, int mediaType, boolean asl) {
        Trace.i("NERtcImpl", "onUserAudioStart: " + uid + " , type: " + mediaType + " , asl : " + asl);
        postOnUI(() -> _lambda$onUserAudioStart$22(uid, mediaType, asl));
    }

    @Override
    public void onUserAudioStop(long uid, int mediaType) {
        Trace.i("NERtcImpl", "onUserAudioStop: " + uid + " , type: " + mediaType);
        postOnUI(() -> _lambda$onUserAudioStop$23(uid, mediaType));
    }

    @Override
    public void onUserVideoStart(long uid, String trackId, int mediaType) {
        Trace.i("NERtcImpl", "onUserVideoStart userID: " + uid + " maxProfile: " + mediaType + " sourceID: " + trackId);
        postOnUI(() -> _lambda$onUserVideoStart$24(uid, trackId, mediaType));
    }

    @Override
    public void onUserVideoStop(long uid, String trackId) {
        Trace.i("NERtcImpl", "onUserVideoStop userID: " + uid + ", sourceID:" + trackId);
        postOnUI(() -> _lambda$onUserVideoStop$25(uid, trackId));
    }

    @Override
    public void onUserVideoProfileUpdate(long uid, String trackName, int profile) {
        Trace.i("NERtcImpl", "onUserVideoProfileUpdate userID: " + uid + " sourceID: " + trackName + " maxProfile: " + profile);
        postOnUI(() -> _lambda$onUserVideoProfileUpdate$26(uid, trackName, profile));
    }

    @Override
    public void onUserAudioMute(long uid, final int mediaType) {
        Trace.i("NERtcImpl", "onUserAudioMute: " + uid + " ,type:" + mediaType);
        postOnUI(() -> _lambda$onUserAudioMute$27(uid, mediaType));
    }

    @Override
    public void onUserAudioUnMute(long uid, final int mediaType) {
        Trace.i("NERtcImpl", "onUserAudioUnMute: " + uid + " ,type:" + mediaType);
        postOnUI(() -> _lambda$onUserAudioUnMute$28(uid, mediaType));
    }

    @Override
    public void onUserVideoMute(long uid, String trackName) {
        Trace.i("NERtcImpl", "onUserVideoMute: " + uid);
        postOnUI(() -> _lambda$onUserVideoMute$29(uid, trackName));
    }

    @Override
    public void onUserVideoUnMute(long uid, String trackName) {
        Trace.i("NERtcImpl", "onUserVideoUnMute: " + uid);
        postOnUI(() -> _lambda$onUserVideoUnMute$30(uid, trackName));
    }

    @Override
    public void onDisconnect(int reason) {
        // The telemetry event is committed on the calling thread before the UI task is posted, so
        // it is recorded even if the UI task runs late.
        FunctionEvent.commit(FunctionEvent.FUNCTION_ON_DISCONNECT, true, String.valueOf(reason));
        Trace.i("NERtcImpl", "onDisconnect reason: " + reason + " remoteUserLeaveOnP2P: " + mUserLeaveOnP2P);
        postOnUI(() -> _lambda$onDisconnect$33(reason));
    }

    @Override
    public void onFirstVideoDataReceived(long uid, String trackName) {
        Trace.i("NERtcImpl", "onFirstVideoDataReceived userID: " + uid + ", sourceID : " + trackName);
        // Type 1 is used by the video first-packet callbacks and type 0 by the audio ones, both
        // for received and for sent events.
        FirstPacketRecvEvent.commit(1, uid, trackName);
        postOnUI(() -> _lambda$onFirstVideoDataReceived$35(uid));

    }

    @Override
    public void onFirstVideoFrameDecoded(long uid, String trackName, long timeMs, int width, int height, long eclapse) {
        Trace.i("NERtcImpl", "onFirstVideoFrameDecoded userID: " + uid + " width: " + width + " height: " + height
                + " timeMs: " + timeMs + " sourceID: " + trackName + " elapsedTime: " + eclapse);
        // The engine's timeMs is shifted by PluginManager.getEventDiffTimeMS() before commit; the
        // audio path below does the same.
        FirstPacketDecodeEvent.commit(1, timeMs + PluginManager.getEventDiffTimeMS(), uid, trackName, eclapse, false);
        postOnUI(() -> _lambda$onFirstVideoFrameDecoded$37(uid, width, height));

    }

    @Override
    public void onFirstAudioFrameDecoded(long uid, long timeMs, long elapsedTime) {
        Trace.i("NERtcImpl", "onFirstAudioFrameDecoded userID: " + uid + " timeMs: " + timeMs + " , elapsedTime: " + elapsedTime);
        FirstPacketDecodeEvent.commit(0, timeMs + PluginManager.getEventDiffTimeMS(), uid, elapsedTime, mAutoSubscribeAudio);
        postOnUI(() -> _lambda$onFirstAudioFrameDecoded$36(uid));
    }

    @Override
    public void onFirstAudioDataReceived(long uid, long timeMs) {
        Trace.i("NERtcImpl", "onFirstAudioDataReceived userID: " + uid);
        FirstPacketRecvEvent.commit(0, uid, timeMs);
        postOnUI(() -> _lambda$onFirstAudioDataReceived$34(uid));
    }

    @Override
    public void onAudioDeviceChanged(int device, Set<Integer> setInputDevices, boolean actively) {
        Trace.i("NERtcImpl", "onAudioDeviceChanged: " + device);
        // The audio device module is restarted for the new route before the engine output device
        // is changed.
        restartADM(device, needRecordDevice());
        ILavaRtcEngine rtcEngine = mRtcEngine;
        if (rtcEngine != null) {
            // map the audio route to the engine's output device
            if (device == 0) {
                mIsWiredHead = false;
                rtcEngine.setAudioOutputDevice(0);
            } else if (device == 2) {
                mIsWiredHead = false;
                rtcEngine.setAudioOutputDevice(1);
            } else if (device == 1) {
                mIsWiredHead = true;
                rtcEngine.setAudioOutputDevice(2);
            } else if (device == 3) {
                mIsWiredHead = true;
                rtcEngine.setAudioOutputDevice(mAudioBluetoothSCO ? 3 : 5);
            }
            // Runs for every route value while the engine is set, including values no branch
            // matched, using whatever mIsWiredHead already held.
            mRtcEngine.setEarphone(mIsWiredHead);
            enableEarBackInternal(mIsWiredHead);
        }
        // The application callback and the device-change report run even when no engine is set.
        NERtcCallbackEx callbackEx = getCallbackEx();
        if (callbackEx != null) {
            callbackEx.onAudioDeviceChanged(device);
        }
        reportAudioDeviceChange(device, actively);
    }

    @Override
    public int onRecordingAudioLevelStats(int recordingLevel) {
        // Posts the recording level only when level callbacks are enabled and an application
        // callback exists; the return value is always 0.
        if (mIsAudioLevelCallback && getCallbackEx() != null) {
            postOnUI(() -> _lambda$onRecordingAudioLevelStats$41(recordingLevel));
        }
        return 0;
    }

    @Override
    public int onPlayoutAudioLevelStats(RTCAudioLevelInfo[] streamInfos, int infoCount, int sumMixVolume) {
        if (mIsAudioLevelCallback && getCallbackEx() != null) {
            // Each engine level entry is copied into a new NERtcAudioVolumeInfo holding user id
            // and level, so the posted array holds no engine objects; with infoCount 0 an empty
            // array is posted.
            NERtcAudioVolumeInfo[] infos = new NERtcAudioVolumeInfo[infoCount];

            if (infoCount > 0) {
                int i = 0;
                for (RTCAudioLevelInfo info : streamInfos) {
                    NERtcAudioVolumeInfo volumeInfo = new NERtcAudioVolumeInfo();
                    volumeInfo.uid = info.getUserId();
                    volumeInfo.volume = info.getLevel();
                    infos[i++] = volumeInfo;
                }
            }

            postOnUI(() -> _lambda$onPlayoutAudioLevelStats$42(infos, sumMixVolume));
        }
        return 0;
    }

    @Override
    public int onAudioRecvStats(final RTCEngineAudioRecvStats stats) {
        if (mStatisticCur != null) {
            mStatisticCur.setAudioRecvStats(stats);
        }
        // Recycle runs whether or not mStatisticCur is set, so stats must not be used after this
        // line; the other stats callbacks follow the same order.
        stats.recycle();
        return 0;
    }

    @Override
    public int onAudioSendStats(final RTCEngineAudioSendStats stats) {
        if (mStatisticCur != null) {
            mStatisticCur.setAudioSendStats(stats);
        }
        stats.recycle();
        return 0;
    }

    @Override
    public int onSystemStats(RTCEngineSystemStats info) {
        // Uses the two-argument postOnUI with 150; unlike the other stats callbacks, the info
        // object is not recycled here.
        postOnUI(() -> _lambda$onSystemStats$47(info), 150);
        return 0;
    }

    @Override
    public int onSendBweStats(final RTCEngineSendBweStats stats) {
        if (mStatisticCur != null) {
            mStatisticCur.setSendBweStats(stats);
        }
        stats.recycle();
        return 0;
    }

    @Override
    public int onChannelStats(final RTCEngineChannelStats stats) {
        if (mStatisticCur != null) {
            mStatisticCur.setChannelStats(stats);
        }
        stats.recycle();
        return 0;
    }

    @Override
    public void onTimestampUpdate(long uid, long timestamp) {
        // Forwarded without logging, unlike most callbacks in this class.
        postOnUI(() -> _lambda$onTimestampUpdate$40(uid, timestamp));
    }

    @Override
    public void onFirstAudioDataSent(long uid, String trackName) {
        Trace.i("NERtcImpl", "onFirstAudioDataSent timeMs: " + uid + " , sourceId : " + trackName);

        // Only a telemetry event is committed; no application callback is posted for first sent
        // data.
        FirstPacketSentEvent.commit(0, trackName);
    }

    @Override
    public void onFirstVideoDataSent(long uid, String trackName) {
        Trace.i("NERtcImpl", "onFirstVideoDataSent timeMs: " + uid + " , sourceId : " + trackName);
        FirstPacketSentEvent.commit(1, trackName);
    }

    @Override
    public int onStatsChanged(long uid, String name, String valueStr, int valueType) {
        // valueType 0 becomes Integer, 1 becomes a boolean that is true only for "1" in any case,
        // 3 becomes Long, 4 becomes Float, and any other type stays a String. For example "42"
        // with type 0 yields Integer 42.
        try {
            Object value = valueStr;
            if (valueType == 0) {
                value = Integer.valueOf(valueStr);
            } else if (valueType == 1) {
                value = "1".equalsIgnoreCase(valueStr);
            } else if (valueType == 3) {
                value = Long.valueOf(valueStr);
            } else if (valueType == 4) {
                value = Float.valueOf(valueStr);
            }
            // Stats for the local user are reported with uid -1 instead of the local id.
            if (uid == GlobalRef.localUid) {
                uid = -1;
            }
            PluginManager.reportEvent(new StatsChangeEvent(name, value, uid));
        } catch (Exception e) {
            Trace.e("NERtcImpl", "report stats change event error , e: " + Log.getStackTraceString(e));
        }
        return 0;
    }

    @Override
    public void onSignalRestart() {
        Trace.i("NERtcImpl", "onSignalRestart");
        postOnUI(() -> _lambda$onSignalRestart$45());
    }

    @Override
    public void onSyncFinished(int nType) {
        // Logged only; nothing is forwarded.
        Trace.i("NERtcImpl", "onSyncFinished type: " + nType);
    }

    @Override
    public void onUserRoleChanged(int newRole) {
        // Logs the role sent by the server next to the current login role and oldRole before
        // posting.
        Trace.i("NERtcImpl", "onUserRoleChanged , server role : " + newRole + " , current : " + rtcLoginParam.getUserRole() + " , old : " + oldRole);
        postOnUI(() -> _lambda$onUserRoleChanged$11(newRole));
    }


    @Override
    public void onLiveStreamState(String url, String current, int error) {
        // Posts directly on mUIHandler rather than through postOnUI.
        mUIHandler.post(() -> _lambda$onLiveStreamState$43(url, current, error));
    }

    @Override
    public void onMediaRelayStart(long t, long c, String url, int result, String errorInfo) {
        Trace.i("NERtcImpl", "onMediaRelayStart，roomName:" + url + " roomID:" + c + " code:" + result + " errorMsg:" + errorInfo);
        // The callback is read on the calling thread before posting, so the task uses the callback
        // set when the event arrived, even if it is replaced before the task runs.
        NERtcCallbackEx cbk = getCallbackEx();
        postOnUI(() -> _lambda$onMediaRelayStart$15(cbk, url, result));
    }

    @Override
    public void onMediaRelayPubSucc(long t, long c, String url, int state) {
        Trace.i("NERtcImpl", "onMediaRelayPubSucc，roomName:" + url + " roomID:" + c + " type:" + state);
        NERtcCallbackEx cbk = getCallbackEx();
        postOnUI(() -> {
            int code = 0;
            // Relay state maps to an event code: 0 gives 4, 1 gives 3, 2, 3 and 100 give 5, any
            // other state leaves 0. E.g. state 1 sends relay state 2 and event code 3.
            switch (state) {
                case 0:
                    code = 4;
                    break;
                case 1:
                    code = 3;
                    break;
                case 2:
                case 3:
                case 100:
                    code = 5;
                    break;
                default:
                    break;
            }

            // The captured callback may be null; then the posted task does nothing after computing
            // the code.
            if (cbk != null) {
                cbk.onMediaRelayStatesChange(2, url);
                cbk.onMediaRelayReceiveEvent(code, 0, url);
            }
        });
    }

    @Override
    public void onMediaRelayStop(long t, long c, String url, int result, String errorInfo) {
        Trace.i("NERtcImpl", "onMediaRelayStop，roomName:" + url + " roomID:" + c + " code:" + result + " errorMsg:" + errorInfo);
        // Same capture-then-post order as onMediaRelayStart.
        NERtcCallbackEx cbk = getCallbackEx();
        postOnUI(() -> _lambda$onMediaRelayStop$16(cbk, url, result));
    }

    @Override
    public void onAudioRecording(int code, String path) {
        // Posts directly on mUIHandler rather than through postOnUI.
        mUIHandler.post(() -> _lambda$onAudioRecording$12(code, path));
    }

    @Override
    public int onUserNetworkStats(RTCNetworkStatus[] statuses, int count) {
        // A null array posts nothing. The copy length comes from statuses.length, not count, and
        // each entry's user id, up and down status are copied into new objects before posting.
        if (statuses != null) {
            RTCNetworkStatus[] netStates = new RTCNetworkStatus[statuses.length];
            for (int i = 0; i < statuses.length; i++) {
                RTCNetworkStatus netState = new RTCNetworkStatus();
                netState.setUserId(statuses[i].getUserId());
                netState.setUpStatus(statuses[i].getUpStatus());
                netState.setDownStatus(statuses[i].getDownStatus());
                netStates[i] = netState;
            }
            postOnUI(() -> _lambda$onUserNetworkStats$48(netStates));
        }
        return 0;
    }

    @Override
    public void onRecvSEIMsg(long uid, String infoString) {
        // Posts directly on mUIHandler rather than through postOnUI.
        mUIHandler.post(() -> _lambda$onRecvSEIMsg$46(uid, infoString));
    }

    @Override
    public void onMediaConnectionStatusUpdate(int status, long uid, int mediaType) {
        Trace.i("NERtcImpl", "onMediaConnectionStatusUpdate , status : " + status + " , uid : " + uid + " , type : " + mediaType);
        postOnUI(() -> _lambda$onMediaConnectionStatusUpdate$44(status, uid, mediaType));
    }

    @Override
    public void onAudioMixTaskStateChanged(long taskId, int code) {
        Trace.i("NERtcImpl", "onAudioMixTaskStateChanged taskId: " + taskId + " reason: " + code);
        postOnUI(() -> _lambda$onAudioMixTaskStateChanged$39(taskId, code));
    }

    @Override
    public void onFirstVideoCompleteFrameReceived(long uid, String trackName, long eclapsedTime) {
        // Reported straight to PluginManager on the calling thread, with no application callback;
        // the next method does the same.
        PluginManager.reportEvent(new FirstRecvVideoFrameCompleteEvent(uid, trackName));
    }

    @Override
    public void onFirstVideoFrameToRender(long uid, String trackName, long index, long eclapsedTime) {
        PluginManager.reportEvent(new FirstVideoToRenderEvent(uid, trackName, eclapsedTime));
    }

    @Override
    public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType type) {
        // The enum ordinal serves as the integer network type in logs and in the application
        // callback.
        int networkType = type.ordinal();
        Trace.i("NERtcImpl", "onConnectionTypeChanged connectionType: " + networkType + "  " + Convert.connection4string(networkType));
        // Any change to a type other than CONNECTION_NONE while joined (mStatus 3) with an engine
        // set triggers reconnect; when not joined it is only logged.
        if (type != NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE) {
            if (mStatus == 3) {
                if (mRtcEngine != null) {
                    Trace.w("NERtcImpl", "onConnectionTypeChanged to: " + Convert.connection4string(networkType) + " so call engine reconnect");
                    int ret = mRtcEngine.reconnect();
                    if (ret == 0) {
                        Trace.i("NERtcImpl", "reconnect success");
                    } else {
                        Trace.e("NERtcImpl", "reconnect failed: " + ret);
                    }
                }
            } else {
                Trace.w("NERtcImpl", "onConnectionTypeChanged to: " + Convert.connection4string(networkType) + " but stats not joined , stats : " + mStatus);
            }
        }
        // Telemetry pairs a loss with the following recovery: going to NONE at T1 saves T1, then a
        // later WIFI change commits NONE at T1 followed by WIFI at the current time. A second NONE
        // before recovery overwrites the saved time.
        if (type == NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE) {
            mPreConnectionTimeMs = PluginManager.getEventTimestamp();
        } else {
            if (mPreConnectionTimeMs != 0) {
                NetworkChangeEvent.commit(NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE, mPreConnectionTimeMs);
                mPreConnectionTimeMs = 0;
            }
            NetworkChangeEvent.commit(type, PluginManager.getEventTimestamp());
        }
        // The application callback gets the ordinal for every change, CONNECTION_NONE included.
        NERtcCallbackEx callbackEx = getCallbackEx();
        if (callbackEx != null) {
            callbackEx.onConnectionTypeChanged(networkType);
        }
    }

    @Override
    public void onAudioDeviceStateChange(String deviceID, int deviceType, int deviceState) {
        String device = deviceID;
        // Device types 1 and 2 replace the device id with a fixed label, but only in the log; the
        // posted task receives just type and state.
        if (deviceType == 1) {
            device = "audio_record";
        } else if (deviceType == 2) {
            device = "audio_playout";
        }
        Trace.i("NERtcImpl", "onAudioDeviceStateChange deviceID: " + device + " deviceType: " +
                deviceType + " deviceState: " + deviceState);
        postOnUI(() -> _lambda$onAudioDeviceStateChange$31(deviceType, deviceState));
    }

    @Override
    public void onAudioDeviceErr(String s, int deviceType, int deviceErrType, int errorCode, String msg) {
        Trace.e("NERtcImpl", "onAudioDeviceErr  deviceType: " +
                deviceType + " deviceErrType: " + deviceErrType + " hwCode: " + errorCode +
                " deviceState: " + msg);
        // The error is reported to PluginManager first and then routed through onError with the
        // hardware error code and false.
        PluginManager.reportEvent(new AudioErrorCodeEvent(errorCode, msg));
        onError(errorCode, false);
    }

    @Override
    public void onAudioModeChange(int i) {
        // A mode differing from AudioDeviceCompatibility.audioMode is reported with the fixed code
        // 40670 and logged; a matching mode does nothing.
        if (i != AudioDeviceCompatibility.audioMode) {
            String message = "current mode : " + i + ", config mode :" + AudioDeviceCompatibility.audioMode;
            PluginManager.reportEvent(new AudioErrorCodeEvent(
                    40670, message));
            Trace.e("NERtcImpl", "onAudioModeChange:  " + message);
        }
    }

    @Override
    public int onAudioDeviceStats(RTCEngineAudioDeviceStats stats) {
        // Same copy-then-recycle order as the other stats callbacks.
        if (mStatisticCur != null) {
            mStatisticCur.setAudioDeviceStats(stats);
        }
        stats.recycle();
        return 0;
    }

    @Override
    public void onICEMessage(String iceMsg) {
        currentICEMessage = iceMsg;
    }
}
