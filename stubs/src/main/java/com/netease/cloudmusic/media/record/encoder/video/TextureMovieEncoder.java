/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record.encoder.video;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;

import com.netease.cloudmusic.media.record.filter.base.gpuimage.GPUImageFilter;

import java.io.File;

/** Hardware video encoding of the GL texture: it keeps its state, encodes nothing. */
public class TextureMovieEncoder {
    private boolean recording;
    private int textureId;
    private int bitrate;

    public static class EncoderConfig {
        final File outputFile;
        final int width;
        final int height;
        final int bitRate;
        final EGLContext eglContext;

        public EncoderConfig(File outputFile, int width, int height, int bitRate, EGLContext sharedEglContext) {
            this.outputFile = outputFile;
            this.width = width;
            this.height = height;
            this.bitRate = bitRate;
            this.eglContext = sharedEglContext;
        }
    }

    public void startRecording(EncoderConfig config) {
        bitrate = config.bitRate;
        recording = true;
    }

    public void stopRecording() {
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }

    public void updateSharedContext(EGLContext context) {
    }

    public void frameAvailable(SurfaceTexture st) {
    }

    public void setTextureId(int id) {
        textureId = id;
    }

    public void setFilter(GPUImageFilter filter) {
    }

    public void changeBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /** listener: the camera view's OnVideoFrameHWCapturedListener; no frames are produced. */
    public void setOnVideoFrameHWListener(Object listener) {
    }
}
