/*
 * Stand-in for the NERtc RTC SDK (com.netease.lava.nertc.sdk), which is not available: the engine
 * behind NERtcEx.getInstance(). It sends and receives no audio or video; it keeps the state set on
 * it and answers through the callback as the engine does: onJoinChannel, onLeaveChannel,
 * onClientRoleChange, and onLiveStreamState 505 (pushing) / 511 (removed) for CDN tasks.
 */
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;

import java.util.LinkedHashMap;
import java.util.Map;

class StandInEngine extends NERtcEx {
    private static final int ERR_UNINITIALIZED = 30005;
    private static final int ERR_INVALID_STATE = 30004;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> liveTasks = new LinkedHashMap<>();
    private NERtcCallbackEx callback;
    private String channel;
    private int role = 1; // 0 broadcaster, 1 audience
    private boolean localAudioMuted;
    private boolean localAudioEnabled = true;
    private boolean earback;

    @Override
    public void init(Context context, String appKey, NERtcCallbackEx callback, Object option) {
        this.callback = callback;
    }

    @Override
    public void release() {
        leaveChannel();
        callback = null;
    }

    @Override
    public int joinChannel(String token, String channelName, long uid) {
        if (callback == null) return ERR_UNINITIALIZED;
        if (channel != null) return ERR_INVALID_STATE;
        channel = channelName;
        final NERtcCallbackEx cb = callback;
        final long channelId = channelName == null ? 0 : channelName.hashCode() & 0xffffffffL;
        main.post(() -> cb.onJoinChannel(0, channelId, 0, uid));
        return 0;
    }

    @Override
    public int leaveChannel() {
        if (channel == null) return ERR_INVALID_STATE;
        channel = null;
        liveTasks.clear();
        final NERtcCallbackEx cb = callback;
        if (cb != null) main.post(() -> cb.onLeaveChannel(0));
        return 0;
    }

    @Override
    public int getConnectionState() {
        return channel != null ? 3 : 1;
    }

    @Override
    public int setClientRole(int newRole) {
        final int old = role;
        role = newRole;
        final NERtcCallbackEx cb = callback;
        if (channel != null && cb != null && old != newRole) main.post(() -> cb.onClientRoleChange(old, newRole));
        return 0;
    }

    @Override
    public int setChannelProfile(int profile) { return 0; }

    @Override
    public int setAudioProfile(int profile, int scenario) { return 0; }

    @Override
    public int enableLocalAudio(boolean enable) {
        localAudioEnabled = enable;
        return 0;
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        localAudioMuted = mute;
        return 0;
    }

    @Override
    public int enableLocalVideo(boolean enable) { return 0; }

    @Override
    public int muteLocalVideoStream(boolean mute) { return 0; }

    @Override
    public int enableLocalSubStreamAudio(boolean enable) { return 0; }

    @Override
    public int muteLocalSubStreamAudio(boolean mute) { return 0; }

    @Override
    public int subscribeRemoteAudioStream(long uid, boolean subscribe) { return 0; }

    @Override
    public int subscribeAllRemoteAudioStreams(boolean subscribe) { return 0; }

    /**
     * The flag and interval are ignored here, so no volume reports ever arrive, whereas the SDK,
     * once enabled, reports speaker volumes through the callback at the given interval.
     */
    @Override
    public int enableAudioVolumeIndication(boolean enable, int interval) { return 0; }

    @Override
    public int setSpeakerphoneOn(boolean enable) { return 0; }

    @Override
    public int enableEarback(boolean enable, int volume) {
        earback = enable;
        return 0;
    }

    @Override
    public int setEarbackVolume(int volume) { return 0; }

    @Override
    public int adjustRecordingSignalVolume(int volume) { return 0; }

    @Override
    public int adjustPlaybackSignalVolume(int volume) { return 0; }

    @Override
    public int adjustUserPlaybackSignalVolume(long uid, int volume) { return 0; }

    @Override
    public int startAudioMixing(String path, int loopCount, boolean sendEnabled, boolean playbackEnabled) { return 0; }

    @Override
    public int stopAudioMixing() { return 0; }

    @Override
    public int pauseAudioMixing() { return 0; }

    @Override
    public int resumeAudioMixing() { return 0; }

    @Override
    public int setAudioMixingSendVolume(int volume) { return 0; }

    @Override
    public int setAudioMixingPlaybackVolume(int volume) { return 0; }

    @Override
    public int setAudioMixingPosition(long pos) { return 0; }

    @Override
    public int playEffect(int effectId, String path, int loopCount, boolean sendEnabled, int volume) { return 0; }

    @Override
    public int stopEffect(int effectId) { return 0; }

    @Override
    public int stopAllEffects() { return 0; }

    @Override
    public int setVoiceBeautifierPreset(int preset) { return 0; }

    @Override
    public int startAudioRecording(String filePath, int sampleRate, int quality) { return 0; }

    @Override
    public int stopAudioRecording() { return 0; }

    @Override
    public int switchCamera() { return 0; }

    @Override
    public int enableDualStreamMode(boolean enable) { return 0; }

    @Override
    public int sendSEIMsg(String msg) { return channel != null ? 0 : ERR_INVALID_STATE; }

    @Override
    public int addLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo) {
        if (channel == null) return ERR_INVALID_STATE;
        liveTasks.put(taskInfo.taskId, taskInfo.url);
        final NERtcCallbackEx cb = callback;
        main.post(() -> cb.onLiveStreamState(taskInfo.taskId, taskInfo.url, 505));
        return 0;
    }

    @Override
    public int updateLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, UpdateLiveTaskCallback cb) {
        final int code = liveTasks.containsKey(taskInfo.taskId) ? 0 : ERR_INVALID_STATE;
        if (code == 0) liveTasks.put(taskInfo.taskId, taskInfo.url);
        if (cb != null) main.post(() -> cb.onUpdateLiveStreamTask(taskInfo.taskId, code));
        return code;
    }

    @Override
    public int removeLiveStreamTask(String taskId) {
        final String url = liveTasks.remove(taskId);
        if (url == null) return ERR_INVALID_STATE;
        final NERtcCallbackEx cb = callback;
        if (cb != null) main.post(() -> cb.onLiveStreamState(taskId, url, 511));
        return 0;
    }

    /**
     * The observer is not kept, so no channel, audio, video or network statistics ever reach it,
     * unlike the SDK, which reports them to the observer periodically while in a channel.
     */
    @Override
    public void setStatsObserver(NERtcStatsObserver observer) { }

    @Override
    public void setStreamAlignmentProperty(boolean enable) { }
}
