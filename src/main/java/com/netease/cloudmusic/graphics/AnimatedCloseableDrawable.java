/*
 * Lets a closeable drawable wrapper act as an Animatable. start, stop and isRunning are passed on
 * to the wrapped drawable when that drawable can itself animate; otherwise they do nothing or
 * report false. Releasing the image reference stays with the superclass.
 */
package com.netease.cloudmusic.graphics;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableImage;

/**
 * 图片的透传
 */
public class AnimatedCloseableDrawable extends CloseableDrawableWrapper implements Animatable {


    public AnimatedCloseableDrawable(Drawable drawable, CloseableReference<CloseableImage> reference) {
        super(drawable, reference);
    }

    @Override
    public boolean isRunning() {
        // False when nothing is wrapped or the wrapped drawable cannot animate, so callers may
        // poll any image safely.
        return getWrappedDrawable() != null && getWrappedDrawable() instanceof Animatable && ((Animatable)getWrappedDrawable()).isRunning();
    }

    @Override
    public void start() {
        if (getWrappedDrawable() != null && getWrappedDrawable() instanceof Animatable) {
            ((Animatable)getWrappedDrawable()).start();
        }
    }

    @Override
    public void stop() {
        if (getWrappedDrawable() != null && getWrappedDrawable() instanceof Animatable) {
            ((Animatable)getWrappedDrawable()).stop();
        }
    }
}
