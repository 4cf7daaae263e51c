/*
 * Loads images through the Fresco pipeline, either into a DraweeView through a controller or as a
 * Drawable or Bitmap handed to a callback. Each path starts from a request builder made by the
 * IImage service from ServiceLocator2. The builder may be pointed at a local file through
 * useLocalFile, then attached to a view or used to subscribe to a full-fetch data source. In the
 * callback paths a null request, an unusable result or a failed fetch reaches onFailure. Results
 * are passed along with the pipeline's CloseableReference.
 */
package com.netease.cloudmusic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.netease.cloudmusic.core.iimage.IImage;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.image.loader.RequestOptions;
import com.netease.cloudmusic.graphics.AnimatedCloseableDrawable;
import com.netease.cloudmusic.graphics.CloseableBitmap2;
import com.netease.cloudmusic.graphics.CloseableDrawableWrapper;
import com.netease.cloudmusic.graphics.DrawableCallback;
import com.netease.cloudmusic.graphics.BitmapCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import app.image.listener.ImageLoadListener;
import app.cache.DownloadFileSupplier;

public class ImageLoadUtils {

    /**
     * Picks one of three argument sets for createBaseImageRequestBuilder. lowerQuality true takes
     * the first set and ignores options. Otherwise, options whose max width or max height is
     * nonzero add those two sizes as trailing arguments, so 0 by 300 still takes the sized call.
     * Anything else gets the default set. The builder may be null, and every caller checks it.
     */
    private static ImageRequestBuilder createRequestBuilder(String url, boolean lowerQuality, RequestOptions options) {
        if (lowerQuality) {
            return ServiceLocator2.get(IImage.class).createBaseImageRequestBuilder(null, url, false, 2048.0F, false,
                    0, false, false, 0.0F, null, null);
        }
        if (options != null && (options.getMaxHeight() != 0 || options.getMaxWidth() != 0)) {
            return ServiceLocator2.get(IImage.class).createBaseImageRequestBuilder(null, url, true, 2048.0F, false,
                    0, true, false, 0.0F, null, null, options.getMaxWidth(), options.getMaxHeight());
        }
        return ServiceLocator2.get(IImage.class).createBaseImageRequestBuilder(null, url, true, 2048.0F, false,
                0, true, false, 0.0F, null, null);
    }

    public static void loadIntoView(DraweeView view, String url, String localPath, ImageLoadListener listener) {
        setControllerWithCache(view, createRequestBuilder(url, true, null), localPath, listener);
    }

    public static void loadDrawable(Context context, String url, DrawableCallback callback) {
        loadDrawableWithCache(context, url, null, false, callback);
    }

    /**
     * A non-blank localPath swaps the source for that file if it exists. loadFromCache then caps
     * the request at DISK_CACHE so the pipeline won't go past its disk cache; the cap applies even
     * when the file was missing and the source stayed remote.
     */
    public static void loadDrawableWithCache(Context context, String url, String localPath, boolean loadFromCache, DrawableCallback callback) {
        ImageRequestBuilder requestBuilder = createRequestBuilder(url, true, null);
        if (requestBuilder == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        if (StringUtils2.isNotBlank(localPath)) {
            useLocalFile(requestBuilder, new DownloadFileSupplier() {
                @Override
                public File resolve(Uri uri) {
                    return new File(localPath);
                }
            });
            if (loadFromCache) {
                requestBuilder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.DISK_CACHE);
            }
        }
        fetchDrawable(context, requestBuilder, callback);
    }

