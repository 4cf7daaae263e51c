/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record.utils;

/** Texture coordinates for a rotation and flips. */
public class TextureRotationUtil {
    public static final float[] TEXTURE_NO_ROTATION = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    public static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] r;
        switch (rotation) {
            case ROTATION_90: r = new float[]{1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f}; break;
            case ROTATION_180: r = new float[]{1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f}; break;
            case ROTATION_270: r = new float[]{0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f}; break;
            default: r = TEXTURE_NO_ROTATION.clone();
        }
        for (int i = 0; i < r.length; i += 2) {
            if (flipHorizontal) r[i] = 1f - r[i];
            if (flipVertical) r[i + 1] = 1f - r[i + 1];
        }
        return r;
    }
}
