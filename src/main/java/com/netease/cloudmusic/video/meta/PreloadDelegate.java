/*
 * Collects Runnable callbacks in the order they were added. getCallbacks returns the live list,
 * not a copy, and nothing here runs the callbacks or synchronizes access to them.
 */
package com.netease.cloudmusic.video.meta;

import java.util.ArrayList;

public class PreloadDelegate {
    private ArrayList<Runnable> callbacks = new ArrayList<>();

    public void addCallback(Runnable r) {
        this.callbacks.add(r);
    }

    public void clearCallbacks() {
        this.callbacks.clear();
    }

    public ArrayList<Runnable> getCallbacks() {
        return this.callbacks;
    }

    public boolean isEmpty() {
        return this.callbacks.isEmpty();
    }
}
