/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record.filter.base;

/** The camera input pass with the built-in beauty level. */
public class MediaCameraInputFilter extends MediaCameraBaseFilter {
    public void onBeautyLevelChanged() {
    }
}
