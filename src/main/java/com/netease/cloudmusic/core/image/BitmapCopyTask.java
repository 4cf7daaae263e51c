/*
 * Copies a decoded pipeline bitmap into a new mutable bitmap on a background thread. It then
 * closes the image reference it was handed and posts the copy, or null if the copy failed, to the
 * subscriber's executor through BitmapCallbackTask. The reference has to stay open until the copy
 * is done, because it keeps the source image held.
 */
package com.netease.cloudmusic.core.image;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.core.ExecutorSupplier;

class BitmapCopyTask implements Runnable {

    final BitmapSubscriber subscriber;
    final Bitmap bitmap;
    /**
     * A clone of the image reference that this task owns; run closes it once, in its finally
     * block.
     */
    final CloseableReference reference;
    final PlatformBitmapFactory factory;
    final ExecutorSupplier supplier;
    final DataSource source;

    BitmapCopyTask(BitmapSubscriber subscriber, Bitmap bitmap, CloseableReference reference, PlatformBitmapFactory factory, ExecutorSupplier supplier, DataSource source) {
        this.subscriber = subscriber;
        this.bitmap = bitmap;
        this.reference = reference;
        this.factory = factory;
        this.supplier = supplier;
        this.source = source;
    }

    @Override
    public void run() {
        Bitmap realBitmap = null;
        try {
            // Opaque bitmaps within the size limit are copied as RGB_565 to save memory
            Bitmap.Config config = !bitmap.hasAlpha() && bitmap.getWidth() <= ImageImpl.RGB565_DIMENSION && bitmap.getHeight() <= ImageImpl.RGB565_DIMENSION ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
            // Any Throwable is caught, out-of-memory errors included, so the callback still runs,
            // with null.
            realBitmap = bitmap.copy(config, true);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the clone whether or not the copy succeeded, so the
            // source bitmap must not be read after this point.
            reference.close();
        }
        subscriber.executor.execute(new BitmapCallbackTask(this, realBitmap));
    }
}
