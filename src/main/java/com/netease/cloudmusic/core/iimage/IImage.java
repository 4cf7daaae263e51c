/*
 * Declares the image service contract over the Fresco pipeline. Callers load URLs either into a
 * DraweeView or into a DataSource observed through an ImageLoadListener. They can also build image
 * requests and controllers with resizing, blur, webp, animated and long-image options, and inspect
 * or empty the disk and memory caches. init carries the cache directory, cache-key and host
 * settings. The nested WeakImageListener lets a load listener refer to its host without keeping
 * the host in memory.
 */
package com.netease.cloudmusic.core.iimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.netease.cloudmusic.service.callback.AnimatableCallbacks;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.concurrent.Executor;

import app.image.listener.ImageLoadListener;
import h.c.a.b.c.postprocess.BlurPostprocessor;

/**
 * The app's image service (registered in ServiceLocator2 by ImageInitializer): loads images into
 * drawee views or data sources, downloads and saves them, and manages the image caches.
 */
public interface IImage {

    /**
     * Takes the disk cache location and name, the set of URL parameters to keep (keepParamsSet), a
     * format for cache-key URLs, and the image hosts.
     */
    void init(Context context, String cacheDir, String cacheDirName, HashSet<String> keepParamsSet, String cacheKeyUrlFormat, String imageHostAmp, String imgHost);

    /**
     * Returns a success flag. The overload below adds an overwrite flag for an output file that
     * already exists.
     */
    boolean downloadImage(String url, File file);

    boolean downloadImage(String url, File outputFile, boolean overwrite);

    /**
     * Downloads url into file in the background and adds it to the gallery under title, telling
     * the user how it went.
     */
    void downloadImageAndAddToGallery(Context context, String url, File file, String title);

    /**
     * Loads with no view. The returned DataSource belongs to the caller, and results arrive
     * through listener.
     */
    DataSource loadImage(String url, ImageLoadListener listener);

    void loadImage(DraweeView imageView, String url);

    void loadImage(DraweeView imageView, String url, ImageLoadListener listener);

    /**
     * Asks for a low-resolution URL and a high-resolution URL together, with the listener's
     * callbacks run on listenerExecutor.
     */
    DataSource loadImageLowToHighRes(String lowResUrl, String highResUrl, boolean thumbnailCheckedWebp, int blurBackground, ImageLoadListener listener, Executor listenerExecutor);

    /**
     * This is the view variant that takes every request option. The fixed* parameters form a
     * second set of limits passed next to maxDimensionLimit, isStaticOnly and longImageRatio.
     */
    void loadImageLowToHighRes(DraweeView imageView, String thumbnailUrl, String highQualityUrl, boolean checkWebpHiQ, float maxDimensionLimit, boolean cacheLocally, int blurRadius, boolean isStaticOnly, boolean useLastFrameAsCover, float longImageRatio, RectF longImageViewRect, ScalingUtils.ScaleType scaleType, ImageLoadListener listener, float fixedMaxDimensionLimit, boolean fixedIsStaticOnly, float fixedLongImageRatio);

    DataSource loadBlurImage(String imageUrl, int blurredBackgroundIntensity, ImageLoadListener listener);

    void loadBlurImage(DraweeView imageView, String url, int alpha);

    void loadAnimatedImage(DraweeView imageView, String url, ImageLoadListener listener);

    /**
     * Blurs the bitmap with a radius. The overload below uses a prepared BlurPostprocessor
     * instead.
     */
    void blur(Bitmap bitmap, int blurRadius);

    void blur(Bitmap bitmap, BlurPostprocessor blurPostprocessor);

    void clearDiskCache();

    void clearMemoryCache();

    /**
     * Unlike clearMemoryCache, this trims the memory cache rather than emptying it.
     */
    void trimMemoryCache();

    long getDiskCacheSize();

    /**
     * The answer is asynchronous: it arrives in callback, because the method returns nothing.
     */
    void isInCache(String url, CacheCheckCallback callback);

    /**
     * Sizes the request from explicit width and height. The overloads below take a DraweeView
     * instead, and the deprecated one also takes the defW and defH arguments.
     */
    ImageRequestBuilder createBaseImageRequestBuilder(int width, int height, String url, boolean thumbnailCheckedWebp, float resizeMaxThreshold, boolean cacheLocally, int blurRadius, boolean isStaticOnly, boolean useLastFrameAsCover, float longImageRatio, RectF longImageViewRect, ScalingUtils.ScaleType scaleType);

    @Deprecated
    ImageRequestBuilder createBaseImageRequestBuilder(DraweeView imageView, String url, boolean thumbnailCheckedWebp, float resizeMaxThreshold, boolean cacheLocally, int blurBackground, boolean isStaticOnly, boolean useLastFrameAsCover, float longImageRatio, RectF longImageViewRect, ScalingUtils.ScaleType scaleType, int defW, int defH);

    /**
     * At the position where the other overloads take isStaticOnly, this overload takes
     * isLongImgModel.
     */
    ImageRequestBuilder createBaseImageRequestBuilder(DraweeView imageView, String url, boolean thumbnailCheckedWebp, float resizeMaxThreshold, boolean cacheLocally, int blurBackground, boolean isLongImgModel, boolean useLastFrameAsCover, float longImageRatio, RectF longImageViewRect, ScalingUtils.ScaleType scaleType);

    /**
     * Builds a controller for a thumbnail URL and a high-quality URL using the view. The next
     * overload does the same from width and height.
     */
    DraweeController obtainController(DraweeView imageView, String thumbnailUrl, String highQualityUrl, boolean thumbnailCheckedWebp, float resizeMaxThreshold, boolean cacheLocally, int blurRadius, boolean isStaticOnly, boolean useLastFrameAsCover, float longImageRatio, RectF longImageViewRect, ScalingUtils.ScaleType scaleType, ImageLoadListener listener, float fixedThumbnailResizeMaxThreshold, boolean fixedThumbnailStaticOnly, float fixedThumbnailRatio);

    DraweeController obtainController(int width, int height, String thumbnailUrl, String highQualityUrl, boolean thumbnailCheckedWebp, float resizeMaxThreshold, boolean cacheLocally, int blurRadius, boolean isStaticOnly, boolean useLastFrameAsCover, float longImageRatio, RectF longImageViewRect, ScalingUtils.ScaleType scaleType, ImageLoadListener listener, float fixedThumbnailResizeMaxThreshold, boolean fixedThumbnailStaticOnly, float fixedThumbnailRatio);

    /**
     * Takes only a thumbnail URL, a last-frame-as-cover flag and a FrameListener from
     * AnimatableCallbacks.
     */
    DraweeController obtainController(String thumbnailUrl, boolean userLastFrameAsCover, AnimatableCallbacks.FrameListener listener);

    /**
     * Receives the result of isInCache.
     */
    interface CacheCheckCallback {
        void onResult(boolean inCache);
    }

    /**
     * A load listener tied to a host (a fragment, an activity, a context...) it does not keep
     * alive; getHost() is null once the host is gone.
     */
    class WeakImageListener extends ImageLoadListener {
        /**
         * Held weakly so that the listener alone never keeps the host from being
         * garbage-collected. Callers should null-check getHost before using it.
         */
        private final WeakReference<Object> host;

        public WeakImageListener(Object host) {
            this.host = new WeakReference<>(host);
        }

        public Object getHost() {
            return host.get();
        }
    }
}
