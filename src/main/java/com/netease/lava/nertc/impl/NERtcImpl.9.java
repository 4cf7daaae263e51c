/*
 * Starts local audio, camera or external video, and screen sharing through the engine, and commits
 * a function event with the result and a reason for each attempt that reaches the engine. A
 * Timer-driven task periodically samples an NTP server, feeds a clock offset into the engine and
 * caches the engine's offset in ntpTimeOffset. statsToObserver turns the latest StatisticBean
 * snapshot into the public stats objects and pushes them to the registered NERtcStatsObserver.
 * Shared state includes mRtcEngine, mUserSelf's per-stream video and audio info, mStatus with
 * mFailOverLeave, and the remote user array.
 */
package com.netease.lava.nertc.impl;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.stats.RTCEngineVideoSendSimulcastStats;
import com.netease.lava.nertc.base.http.HttpStack;
import com.netease.lava.nertc.interact.RtcNtpParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.device.AudioErrorCodeEvent;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.reporter.statistic.StatisticAudioDeviceStats;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.reporter.statistic.StatisticChannelStats;
import com.netease.lava.nertc.reporter.statistic.StatisticRx;
import com.netease.lava.nertc.reporter.statistic.StatisticSystemInfo;
import com.netease.lava.nertc.reporter.statistic.StatisticTx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.HardwareVideoEncoder;
import com.netease.lava.webrtc.NetworkMonitor;
import java.util.Timer;
import java.util.TimerTask;