    /**
     * Delivers a static bitmap on the given executor, or on the UI-thread immediate executor when
     * it is null. A null builder, or a build that returns null, fails at once before any fetch
     * starts.
     */
    public static void fetchBitmap(ImageRequestBuilder requestBuilder, Executor uiThreadExecutor, final BitmapCallback callback) {
        if (requestBuilder == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        ImageRequest request = requestBuilder.build();
        if (request == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        DataSource<CloseableReference<CloseableImage>> closeableReferenceDataSource = Fresco.getImagePipeline().getDataSourceSupplier(request, null, ImageRequest.RequestLevel.FULL_FETCH).get();
        Executor executor = uiThreadExecutor == null ? UiThreadImmediateExecutorService.getInstance() : uiThreadExecutor;
        closeableReferenceDataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onFailureImpl(DataSource <CloseableReference<CloseableImage>> dataSource) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            protected void onNewResultImpl(DataSource <CloseableReference<CloseableImage>> dataSource) {
                final boolean isFinish = dataSource.isFinished();
                final CloseableReference<CloseableImage> result = dataSource.getResult();
                if (null != result) {
                    Bitmap bitmap = null;
                    CloseableImage closeableImage = result.get();
                    if (closeableImage instanceof CloseableStaticBitmap) {
                        CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) closeableImage;
                        bitmap = closeableStaticBitmap.getUnderlyingBitmap();
                    }
                    if (bitmap != null) {
                        if (callback != null) {
                            callback.onSuccess(new CloseableBitmap2(bitmap, result));
                        }
                    } else {
                        onFailureImpl(dataSource);
                    }
                } else if (isFinish) {
                    onFailureImpl(dataSource);
                }
            }
        }, executor);
    }

    /**
     * Uses the same argument set as the sized branch of createRequestBuilder, with width and
     * height as the trailing sizes, and relies on fetchBitmap to handle a null builder.
     */
    public static void fetchThumbnail(String url, int width, int height, Executor uiThreadExecutor, BitmapCallback callback) {
        ImageRequestBuilder requestBuilder = ServiceLocator2.get(IImage.class).createBaseImageRequestBuilder(null, url, true,
                2048.0F, false, 0, true, false, 0.0F, null, null, width, height);
        fetchBitmap(requestBuilder, uiThreadExecutor, callback);
    }

    /**
     * The local file is applied before build so that the built request carries it. A null builder
     * returns without touching the view or calling the listener. Otherwise a new controller that
     * carries the listener replaces the view's current one.
     */
    private static void setControllerWithCache(DraweeView view, ImageRequestBuilder requestBuilder, String localPath, ImageLoadListener listener) {
        if (requestBuilder != null && StringUtils2.isNotBlank(localPath)) {
            useLocalFile(requestBuilder, new DownloadFileSupplier() {
                @Override
                public File resolve(Uri uri) {
                    return new File(localPath);
                }
            });
        }
        if (requestBuilder == null) {
            return;
        }
        ImageRequest request = requestBuilder.build();
        PipelineDraweeControllerBuilder controllerBuilder = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(request)).setControllerListener(listener);
        DraweeController controller = controllerBuilder.build();
        view.setController(controller);
    }

    public static void loadNoCache(DraweeView view, String url, String localPath, ImageLoadListener listener) {
        // Passes lowerQuality as false, so the non-lowered default argument set is used.
        setControllerWithCache(view, createRequestBuilder(url, false, null), localPath, listener);
    }

    /**
     * The builder must be non-null because build is called on it without a check; the callers in
     * this class check first. Results always arrive on the UI-thread immediate executor.
     */
    public static void fetchDrawable(Context context, ImageRequestBuilder requestBuilder, final DrawableCallback callback) {
        ImageRequest request = requestBuilder.build();
        if (request == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // The subscriber holds the Context only weakly so a pending fetch doesn't keep it
        // reachable; if it is gone when a result arrives, the load is reported as failed.
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        DataSource<CloseableReference<CloseableImage>> closeableReferenceDataSource = Fresco.getImagePipeline().getDataSourceSupplier(request, null, ImageRequest.RequestLevel.FULL_FETCH).get();
        closeableReferenceDataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource <CloseableReference<CloseableImage>> dataSource) {
                final boolean isFinish = dataSource.isFinished();
                final CloseableReference<CloseableImage> result = dataSource.getResult();
                Context context = contextRef.get();
                if (context == null) {
                    onFailureImpl(dataSource);
                    return;
                }
                if (null != result) {
                    Drawable drawable = null;
                    boolean isStaticBitmap = false;
                    CloseableImage closeableImage = result.get();
                    DrawableFactory factory = Fresco.getImagePipelineFactory().getAnimatedDrawableFactory(context);
                    // Static bitmaps become a BitmapDrawable built with the context's resources
                    // and are wrapped in CloseableDrawableWrapper. Other images go through the
                    // animated drawable factory when it exists and supports the type, and are
                    // wrapped in AnimatedCloseableDrawable. An unsupported type or a missing
                    // factory fails.
                    if (closeableImage instanceof CloseableStaticBitmap) {
                        isStaticBitmap = true;
                        CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) closeableImage;
                        drawable = new BitmapDrawable(context.getResources(), closeableStaticBitmap.getUnderlyingBitmap());
                    } else if (factory != null && factory.supportsImageType(closeableImage)) {
                        drawable = factory.createDrawable(closeableImage);
                    }
                    if (drawable != null) {
                        if (callback != null) {
                            if (isStaticBitmap) {
                                callback.onSuccess(new CloseableDrawableWrapper(drawable, result));
                            } else {
                                callback.onSuccess(new AnimatedCloseableDrawable(drawable, result));
                            }
                        }
                    } else {
                        onFailureImpl(dataSource);
                    }
                } else if (isFinish) {
                    onFailureImpl(dataSource);
                }
            }

            @Override
            protected void onFailureImpl(DataSource <CloseableReference<CloseableImage>> dataSource) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Works like loadDrawableWithCache, but with lowerQuality false and the caller's options, so
     * option sizes can shape the request. The DISK_CACHE cap comes from options.isAutoPlay() and
     * only applies when localPath is non-blank.
     */
    public static void loadWithOptions(Context context, String url, String localPath, RequestOptions options, DrawableCallback callback) {
        ImageRequestBuilder requestBuilder = createRequestBuilder(url, false, options);
        if (requestBuilder == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        if (StringUtils2.isNotBlank(localPath)) {
            useLocalFile(requestBuilder, new DownloadFileSupplier() {
                @Override
                public File resolve(Uri uri) {
                    return new File(localPath);
                }
            });
            if (options != null && options.isAutoPlay()) {
                requestBuilder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.DISK_CACHE);
            }
        }
        fetchDrawable(context, requestBuilder, callback);
    }


    /**
     * The pipeline reads the file the supplier names in place of the network source once it is
     * there.
     */
    public static void useLocalFile(ImageRequestBuilder requestBuilder, DownloadFileSupplier supplier) {
        // The supplier gets the builder's current source Uri, which the suppliers in this class
        // ignore in favour of the local path; a null, missing or non-regular file leaves the
        // source unchanged.
        File file = supplier.resolve(requestBuilder.getSourceUri());
        if (file != null && file.isFile()) {
            requestBuilder.setSource(Uri.fromFile(file));
        }
    }
}
