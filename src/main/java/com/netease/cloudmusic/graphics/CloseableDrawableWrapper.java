/*
 * Wraps a Drawable while holding the image-pipeline reference that backs it, and releases that
 * reference on close. Closing follows the same once-only pattern as the bitmap holder: a flag
 * checked and set under the object's lock, the reference closed outside it, and a finalizer as a
 * fallback when close was never called.
 */
package com.netease.cloudmusic.graphics;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

import androidx.annotation.GuardedBy;
import androidx.appcompat.graphics.drawable.DrawableWrapper;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableImage;

import java.io.Closeable;

/**
 * 图片的透传
 */
@SuppressLint("RestrictedApi")
public class CloseableDrawableWrapper extends DrawableWrapper implements Closeable {

    @GuardedBy("this")
    private boolean closed = false;

    private final CloseableReference<CloseableImage> reference;

    public CloseableDrawableWrapper(Drawable drawable, CloseableReference<CloseableImage> reference) {
        super(drawable);
        this.reference = reference;
    }

    @Override
    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        if (reference != null) {
            reference.close();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // The finalizer skips close when the wrapper is already closed, and it always chains to
        // the superclass finalizer.
        try {
            synchronized (this) {
                if (closed) {
                    return;
                }
            }
            close();
        } finally {
            super.finalize();
        }
    }


}
