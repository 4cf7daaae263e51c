/*
 * Stand-in for the NERtc RTC SDK (com.netease.lava.nertc.sdk), which is not available: only the
 * members the app calls. No media is captured, sent or received.
 */
package com.netease.lava.nertc.sdk.live;

/** One push of the channel's mixed stream to a CDN address. */
public class NERtcLiveStreamTaskInfo {
    public String taskId;
    public String url;
    public boolean serverRecordEnabled;
}
