/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record;

/** Microphone capture feeding the pusher; the stand-in captures nothing. */
public class AudioRecordClient {
    public interface OnAudioFrameCapturedListener {
        void onAudioFrameCaptured(byte[] audioData, int bitdepth);
    }

    private OnAudioFrameCapturedListener listener;
    private boolean started;

    public AudioRecordClient() {
    }

    public void setOnAudioFrameCapturedListener(OnAudioFrameCapturedListener l) {
        listener = l;
    }

    public boolean startCapture(int sampleRate, int channels) {
        started = true;
        return true;
    }

    public void stopCapture() {
        started = false;
    }
}
