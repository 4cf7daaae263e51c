/*
 * Outcome of one fetch step: a drawable, an error, or a bare success flag. ofDrawable always marks
 * success, and ofError leaves success false with the error attached. ofSuccess sets only the flag,
 * so ofSuccess(true) is a success with a null drawable and ofSuccess(false) is a failure whose
 * getError returns null.
 */
package com.netease.cloudmusic.image.loader;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public class ImageResult2 {

    @Nullable
    private Drawable drawable;
    @Nullable
    private Throwable error;
    private boolean success = false;

    public static ImageResult2 ofSuccess(boolean success) {
        ImageResult2 result = new ImageResult2();
        result.drawable = null;
        result.success = success;
        return result;
    }

    public static ImageResult2 ofDrawable(Drawable drawable) {
        ImageResult2 result = new ImageResult2();
        result.drawable = drawable;
        result.success = true;
        return result;
    }

    public static ImageResult2 ofError(Throwable error) {
        ImageResult2 result = new ImageResult2();
        result.error = error;
        return result;
    }

    @Nullable
    public Drawable getDrawable() {
        return drawable;
    }

    @Nullable
    public Throwable getError() {
        return error;
    }

    public boolean isSuccess() {
        return success;
    }
}
