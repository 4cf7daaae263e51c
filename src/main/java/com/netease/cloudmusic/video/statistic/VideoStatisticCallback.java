package com.netease.cloudmusic.video.statistic;

/**
 * Receives video errors, first-frame times and dropped-frame blocks, each tagged with video id and
 * URL.
 */
public interface VideoStatisticCallback {

    void reportError(int errorCode, int reason, String videoId, String videoUrl);

    void reportFirstFrame(long duration, String videoId, String videoUrl);

    void reportBlock(int type, int count, String videoId, String videoUrl);
}
