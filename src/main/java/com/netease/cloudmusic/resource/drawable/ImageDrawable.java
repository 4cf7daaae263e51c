/*
 * Wraps the ImageInfo and Animatable a Drawee load reports, and exposes them through the Drawable
 * and Animatable interfaces. Size queries read the info, and start, stop and isRunning forward to
 * the animatable. Drawing, alpha and colour filter do nothing.
 */
package com.netease.cloudmusic.resource.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Result of an image set into a DraweeView: the view draws the image, this carries its size and
 * its animation.
 */
public class ImageDrawable extends Drawable implements Animatable {

    @Nullable
    private final ImageInfo imageInfo;
    @Nullable
    private final Animatable animatable;

    public ImageDrawable(@Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
        this.imageInfo = imageInfo;
        this.animatable = animatable;
    }

    @Nullable
    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    @Nullable
    public Animatable getAnimatable() {
        return animatable;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is Drawable's value for no intrinsic size, used until image info is known.
        return imageInfo == null ? -1 : imageInfo.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return imageInfo == null ? -1 : imageInfo.getHeight();
    }

    /**
     * Without an animatable, start and stop do nothing and isRunning reports false.
     */
    @Override
    public void start() {
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void stop() {
        if (animatable != null) {
            animatable.stop();
        }
    }

    @Override
    public boolean isRunning() {
        return animatable != null && animatable.isRunning();
    }

    /**
     * Draws nothing: the image is drawn by the view.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // TRANSPARENT matches a drawable that paints no pixels. setAlpha and setColorFilter are
        // ignored for the same reason.
        return PixelFormat.TRANSPARENT;
    }
}
