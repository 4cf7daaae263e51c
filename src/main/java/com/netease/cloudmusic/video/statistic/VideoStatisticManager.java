package com.netease.cloudmusic.video.statistic;

import android.util.Log;

/**
 * Singleton that forwards video playback events to a VideoStatisticReporter. Errors are forwarded
 * on every call. Block and first-frame events are sampled with separate counters, so only one in
 * uploadThreshold is sent unless alwaysUpload is set. The counters are plain fields with no
 * locking.
 */
public class VideoStatisticManager {

    private static volatile VideoStatisticManager instance;
    /**
     * With 10, calls 1 to 9 since the last upload are only logged and the 10th is sent.
     */
    private int uploadThreshold = 10;
    private int firstFrameCount = 0;
    private int blockCount = 0;
    /**
     * When true, block and first-frame events are sent every time and the counters are not
     * incremented.
     */
    private boolean alwaysUpload = false;
    private VideoStatisticCallback callback;

    private VideoStatisticManager() {
        callback = new VideoStatisticReporter();
    }

    public static VideoStatisticManager getInstance() {
        if (instance == null) {
            synchronized (VideoStatisticManager.class) {
                if (instance == null) {
                    instance = new VideoStatisticManager();
                }
            }
        }
        return instance;
    }


    public void reportBlock(int type, int count, String videoId, String videoUrl) {
        Log.d("VideoStatisticManager", "blockMonitor, type: " + type + ", frames: " + count + ", videoId: " + videoId + ", videoUrl: " + videoUrl);
        // only every uploadThreshold-th event is uploaded unless alwaysUpload is set
        if (!alwaysUpload) {
            blockCount++;
            if (blockCount < uploadThreshold) {
                return;
            }
        }

        // Only the event that reaches the threshold is sent, with its own values; the counter then
        // restarts at 0.
        callback.reportBlock(type, count, videoId, videoUrl);
        blockCount = 0;
        Log.d("VideoStatisticManager", "blockMonitor upload");
    }

    /**
     * Errors skip sampling and are sent before being logged.
     */
    public void reportError(int errorCode, int reason, String videoId, String videoUrl) {
        callback.reportError(errorCode, reason, videoId, videoUrl);
        Log.d("VideoStatisticManager", "errorMonitor, code: " + errorCode + ", reason: " + reason + ", videoId: " + videoId + ", videoUrl: " + videoUrl);
    }

    public void reportFirstFrame(long duration, String videoId, String videoUrl) {
        Log.d("VideoStatisticManager", "firstFrameMonitor, duration: " + duration + ", videoId: " + videoId + ", videoUrl: " + videoUrl);
        if (!alwaysUpload) {
            firstFrameCount++;
            if (firstFrameCount < uploadThreshold) {
                return;
            }
        }
        callback.reportFirstFrame(duration, videoId, videoUrl);
        firstFrameCount = 0;
        Log.d("VideoStatisticManager", "firstFrameMonitor upload");
    }
}
