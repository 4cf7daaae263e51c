/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record;

/** Plays the in-ear monitor mix back; the stand-in plays nothing. */
public class AudioTrackThread extends Thread {
    private volatile boolean running = true;

    @Override
    public void run() {
        running = false;
    }

    public void destroy() {
        running = false;
    }
}
