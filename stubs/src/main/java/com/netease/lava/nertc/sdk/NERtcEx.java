/*
 * Stand-in for the NERtc RTC SDK (com.netease.lava.nertc.sdk), which is not available: only the
 * members the app calls. No media is captured, sent or received.
 */
package com.netease.lava.nertc.sdk;

import android.content.Context;

import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;

/**
 * The engine facade. getInstance() gives a stand-in engine that keeps the state the app sets and
 * answers joins, leaves, role changes and CDN pushes through the callback, on the main thread.
 */
public abstract class NERtcEx {
    private static NERtcEx instance;

    public static synchronized NERtcEx getInstance() {
        if (instance == null) {
            instance = new StandInEngine();
        }
        return instance;
    }

    public abstract void init(Context context, String appKey, NERtcCallbackEx callback, Object option) throws Exception;

    public abstract void release();

    public abstract int joinChannel(String token, String channelName, long uid);

    public abstract int leaveChannel();

    public abstract int getConnectionState();

    public abstract int setClientRole(int role);

    public abstract int setChannelProfile(int profile);

    public abstract int setAudioProfile(int profile, int scenario);

    public abstract int enableLocalAudio(boolean enable);

    public abstract int muteLocalAudioStream(boolean mute);

    public abstract int enableLocalVideo(boolean enable);

    public abstract int muteLocalVideoStream(boolean mute);

    public abstract int enableLocalSubStreamAudio(boolean enable);

    public abstract int muteLocalSubStreamAudio(boolean mute);

    public abstract int subscribeRemoteAudioStream(long uid, boolean subscribe);

    public abstract int subscribeAllRemoteAudioStreams(boolean subscribe);

    public abstract int enableAudioVolumeIndication(boolean enable, int interval);

    public abstract int setSpeakerphoneOn(boolean enable);

    public abstract int enableEarback(boolean enable, int volume);

    public abstract int setEarbackVolume(int volume);

    public abstract int adjustRecordingSignalVolume(int volume);

    public abstract int adjustPlaybackSignalVolume(int volume);

    public abstract int adjustUserPlaybackSignalVolume(long uid, int volume);

    public abstract int startAudioMixing(String path, int loopCount, boolean sendEnabled, boolean playbackEnabled);

    public abstract int stopAudioMixing();

    public abstract int pauseAudioMixing();

    public abstract int resumeAudioMixing();

    public abstract int setAudioMixingSendVolume(int volume);

    public abstract int setAudioMixingPlaybackVolume(int volume);

    public abstract int setAudioMixingPosition(long pos);

    public abstract int playEffect(int effectId, String path, int loopCount, boolean sendEnabled, int volume);

    public abstract int stopEffect(int effectId);

    public abstract int stopAllEffects();

    public abstract int setVoiceBeautifierPreset(int preset);

    public abstract int startAudioRecording(String filePath, int sampleRate, int quality);

    public abstract int stopAudioRecording();

    public abstract int switchCamera();

    public abstract int enableDualStreamMode(boolean enable);

    public abstract int sendSEIMsg(String msg);

    public abstract int addLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo);

    public abstract int updateLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, UpdateLiveTaskCallback callback);

    public abstract int removeLiveStreamTask(String taskId);

    public abstract void setStatsObserver(NERtcStatsObserver observer);

    public abstract void setStreamAlignmentProperty(boolean enable);
}
