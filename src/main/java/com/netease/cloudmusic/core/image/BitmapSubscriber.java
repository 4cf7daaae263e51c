/*
 * Receives Fresco image results and takes a bitmap from either a static image or an animated
 * image's preview frame. It hands that bitmap to a background BitmapCopyTask, so the listener gets
 * its own copy rather than a bitmap owned by the pipeline. Source failures, finished sources with
 * no result and images with no bitmap are all reported through onFailureImpl. Progress is
 * forwarded as a whole-number percentage. A successful result reaches the listener only later,
 * through BitmapCallbackTask on the given executor.
 */
package com.netease.cloudmusic.core.image;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;

import app.image.listener.ImageLoadListener;

import java.util.concurrent.Executor;

/**
 * Bridges a Fresco image request to a ImageLoadListener; every callback is skipped when the
 * listener is null.
 */
class BitmapSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {

    final ImageImpl imageImpl;
    final ImageLoadListener listener;
    /**
     * The executor on which BitmapCallbackTask delivers the copied bitmap, or the failure when the
     * copy gives null.
     */
    final Executor executor;

    BitmapSubscriber(ImageImpl imageImpl, ImageLoadListener listener, Executor executor) {
        this.imageImpl = imageImpl;
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (listener != null) {
            // A fixed id is passed because this subscriber holds no request id.
            listener.onFailure("no_id", dataSource.getFailureCause());
        }
    }

    @Override
    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (listener != null) {
            // Read before the result is taken, so a finished source with no result can be told
            // apart from an intermediate update.
            boolean isFinished = dataSource.isFinished();
            CloseableReference<CloseableImage> ref = dataSource.getResult();
            if (ref != null) {
                try {
                    CloseableImage image = ref.get();
                    Bitmap bitmap = null;
                    if (image instanceof CloseableBitmap) {
                        bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                    } else if (image instanceof CloseableAnimatedImage) {
                        // Animated images contribute only their preview frame, and the preview
                        // reference is closed once its bitmap has been taken.
                        CloseableReference<Bitmap> sub = ((CloseableAnimatedImage) image).getImageResult().getPreviewBitmap();
                        if (sub != null) {
                            bitmap = sub.get();
                            sub.close();
                        }
                    }
                    if (bitmap != null) {
                        ImagePipelineFactory factory = Fresco.getImagePipelineFactory();
                        PlatformBitmapFactory bitmapFactory = factory.getPlatformBitmapFactory();
                        ExecutorSupplier executorSupplier = Fresco.getImagePipeline().getConfig().getExecutorSupplier();
                        // The clone keeps the image alive for the background copy after ref is
                        // closed in the finally block. If cloneOrNull returns null, nothing is
                        // copied and no callback fires.
                        CloseableReference<CloseableImage> sub = ref.cloneOrNull();
                        if (sub != null) {
                            executorSupplier.forBackgroundTasks().execute(new BitmapCopyTask(this, bitmap, sub, bitmapFactory, executorSupplier, dataSource));
                        }
                    } else {
                        onFailureImpl(dataSource);
                    }
                } finally {
                    ref.close();
                }
            } else if (isFinished) {
                // A finished source with no result counts as a failure; an unfinished one is
                // ignored until the next update.
                onFailureImpl(dataSource);
            }
        }
    }

    @Override
    public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (listener != null && !dataSource.isFinished()) {
            // Fresco reports progress from 0 to 1, so 0.427 scales to 42.7 and truncates to 42.
            listener.onProgress((int) (dataSource.getProgress() * 100.0F));
        }
    }
}
