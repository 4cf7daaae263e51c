/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record.widget;

import android.graphics.Bitmap;

/** An animated sticker: a bitmap replaced frame by frame. */
public class MotionStickerView extends StickerBaseView {
    public void setAnimatorBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public void deleteAnimatorBitmap() {
        setBitmap(null);
    }
}
