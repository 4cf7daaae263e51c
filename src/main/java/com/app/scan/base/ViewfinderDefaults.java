package com.app.scan.base;

/**
 * Defaults of the scan viewfinder: the frame is FRAME_SIZE / 2 pixels square unless the layout
 * sets its size.
 */
public final class ViewfinderDefaults {
    public static final int FRAME_SIZE = 1000;
}
