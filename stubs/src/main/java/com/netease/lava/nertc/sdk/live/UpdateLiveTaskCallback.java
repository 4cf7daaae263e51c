/*
 * Stand-in for the NERtc RTC SDK (com.netease.lava.nertc.sdk), which is not available: only the
 * members the app calls. No media is captured, sent or received.
 */
package com.netease.lava.nertc.sdk.live;

/** Result of updating a live (CDN push) task. */
public interface UpdateLiveTaskCallback {
    void onUpdateLiveStreamTask(String taskId, int errCode);
}
