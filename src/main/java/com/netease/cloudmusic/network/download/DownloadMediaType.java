/*
 * Kinds of media a download request can be tagged with.
 */
package com.netease.cloudmusic.network.download;

public enum DownloadMediaType {
    /**
     * 音频
     */
    AUDIO,
    /**
     * apk
     */
    APK,
    /**
     * 视频
     */
    VIDEO
}
