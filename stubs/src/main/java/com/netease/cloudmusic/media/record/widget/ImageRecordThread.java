/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record.widget;

/** Reads frames of an image sequence for the pusher; the stand-in reads none. */
public class ImageRecordThread {
    public interface ImageDataListener {
        void onImageFrame(byte[] data, int srcWidth, int srcHeight, int srcFormat, int dataType, int dstWidth);
    }

    private String imagePath;
    private ImageDataListener listener;
    private boolean recording;
    private boolean paused;

    public void setImagePath(String path) {
        imagePath = path;
    }

    public void setImagePath(android.graphics.Bitmap bitmap) {
        imagePath = null;
    }

    public void setImageDataListener(ImageDataListener l) {
        listener = l;
    }

    public void startRecord() {
        recording = true;
        paused = false;
    }

    public void stopRecord() {
        recording = false;
    }

    public void pauseRecord() {
        paused = true;
    }

    public void resumeRecord() {
        paused = false;
    }
}
