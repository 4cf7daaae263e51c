/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record.encoder.video;

import android.view.Surface;

import java.io.IOException;

/** MediaCodec video encoder core: no codec, no output. */
public class VideoEncoderCore {
    public VideoEncoderCore(int width, int height, int bitRate, String outputFile) throws IOException {
    }

    public Surface getInputSurface() {
        return null;
    }

    public void drainEncoder(boolean endOfStream) {
    }

    /** listener: the camera view's OnVideoFrameHWCapturedListener; no frames are produced. */
    public void setOnVideoFrameHWListener(Object listener) {
    }

    public void release() {
    }
}
