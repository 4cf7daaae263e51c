/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record.filter.base;

import com.netease.cloudmusic.media.record.filter.base.gpuimage.GPUImageFilter;

/** Draws the camera's external texture into a frame buffer. */
public class MediaCameraBaseFilter extends GPUImageFilter {
    protected float[] mTextureTransformMatrix;
    protected int frameWidth = -1;
    protected int frameHeight = -1;

    public void setTextureTransformMatrix(float[] matrix) {
        mTextureTransformMatrix = matrix;
    }

    public void initCameraFrameBuffer(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void destroyFramebuffers() {
        frameWidth = -1;
        frameHeight = -1;
    }

    public int onDrawToTexture(int textureId) {
        return textureId;
    }

    public int onDrawToTexture(int textureId, java.nio.FloatBuffer cubeBuffer, java.nio.FloatBuffer textureBuffer) {
        return textureId;
    }
}
