/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record.camera.utils;

import android.hardware.Camera;

import java.util.List;

/** Picks the supported preview size closest to the wanted one. */
public class CameraUtils {
    public static Camera.Size getOptimalPreviewSize(Camera camera, int w, int h) {
        List<Camera.Size> sizes = camera == null ? null : camera.getParameters().getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) return null;
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size s : sizes) {
            long diff = Math.abs((long) s.width * s.height - (long) w * h);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best;
    }
}