public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
        ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver,
        CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {
    /**
     * 是否使用外部采集
     */
    private boolean mIsExternalVideoSource;

    /**
     * Engine handle; each start method checks it first, and returns -1 (or 30005 in
     * startLocalVideo) when it is null.
     */
    private ILavaRtcEngine mRtcEngine;

    /**
     * Volatile because the NTP Timer thread writes it; it holds the engine's offset as read after
     * the last accepted sample, not the raw sample.
     */
    private volatile long ntpTimeOffset;

    /**
     * When true, startLocalVideo only records the request and does not call the engine.
     */
    private volatile boolean mFailOverLeave = false;

    private Timer updateNtpTimer;
    /**
     * The NTP retry loop checks this flag before each attempt, so clearing it stops the remaining
     * attempts of a run.
     */
    private boolean enableNtpUpdater = false;

    private RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Remote users keyed by uid; statsToObserver reads upStatus and downStatus from each entry for
     * network quality.
     */
    private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
    /**
     * A value of 5 is handled like mFailOverLeave in startLocalVideo.
     */
    private volatile int mStatus = 1;
    /**
     * Passed to engine.startVideo to choose the camera; also logged on each start.
     */
    private boolean mFrontCamera = true;

    /**
     * Returns -1 without an engine, 403 for an audience member, otherwise the raw engine code from
     * startAudio(type, 4). Type 0 is reported as the main audio function, and any other type as
     * pub/sub audio.
     */
    private int startLocalAudioInternal(int type, String reason) {
        if (mRtcEngine == null) {
            return -1;
        }
        if (isAudience()) {
            Trace.w("NERtcImpl", "startLocalAudioInternal err because is audience , type:" + type);
            return 403;
        }
        int ret = mRtcEngine.startAudio(type, 4);
        if(ret != 0) {
            Trace.e("NERtcImpl", "startLocalAudio failed , ret : " + ret + ", type:" + type);
        }
        // -11: the engine has no permission to record audio
        if (ret == -11) {
            // Permission failure is mapped to code 40000, both as a reported device event and
            // through onError.
            PluginManager.reportEvent(new AudioErrorCodeEvent(40000, "start audio but no permission"));
            onError(40000, false);
        }
        // Committed for every call that reached the engine, whether it succeeded or failed.
        FunctionEvent.commit(type == 0 ? FunctionEvent.FUNCTION_AUDIO : FunctionEvent.FUNCTION_PUB_SUB_AUDIO, true, "ret: " + ret + " , reason: " + reason);
        return ret;
    }

    /**
     * Works on the "video-default" entry of the local user. Returns 30005 without an engine, and 0
     * without any action when video is already started or the user is an audience member.
     */
    private int startLocalVideo() {
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        Trace.i("NERtcImpl", "startLocalVideo profile: "+ videoInfo.pubProfile + " frontCamera: " + mFrontCamera);
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "startLocalVideo failed rtcEngine is null");
            return 30005;
        }
        if (videoInfo.isVideoStarted) {
            Trace.w("NERtcImpl", "startLocalVideo cancel because has already startVideo");
            return 0;
        }
        if (isAudience()) {
            Trace.w("NERtcImpl", "startLocalVideo cancel because is audience");
            return 0;
        }
        int ret;
        // During failover (status 5 or mFailOverLeave) only isVideoStarted is set and 0 is
        // returned; the engine is not touched.
        if (mStatus == 5 || mFailOverLeave) {
            Trace.w("NERtcImpl", "startLocalVideo but is fail over so cache it!");
            videoInfo.isVideoStarted = true;
            ret = 0;
        } else {
            // An active preview is stopped and its flag cleared before capture is started.
            if (mUserSelf.isVideoPreview) {
                mRtcEngine.stopPreview();
                mUserSelf.isVideoPreview = false;
            }
            ret = startLocalVideoInternal("startLocalVideo");
            // isVideoStarted mirrors the engine result; a failure also raises onError 50001.
            videoInfo.isVideoStarted = ret == 0;
            if (videoInfo.isVideoStarted) {
                Trace.i("NERtcImpl", "startLocalVideo success");
            } else {
                Trace.e("NERtcImpl", "startLocalVideo failed");
                onError(50001, true);
            }
            // Runs after the start attempt whether it succeeded or failed.
            tryMuteVideoInternal();
        }
        // Both branches go through engineCodeToRtcCode, while the early returns of 30005 and 0
        // above skip this conversion.
        return engineCodeToRtcCode(ret);
    }

    /**
     * Returns the raw engine code, or -1 without an engine and 403 for an audience member. The
     * renderer is bound to the engine before capture starts.
     */
    private int startLocalVideoInternal(String reason) {
        if (mRtcEngine == null) {
            return -1;
        }
        if (isAudience()) {
            Trace.w("NERtcImpl", "startLocalVideoInternal cancel because is audience");
            return 403;
        }
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
        initRender(mUserSelf.userId, videoInfo.videoRender, videoInfo.videoType);
        mRtcEngine.setLocalVideoRender(videoInfo.videoRender);

        // With an external source, the external capturer has to exist before startVideo is called.
        if (mIsExternalVideoSource) {
            createExternalCapturer();
        }
        int ret = mRtcEngine.startVideo(mFrontCamera);
        if (ret == 0) {
            // Records whether the running video is external, and camera parameters are restored
            // only for real camera capture.
            mUserSelf.isExternalVideoStart = mIsExternalVideoSource;
            if (!mIsExternalVideoSource) {
                recoverCameraParam();
            }
        }
        FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO, true, "pubProfile: " + videoInfo.pubProfile + " , pubRet: " + ret + " , reason:" + reason);
        return ret;
    }

    /**
     * Returns -1 without an engine, -3 when the config, intent or callback is null, and 403 for an
     * audience member. It works on the "screen-share-default" entry, separate from camera video.
     */
    private int startLocalScreenInternal(NERtcScreenConfig screenConfig, Intent screenIntent, MediaProjection.Callback screenCallback, String reason) {
        if (mRtcEngine == null) {
            return -1;
        }
        if (screenConfig == null || screenIntent == null || screenCallback == null) {
            Trace.e("NERtcImpl", "startLocalScreenInternal failed , kErrorInvalidParam ");
            return -3;
        }
        if (isAudience()) {
            Trace.w("NERtcImpl", "startLocalScreenInternal cancel because is audience");
            return 403;
        }
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
        initRender(mUserSelf.userId, videoInfo.videoRender, videoInfo.videoType);
        mRtcEngine.setScreenCastRender(videoInfo.videoRender);
        int ret = mRtcEngine.startScreenCast(getScreenEncoderConfigure(screenConfig), screenIntent, screenCallback);
        // On success, the hardware encoder is switched to screen-cast mode, both pubProfile and
        // maxProfile take the config's profile, and the config, intent and callback are kept in
        // the video info. On failure the info is unchanged, so the event below reports the earlier
        // pubProfile.
        if (ret == 0) {
            HardwareVideoEncoder.setScreenCast(true);
            videoInfo.isVideoStarted = true;
            videoInfo.pubProfile = videoInfo.maxProfile = screenConfig.videoProfile;
            videoInfo.screenConfig = screenConfig;
            videoInfo.screenIntent = screenIntent;
            videoInfo.screenCallback = screenCallback;
            Trace.i("NERtcImpl", "startLocalScreenInternal success");
        } else {
            Trace.e("NERtcImpl", "startLocalScreenInternal failed");
        }
        FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO, true, "screen , pubProfile: " + videoInfo.pubProfile + " , pubRet: " + ret + ", reason: " + reason);
        return ret;
    }

    /**
     * Schedules the task to run at once and then every 600000 ms (1000 * 60 * 10, ten minutes).
     * Each run makes at most 10 attempts. A null response, a non-200 response or an unparsable
     * sample uses up an attempt and retries at once. A valid sample is followed by a 2 s pause, so
     * one run can apply up to 10 samples.
     */
    private void startUpdateNtp() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                int retryReq = 10;
                while(retryReq > 0 && enableNtpUpdater) {
                    retryReq--;
                    HttpStack.HttpStackResponse result = getNtpTimeInfo();
                    RtcNtpParser parser = new RtcNtpParser();
                    if(result == null) {
                        Trace.e("NERtcImpl", "getNtp request error response is null ");
                        continue;
                    } else if(result.code != 200) {
                        Trace.e("NERtcImpl", "getNtp request error http failed -> " + result);
                        continue;
                    }
                    parser.parse(result.result);
                    // A sample counts only when all three timestamps are positive; otherwise the
                    // attempt is spent without a pause.
                    boolean valid = parser.t1 > 0 && parser.t2 > 0 && parser.t3 > 0;
                    if (valid) {
                        // Round trip is local now minus t1, less the server's hold time t3 - t2,
                        // and the offset compares now with t3 plus half the round trip. For
                        // example, with t1=1000, t2=5050, t3=5060 and now=1110: rttSum=110, server
                        // time 10, realRtt=100, offset = 1110 - (5060 + 50) = -4000.
                        long realNtp = System.currentTimeMillis();
                        long rttSum = realNtp - parser.t1 ;
                        long timeBetweenNtpServer = parser.t3 - parser.t2;
                        long realRtt = rttSum - timeBetweenNtpServer;
                        long ntpOffset = realNtp - (parser.t3 + realRtt / 2);
                        // The sample is added to the engine as a factor, and the cached value is
                        // then read back from the engine. A failed add is only logged.
                        if (mRtcEngine != null) {
                            int ret = mRtcEngine.addNTPOffsetFactor(ntpOffset);
                            if (ret != 0) {
                                Trace.w("NERtcImpl", "startUpdateNtp, addNTPOffsetFactor failed: " + ret);
                            }
                            ntpTimeOffset = mRtcEngine.getNTPOffset();
                        }
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Trace.i("NERtcImpl", "After UpdateNtp, new offset: " + ntpTimeOffset);
            }
        };
        // The old timer is cancelled so only one updater scheduled here runs, and a new Timer is
        // created because a cancelled java.util.Timer cannot schedule again.
        if(updateNtpTimer != null) {
            updateNtpTimer.cancel();
        }
        updateNtpTimer = new Timer();
        updateNtpTimer.schedule(task, 0, 1000 * 60 * 10);
    }

    /**
     * Latest raw statistics snapshot; statsToObserver reads its channel, system, tx and rx parts.
     */
    private StatisticBean mStatisticCur;
    private NERtcStatsObserver mStatsObserver;

    /**
     * Returns silently when the observer, the snapshot, or its channel stats or system info is
     * missing. Callbacks fire in a fixed order: onRtcStats, onLocalAudioStats, onLocalVideoStats,
     * then the remote audio and video stats, then onNetworkQuality. Any exception is caught and
     * logged, so a failure partway through can leave the observer with only the earlier callbacks.
     */
    private void statsToObserver() {
        try {
            if(mStatsObserver == null || mStatisticCur == null) {
                return;
            }
            StatisticChannelStats statisticChannelStats = mStatisticCur.getChannelStats();
            StatisticSystemInfo systemInfo = mStatisticCur.getSystemInfo();
            if(statisticChannelStats == null || systemInfo == null) {
                return;
            }

            // Channel and system fields are copied one to one with no unit change.
            NERtcStats stats = new NERtcStats();
            stats.cpuTotalUsage = systemInfo.cpuTotalUsage;
            stats.memoryAppUsageRatio = systemInfo.appMemoryLoad;
            stats.memoryTotalUsageRatio = systemInfo.memoryLoad;
            stats.memoryAppUsageInKBytes = systemInfo.appMemoryUsage;
            stats.cpuAppUsage = systemInfo.cpuAppUsage;

            stats.totalDuration = statisticChannelStats.totalDuration;
            stats.txBytes = statisticChannelStats.txBytes;
            stats.txAudioBytes = statisticChannelStats.txAudioBytes;
            stats.txVideoBytes = statisticChannelStats.txVideoBytes;
            stats.rxBytes = statisticChannelStats.rxBytes;
            stats.rxAudioBytes = statisticChannelStats.rxAudioBytes;
            stats.rxVideoBytes = statisticChannelStats.rxVideoBytes;

            stats.txAudioKBitRate = statisticChannelStats.txAudioKBitRate;
            stats.rxAudioKBitRate = statisticChannelStats.rxAudioKBitRate;
            stats.txVideoKBitRate = statisticChannelStats.txVideoKBitRate;
            stats.rxVideoKBitRate = statisticChannelStats.rxVideoKBitRate;
            stats.upRtt = statisticChannelStats.upRtt;
            stats.downRtt = statisticChannelStats.downRtt;

            stats.rxAudioPacketLossRate = statisticChannelStats.rxAudioPacketLossRate;
            stats.rxVideoPacketLossRate = statisticChannelStats.rxVideoPacketLossRate;
            stats.rxAudioPacketLossSum = statisticChannelStats.rxAudioPacketLossSum;
            stats.rxVideoPacketLossSum = statisticChannelStats.rxVideoPacketLossSum;

            stats.rxAudioJitter = statisticChannelStats.rxAudioJitter;
            stats.rxVideoJitter = statisticChannelStats.rxVideoJitter;

            stats.txVideoPacketLossRate = statisticChannelStats.txVideoPacketLossRate;
            stats.txAudioPacketLossRate = statisticChannelStats.txAudioPacketLossRate;
            stats.txVideoPacketLossSum = statisticChannelStats.txVideoPacketLossSum;
            stats.txAudioPacketLossSum = statisticChannelStats.txAudioPacketLossSum;

            stats.txVideoJitter = statisticChannelStats.txVideoJitter;
            stats.txAudioJitter = statisticChannelStats.txAudioJitter;
            StatisticTx statisticTx = mStatisticCur.getStatisticTx();
            NERtcAudioSendStats audioSendStats = new NERtcAudioSendStats();
            NERtcVideoSendStats videoSendStats = new NERtcVideoSendStats();
            // Without tx stats, empty local audio and video stats objects are still delivered.
            if(statisticTx != null) {
                SparseArray<StatisticTx.AudioTxStats> audioTxStatsMap = statisticTx.audioTxStatsMap;

                StatisticAudioDeviceStats deviceStats = mStatisticCur.getRecordAudioDeviceStats();
                for(int i = 0; i < audioTxStatsMap.size(); i ++) {
                    StatisticTx.AudioTxStats audioTxStats = audioTxStatsMap.valueAt(i);
                    NERtcAudioLayerSendStats layer = new NERtcAudioLayerSendStats();
                    layer.streamType = audioTxStats.type == 0 ? NERtcAudioStreamType.kNERtcAudioStreamTypeMain : NERtcAudioStreamType.kNERtcAudioStreamTypeSub;
                    layer.rtt = audioTxStats.rtt;
                    // A muted local stream reports volume 0 whatever level was captured.
                    layer.volume = getAudioInfo(mUserSelf, audioTxStats.type).isAudioMuted ? 0 : audioTxStats.capVolume;
                    // Bytes per second become kbps by multiplying by 8 and dividing by 1000 with
                    // integer truncation, so 6000 B/s gives 48.
                    layer.kbps = audioTxStats.bytesSentPerSec * 8 / 1000;
                    layer.lossRate = audioTxStats.packetsLostRate;
                    // The sub stream always reports 2 channels at 48000 Hz. The main stream takes
                    // its values from the recording device stats, with the sample rate multiplied
                    // by 1000 (48 becomes 48000), and keeps its defaults when there are no device
                    // stats.
                    if (layer.streamType == NERtcAudioStreamType.kNERtcAudioStreamTypeSub) {
                        layer.numChannels = 2;
                        layer.sentSampleRate = 48000;
                    } else if (deviceStats != null) {
                        layer.numChannels = deviceStats.channels;
                        layer.sentSampleRate = deviceStats.sampleRate * 1000;
                    }
                    audioSendStats.audioLayers.add(layer);
                }

                SparseArray<StatisticTx.VideoTxStats> videoTxStatsMap = statisticTx.videoTxStatsMap;
                for(int i = 0; i < videoTxStatsMap.size(); i ++) {
                    StatisticTx.VideoTxStats videoTxStats = videoTxStatsMap.valueAt(i);
                    NERtcVideoLayerSendStats layerSendStats = new NERtcVideoLayerSendStats();
                    layerSendStats.layerType = videoTxStats.videoType;
                    layerSendStats.width = videoTxStats.width;
                    layerSendStats.height = videoTxStats.height;
                    layerSendStats.sendBitrate = videoTxStats.bytesSentPerSec * 8 / 1000;
                    int relKbps = 0;
                    int targetBitrate = 0;
                    int fps180 = -1, fps90 = -1;
                    // Bitrates are summed over all simulcast layers. The frame rate comes from
                    // level 0 if present, otherwise from level 2, and is clamped to 0 when neither
                    // exists, so a lone level-2 layer at 15 fps gives 15.
                    if(videoTxStats.simulcastStats != null) {
                        for (RTCEngineVideoSendSimulcastStats sendStats : videoTxStats.simulcastStats) {
                            relKbps += sendStats.getLayerRelKbps();
                            targetBitrate += sendStats.getLayerTargetEncodeBitrate();
                            if (sendStats.getLevel() == 0) {
                                fps90 = sendStats.getLayerSendFPS();
                            } else if (sendStats.getLevel() == 2) {
                                fps180 = sendStats.getLayerSendFPS();
                            }
                        }
                    }
                    layerSendStats.targetBitrate = targetBitrate;
                    // relKbps is divided by 1000, so a summed 500000 is reported as 500.
                    layerSendStats.encoderBitrate = relKbps / 1000;
                    layerSendStats.encoderOutputFrameRate = Math.max((fps90 == -1 ? fps180 : fps90), 0);
                    layerSendStats.captureFrameRate = videoTxStats.captureFrameRate;
                    layerSendStats.sentFrameRate = layerSendStats.encoderOutputFrameRate;

                    // The render rate comes from the local video info of the same type, and is 0
                    // when there is none.
                    RtcUserInfo.VideoInfo info = findVideoInfo(mUserSelf.userId, videoTxStats.videoType);
                    layerSendStats.renderFrameRate = info != null ? info.renderFps : 0;
                    layerSendStats.encoderName = videoTxStats.codecName;
                    videoSendStats.videoLayers.add(layerSendStats);
                }
            }
            mStatsObserver.onRtcStats(stats);
            mStatsObserver.onLocalAudioStats(audioSendStats);
            mStatsObserver.onLocalVideoStats(videoSendStats);

            // parse rx raw stats.
            LongSparseArray<StatisticRx> statisticRxSparseArray = mStatisticCur.getStatisticRxSparseArray();
            // With no remote entries both arrays stay null, and the remote callbacks below are
            // skipped.
            int userCnt = statisticRxSparseArray != null ? statisticRxSparseArray.size() : 0;
            NERtcAudioRecvStats [] sliceRecvStats = null;
            NERtcVideoRecvStats [] videoRecvStats = null;
            sliceRecvStats = userCnt > 0 ? new NERtcAudioRecvStats[userCnt] : null;
            videoRecvStats = userCnt > 0 ? new NERtcVideoRecvStats[userCnt] : null;
            for(int userPos = 0; userPos < userCnt; userPos ++) {
                long userId = statisticRxSparseArray.keyAt(userPos);
                StatisticRx statisticRx = statisticRxSparseArray.valueAt(userPos);
                // parse video rx stats
                NERtcVideoRecvStats videoRecv = new NERtcVideoRecvStats();
                SparseArray<StatisticRx.VideoRxStats> videoRxStatsSparseArray = statisticRx.videoRxStatsMap;
                videoRecv.uid = userId;
                for(int i = 0; i < videoRxStatsSparseArray.size(); i ++) {
                    // Looking up keyAt(i) returns the same element as valueAt(i).
                    StatisticRx.VideoRxStats videoRxStats = videoRxStatsSparseArray.get(videoRxStatsSparseArray.keyAt(i));
                    NERtcVideoLayerRecvStats layer = new NERtcVideoLayerRecvStats();
                    layer.layerType = videoRxStats.videoType;
                    layer.fps = videoRxStats.framerate;
                    layer.width = videoRxStats.width;
                    layer.height = videoRxStats.height;
                    layer.receivedBitrate = videoRxStats.bytesRecvPerSec * 8 / 1000;
                    layer.packetLossRate = videoRxStats.packetLossRate;
                    layer.decoderOutputFrameRate = layer.fps;
                    layer.rendererOutputFrameRate = videoRxStats.renderFrameRate;
                    layer.totalFrozenTime = videoRxStats.totalFrozenTime;
                    layer.frozenRate = videoRxStats.frozenRate;
                    layer.decoderName = videoRxStats.codecName;
                    videoRecv.layers.add(layer);
                }
                // Audio and video arrays are filled at the same position, so index k in both
                // refers to the same uid.
                videoRecvStats[userPos] = videoRecv;
                // parse audio rx stats
                NERtcAudioRecvStats audioRecvStats = new NERtcAudioRecvStats();
                SparseArray<StatisticRx.AudioRxStats> sparseArray = statisticRx.audioRxStatsMap;
                audioRecvStats.uid = userId;
                for(int i = 0; i < sparseArray.size(); i ++) {
                    StatisticRx.AudioRxStats audioRxStats = sparseArray.valueAt(i);
                    NERtcAudioLayerRecvStats layer = new NERtcAudioLayerRecvStats();
                    layer.streamType = audioRxStats.type == 0 ? NERtcAudioStreamType.kNERtcAudioStreamTypeMain : NERtcAudioStreamType.kNERtcAudioStreamTypeSub;
                    layer.volume = audioRxStats.outputLevel;
                    layer.kbps = audioRxStats.bytesRecvPerSec * 8 / 1000;
                    layer.lossRate = audioRxStats.packetsLostRate;
                    layer.totalFrozenTime = audioRxStats.totalFrozenTime;
                    layer.frozenRate = audioRxStats.frozenRate;
                    audioRecvStats.layers.add(layer);
                }
                sliceRecvStats[userPos] = audioRecvStats;
            }
            if(userCnt > 0) {
                mStatsObserver.onRemoteAudioStats(sliceRecvStats);
                mStatsObserver.onRemoteVideoStats(videoRecvStats);
            }
            // Sized as the remote user count plus one: index 0 is the local user, and remote users
            // follow in the sparse array's ascending uid order.
            NERtcNetworkQualityInfo[] nertcNetworkQualityInfos = new NERtcNetworkQualityInfo[mUserSparseArray.size() + 1];
            NERtcNetworkQualityInfo nertcNetworkQualityInfo = new NERtcNetworkQualityInfo();
            nertcNetworkQualityInfo.userId = mUserSelf.userId;
            nertcNetworkQualityInfo.upStatus = mUserSelf.upStatus;
            nertcNetworkQualityInfo.downStatus = mUserSelf.downStatus;
            nertcNetworkQualityInfos[0] = nertcNetworkQualityInfo;
            for(int i = 0; i < mUserSparseArray.size(); i ++) {
                RtcUserInfo userInfo = mUserSparseArray.valueAt(i);
                NERtcNetworkQualityInfo info = new NERtcNetworkQualityInfo();
                info.userId = userInfo.userId;
                info.upStatus = userInfo.upStatus;
                info.downStatus = userInfo.downStatus;
                nertcNetworkQualityInfos[1 + i] = info;
            }
            mStatsObserver.onNetworkQuality(nertcNetworkQualityInfos);
        } catch (Exception e) {
            Trace.w("NERtcImpl", "statsToObserver failed: " + e.getMessage());
        }

    }
}
