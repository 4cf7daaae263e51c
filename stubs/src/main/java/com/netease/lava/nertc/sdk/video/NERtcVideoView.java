/*
 * Stand-in for the NERtc RTC SDK (com.netease.lava.nertc.sdk), which is not available: only the
 * members the app calls. No media is captured, sent or received.
 */
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.view.View;

/** A view remote or local video would be drawn into; it stays empty here. */
public class NERtcVideoView extends View {
    private int scalingType;

    public NERtcVideoView(Context context) {
        super(context);
    }

    public void setScalingType(int scalingType) {
        this.scalingType = scalingType;
    }
}
