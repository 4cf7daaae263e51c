/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record.widget;

import android.graphics.Bitmap;

import java.nio.FloatBuffer;

/** A bitmap sticker blended over the camera picture; it keeps its bitmap and place. */
public class StickerBaseView {
    protected Bitmap bitmap;
    protected boolean visible;
    protected float hOffset, vOffset, hScale = 1f, vScale = 1f;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void unsetBitmap() {
        bitmap = null;
    }

    public boolean isSetBitmap() {
        return bitmap != null;
    }

    public void setBitmapRect(int index, float hOffset, float vOffset, float hScale, float vScale) {
        setBitmapRect(hOffset, vOffset, hScale, vScale);
    }

    public void setBitmapRect(float hOffset, float vOffset, float hScale, float vScale) {
        this.hOffset = hOffset;
        this.vOffset = vOffset;
        this.hScale = hScale;
        this.vScale = vScale;
    }

    public void showBitmap() {
        visible = true;
    }

    public void hideBitmap() {
        visible = false;
    }

    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        return textureId;
    }
}
