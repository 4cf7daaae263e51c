/*
 * Groups a nested listener that reports an Animatable's current frame out of its total.
 */
package com.netease.cloudmusic.service.callback;

import android.graphics.drawable.Animatable;

public interface AnimatableCallbacks {
    interface FrameListener {
        void onFrame(Animatable animatable, int current, int total);
    }
}
