/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record.filter.advanced;

import android.content.Context;

import com.netease.cloudmusic.media.record.filter.base.gpuimage.GPUImageFilter;

/** Face beauty pass over the native face engine; it keeps the parameters it is given. */
public class MediaNeBeautyFilter extends GPUImageFilter {
    private final float[] params = new float[16];

    public MediaNeBeautyFilter(Context context, long avHandle) {
    }

    public int onUpdataCameraData(byte[] data, int orientation) {
        return 0;
    }

    public void onUpdateCameraInfo(int cameraId, int displayOrientation) {
    }

    public void setBeautyParam(int id, float value) {
        if (id >= 0 && id < params.length) params[id] = value;
    }

    public float[] getBeautyParams() {
        return params.clone();
    }

    public void autoDisableBeautyEffect() {
    }
}
