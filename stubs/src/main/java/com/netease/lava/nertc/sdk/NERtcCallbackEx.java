/*
 * Stand-in for the NERtc RTC SDK (com.netease.lava.nertc.sdk), which is not available: only the
 * members the app calls. No media is captured, sent or received.
 */
package com.netease.lava.nertc.sdk;

/** Engine events. */
public interface NERtcCallbackEx {
    void onAudioDeviceChanged(int code);
    void onAudioDeviceStateChange(int deviceType, int deviceStatus);
    void onAudioEffectFinished(int effectId);
    void onAudioMixingStateChanged(int state);
    void onAudioMixingTimestampUpdate(long timestampMs);
    void onClientRoleChange(int oldRole, int newRole);
    void onConnectionStateChanged(int state, int reason);
    void onConnectionTypeChanged(int newConnectionType);
    void onDisconnect(int reason);
    void onError(int errorCode);
    void onFirstAudioDataReceived(long uid);
    void onFirstAudioFrameDecoded(long uid);
    void onFirstVideoDataReceived(long uid);
    void onFirstVideoFrameDecoded(long uid, int width, int height);
    void onJoinChannel(int result, long channelId, long elapsed, long global_uid);
    void onLeaveChannel(int result);
    void onLiveStreamState(String taskId, String liveUrl, int errorCode);
    void onLocalAudioVolumeIndication(int volume);
    void onReJoinChannel(int result, long channelId);
    void onReconnectingStart();
    void onRecvSEIMsg(long uid, String seiMsg);
    void onRemoteAudioVolumeIndication(com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo[] speakers, int totalVolume);
    void onUserAudioMute(long uid, boolean mute);
    void onUserAudioStart(long uid);
    void onUserAudioStop(long uid);
    void onUserJoined(long uid);
    void onUserLeave(long uid, int reason);
    void onUserVideoMute(long uid, boolean mute);
    void onUserVideoProfileUpdate(long uid, int maxProfile);
    void onUserVideoStart(long uid, int maxProfile);
    void onUserVideoStop(long uid);
    void onVideoDeviceStageChange(int deviceStage);
    void onWarning(int warning);
    void onAudioRecording(int p0, String p1);
    void onCameraExposureChanged(android.graphics.Rect p0);
    void onCameraFocusChanged(android.graphics.Rect p0);
    void onMediaRelayReceiveEvent(int p0, int p1, String p2);
    void onMediaRelayStatesChange(int p0, String p1);
    void onUserSubStreamAudioMute(long p0, boolean p1);
    void onUserSubStreamAudioStart(long p0);
    void onUserSubStreamAudioStop(long p0);
    void onUserSubStreamVideoStart(long p0, int p1);
    void onUserSubStreamVideoStop(long p0);
}
