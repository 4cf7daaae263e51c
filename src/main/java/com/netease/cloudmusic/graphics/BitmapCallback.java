/*
 * Callback pair for a bitmap load: a closeable bitmap on success, or no details on failure.
 */
package com.netease.cloudmusic.graphics;

public interface BitmapCallback {
    void onSuccess(CloseableBitmap2 bitmap);

    void onFailure();
}
