/*
 * Carries a Bitmap together with the image-pipeline reference that backs it, so that closing the
 * holder releases that reference. A closed flag, read and set under the object's lock, makes close
 * idempotent. The finalizer closes the reference if the owner never did.
 */
package com.netease.cloudmusic.graphics;

import android.graphics.Bitmap;

import androidx.annotation.GuardedBy;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableImage;

import java.io.Closeable;
import java.io.IOException;

/**
 * 该类的意义是透传Bitmap, 同时提供一个close以便透明化处理引用问题.
 */
public class CloseableBitmap2 implements Closeable {

    @GuardedBy("this")
    private boolean closed = false;

    private Bitmap bitmap;

    private final CloseableReference<CloseableImage> reference;

    /**
     * With no reference, close only marks the holder closed.
     */
    public CloseableBitmap2(Bitmap bitmap) {
        this(bitmap, null);
    }

    public CloseableBitmap2(Bitmap bitmap, CloseableReference<CloseableImage> reference) {
        this.bitmap = bitmap;
        this.reference = reference;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void close() throws IOException {
        // Only the flag check-and-set is locked, and the reference is released outside the lock. A
        // repeated or concurrent call returns early, so the reference is closed at most once.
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

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
