/*
 * Attaches a countdown layer to the supplied animation canvas and lets the caller start it. A
 * static weak reference and counter track the most recently acquired controller: acquire replaces
 * the reference and increments the count, and release decrements it and drops the reference once
 * it reaches zero.
 */
package com.netease.cloudmusic.feature.live.countdown;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.im.queue.anim.ui.AnimCanvasView;

import java.lang.ref.WeakReference;

public class AnimCanvasController {
    private final CountdownCanvasView countdownView;
    /**
     * Static, so all instances share it; being weak, it does not by itself keep the controller
     * from being collected.
     */
    private static WeakReference<AnimCanvasController> currentRef;
    private final AnimCanvasView canvas;
    private final @Nullable AnimCanvasView secondCanvas;
    private static int refCount = 0;

    public AnimCanvasController(Fragment fragment, AnimCanvasView canvas, AnimCanvasView secondCanvas) {
        this.canvas = canvas;
        this.secondCanvas = secondCanvas;
        countdownView = new CountdownCanvasView(canvas.getContext());
        canvas.addLayer(countdownView);

        init();
    }

    private void init() {
    }

    public static synchronized void release() {
        // The reference is cleared only when the decrement lands on exactly zero, so each acquire
        // needs one matching release.
        if (--refCount == 0) {
            currentRef = null;
        }
    }

    public static synchronized void acquire(AnimCanvasController controller) {
        currentRef = new WeakReference<>(controller);
        ++refCount;
    }

    public void startCountdown() {
        countdownView.start();
    }
}
