/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record.camera.utils;

/** The opened camera's preview size and orientation. */
public class CameraInfo {
    public int previewWidth;
    public int previewHeight;
    public int orientation;
    public boolean isFront;
    public int pictureWidth;
    public int pictureHeight;
}
