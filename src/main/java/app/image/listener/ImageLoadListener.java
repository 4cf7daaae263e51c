package app.image.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Image load listener that passes the underlying bitmap of a loaded
 * {@link CloseableBitmap} to the {@code onXxxBitmap} callbacks.
 */
public class ImageLoadListener extends BaseControllerListener<ImageInfo> {

    /**
     * Process with final image, called from {@link #onFinalImageSet}
     *
     * @param bitmap underlying bitmap
     * @see CloseableBitmap#getUnderlyingBitmap()
     */
    public void onFinalBitmap(Bitmap bitmap, PlatformBitmapFactory bitmapFactory,
            ExecutorSupplier executorSupplier) {
    }

    /**
     * Process with intermediate image during progressive loading, called from {@link #onIntermediateImageSet}
     *
     * @param bitmap underlying bitmap
     * @see CloseableBitmap#getUnderlyingBitmap()
     */
    public void onIntermediateBitmap(Bitmap bitmap, PlatformBitmapFactory bitmapFactory,
            ExecutorSupplier executorSupplier) {
    }

    /**
     * Invoke before {@link #onFinalBitmap} and {@link #onIntermediateBitmap}, only need implemented in subclasses
     */
    public void onPrepareBitmap(Bitmap bitmap, PlatformBitmapFactory bitmapFactory,
            ExecutorSupplier executorSupplier) {
    }

    /**
     * Download progress in percent while a fetched bitmap is still loading.
     */
    public void onProgress(int progress) {
    }

    // place holder, override this if you need receive these callbacks
    @Override
    public void onRelease(String id) {
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
    }

    public void onIndexChanged(int index) {
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // The Animatable is not passed on; only the image info reaches the bitmap callbacks.
        processImage(imageInfo, true);
    }

    @Override
    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
        processImage(imageInfo, false);
    }

    /**
     * Passes the bitmap on, called with {@link #onFinalImageSet}
     * or {@link #onIntermediateImageSet(String, ImageInfo)}.
     *
     * @param imageInfo image result
     * @param isFinal whether the image is the final one
     */
    private void processImage(ImageInfo imageInfo, boolean isFinal) {
        // Null results and results that are not a CloseableBitmap are skipped silently. The bitmap
        // callbacks therefore fire only for CloseableBitmap.
        if (imageInfo == null) {
            return;
        }

        if (!(imageInfo instanceof CloseableBitmap)) {
            return;
        }

        CloseableBitmap closeableBitmap = (CloseableBitmap) imageInfo;
        // The same Bitmap object goes to both callbacks; nothing here copies it.
        Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();

        // The factory and executors come from the global Fresco pipeline, so Fresco must be
        // initialized before any image is set.
        ImagePipelineFactory imagePipeline = Fresco.getImagePipelineFactory();
        PlatformBitmapFactory bitmapFactory = imagePipeline.getPlatformBitmapFactory();
        ExecutorSupplier executorSupplier = imagePipeline.getImagePipeline().getConfig().getExecutorSupplier();

        // onPrepareBitmap always runs first in the same call, so subclasses can set up state that
        // both the final and intermediate handlers rely on.
        onPrepareBitmap(bitmap, bitmapFactory, executorSupplier);
        if (isFinal) {
            onFinalBitmap(bitmap, bitmapFactory, executorSupplier);
        } else {
            onIntermediateBitmap(bitmap, bitmapFactory, executorSupplier);
        }
    }
}
