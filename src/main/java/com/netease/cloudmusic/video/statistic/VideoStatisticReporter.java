package com.netease.cloudmusic.video.statistic;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.statistic.IStatistic;

/**
 * Writes each video event to the IStatistic service as a named log event with key-value pairs.
 * When no service is found, the event is dropped without error.
 */
public class VideoStatisticReporter implements VideoStatisticCallback {

    @Override
    public void reportError(int errorCode, int reason, String videoId, String videoUrl) {
        IStatistic statistic = ServiceLocator2.getService(IStatistic.class);
        if (statistic != null) {
            statistic.log("videoError", "erroCode", errorCode, "errorReason", reason,
                    "videoId", videoId, "videoUrl", videoUrl);
        }

    }

    @Override
    public void reportFirstFrame(long frameDuration, String videoId, String videoUrl) {
        // The service is looked up on every call rather than held, so each report uses what the
        // locator returns at that moment.
        IStatistic statistic = ServiceLocator2.getService(IStatistic.class);
        if (statistic != null) {
            statistic.log("videoFirstframe",
                    "firstFrame", frameDuration,
                    "videoId", videoId, "videoUrl", videoUrl);
        }
    }

    @Override
    public void reportBlock(int type, int count, String videoId, String videoUrl) {
        IStatistic statistic = ServiceLocator2.getService(IStatistic.class);
        if (statistic != null) {
            // The block type is logged under decodeType and the frame count under dropFrames.
            statistic.log("videoBlock", "decodeType", type,
                    "dropFrames", count,
                    "videoId", videoId, "videoUrl", videoUrl);
        }
    }
}
