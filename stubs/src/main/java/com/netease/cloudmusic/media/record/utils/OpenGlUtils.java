/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record.utils;

import android.graphics.Bitmap;

/** GL texture helpers; no texture is created, NO_TEXTURE is returned. */
public class OpenGlUtils {
    public static final int NO_TEXTURE = -1;

    public static int getExternalOESTextureID() {
        return NO_TEXTURE;
    }

    public static int loadTexture(android.content.Context context, String assetPath) {
        return NO_TEXTURE;
    }

    public static int loadTexture(Bitmap bitmap, int usedTexId) {
        return usedTexId;
    }
}
