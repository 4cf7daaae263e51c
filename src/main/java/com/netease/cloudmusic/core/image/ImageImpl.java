/*
 * Sets up and drives the Fresco image pipeline behind the IImage interface. init builds the
 * pipeline config (a disk cache under the given directory, a custom cache key factory, an
 * OkHttp-backed network fetcher and a memory-cache size derived from the heap class) and then
 * initializes Fresco. The methods that reach Fresco's static pipeline need init to have run first.
 * Request building funnels into the width/height overload of createBaseImageRequestBuilder, which
 * the view-based overloads, obtainController, loadImageLowToHighRes and isInCache all call. Memory
 * trimmables that Fresco registers are kept in a static list that onTrimMemory and trimMemoryCache
 * walk.
 */
package com.netease.cloudmusic.core.image;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Supplier;
import com.facebook.common.logging.FLog;
import com.facebook.common.logging.FLogDefaultLoggingDelegate;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.ByteConstants;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSources;
import com.facebook.datasource.DataSubscriber;
import com.facebook.datasource.IncreasingQualityDataSourceSupplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.soloader.nativeloader.NativeLoader;
import com.facebook.soloader.nativeloader.NativeLoaderDelegate;
import com.netease.cloudmusic.appground.AppCallbacks;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.AppPaths;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.iimage.IImage;
import com.netease.cloudmusic.network.INetworkService;
import com.netease.cloudmusic.service.callback.AnimatableCallbacks;
import com.netease.cloudmusic.utils.AppUtils;
import com.netease.cloudmusic.utils.FileUtils2;
import com.netease.cloudmusic.utils.ImageLoadUtils;
import com.netease.cloudmusic.utils.ImageHosts;
import com.netease.cloudmusic.utils.NetworkUtils;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;
import com.netease.cloudmusic.utils.ScreenUtils;
import com.netease.cloudmusic.utils.UriUtils;
import com.netease.nis.bugrpt.user.ReLinker;
import app.cache.DownloadFileSupplier;
import app.image.listener.ImageLoadListener;
import h.c.a.b.c.cachekey.CacheKeyFactory;
import h.c.a.b.c.postprocess.BlurPostprocessor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Also receives app callbacks, so that critical trim-memory events can flush the trimmables Fresco
 * registered.
 */
class ImageImpl implements IImage, AppCallbacks {

    private static final String TAG = "NovaImageLoader";

    /**
     * On screens whose short side is above 720 px, copied bitmaps without alpha up to 300 px take
     * RGB565. Otherwise the threshold is Integer.MAX_VALUE.
     */
    static final int RGB565_DIMENSION = ScreenUtils.shortSide > 720 ? 300 : Integer.MAX_VALUE;
    /**
     * Passed as longImageRatio by isInCache. Any positive ratio makes
     * createBaseImageRequestBuilder use the four-argument ResizeOptions and rebuild the decode
     * options.
     */
    public static final float LONG_IMAGE_RATIO = 3.0f;

    /**
     * Shared default decode options for requests that are neither static-only nor long-image.
     * Other requests copy these through setFrom and then change two flags.
     */
    public static final ImageDecodeOptions DECODE_OPTIONS = new ImageDecodeOptionsBuilder().build();

    /**
     * Filled and emptied only by the registry installed in init. It is static, so the list is
     * shared across instances, and nothing trims it until trimMemoryCache walks it.
     */
    private static ArrayList<MemoryTrimmable> sMemoryTrimmables = new ArrayList<>();

    @Override
    public void init(final Context context, final String cacheDir, final String cacheDirName, final HashSet<String> keepParamsSet, final String cacheKeyUrlFormat, @NonNull final String imageHostAmp, @NonNull final String imgHost) {
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context)
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context).setBaseDirectoryPathSupplier(new Supplier<File>() {
                    @Override
                    public File get() {
                        return new File(cacheDir);
                    }
                }).setBaseDirectoryName(cacheDirName)
                        .build())
                .setDownsampleEnabled(true)
                .setCacheKeyFactory(new CacheKeyFactory(keepParamsSet, cacheKeyUrlFormat, imageHostAmp, imgHost))
                .setNetworkFetcher(new OkHttpNetworkFetcher(ServiceLocator2.getService(INetworkService.class).getOkHttpClient()))
                .setMemoryTrimmableRegistry(new MemoryTrimmableRegistry() {
                    @Override
                    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
                        sMemoryTrimmables.add(trimmable);
                    }

                    @Override
                    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
                        sMemoryTrimmables.remove(trimmable);
                    }
                })
                // 修改缓存大小
                .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        // Arguments in order: the computed byte limit, at most 256 cached entries,
                        // and no bound on eviction-queue bytes, eviction-queue entries or the size
                        // of a single entry.
                        return new MemoryCacheParams(computeMaxCacheBytes(), 256, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
                    }

                    // Worked example: a memory class of 192 MB gives 192 MB, which is not below 64
                    // MB. Device level 3 then yields 24 MB, and any other level yields 32 MB. A 48
                    // MB heap class gives 4 MB.
                    private int computeMaxCacheBytes() {
                        // 堆上限小于32M时用2M，小于64M时用4M，否则取堆上限的1/8或1/6
                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        int maxCache = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
                        if (maxCache < 32 * ByteConstants.MB) {
                            return 2 * ByteConstants.MB;
                        } else if (maxCache < 64 * ByteConstants.MB) {
                            return 4 * ByteConstants.MB;
                        } else {
                            // Only device level 3 takes the smaller 1/8 share. Every other level
                            // takes 1/6.
                            int scaler = AppContext.getInstance().getDeviceLevel() == 3 ? 8 : 6;
                            return maxCache / scaler;
                        }
                    }
                });
        HashSet<RequestListener> requestListeners = new HashSet<>();
        // Logs each request's producer events through FLog. They carry the application tag set
        // once Fresco is initialized.
        requestListeners.add(new RequestLoggingListener());
        configBuilder.setRequestListeners(requestListeners);
        // Native libraries load through ReLinker. loadLibrary always reports success; ReLinker
        // leaves a library the apk lacks unloaded, so such a failure shows when its natives are
        // first used, not as a false return.
        NativeLoader.init(new NativeLoaderDelegate() {
            @Override
            public boolean loadLibrary(String shortName, int flags) {
                // ReLinker loads the library by its short name against the app context,
                // independent of the flags argument.
                ReLinker.loadLibrary(AppContext.getInstance(), shortName);
                return true;
            }

            @Override
            public String getLibraryPath(String libName) {
                return null;
            }

            @Override
            public int getSoSourcesVersion() {
                return 0;
            }
        });
        // NativeLoader is given its delegate before this call, so the ReLinker delegate is already
        // in place when Fresco's native code is needed.
        Fresco.initialize(context, configBuilder.build());
        FLogDefaultLoggingDelegate.getInstance().setApplicationTag(TAG);
    }

    @Override
    public boolean downloadImage(final String url, final File file) {
        // Overwrite is false, so an existing non-empty file is kept and the call returns true
        // without network access.
        return downloadImage(url, file, false);
    }

    @Override
    public void downloadImageAndAddToGallery(Context context, String url, File file, String title) {
        // Runs on Fresco's background executor and returns at once. No result is reported back to
        // the caller of this method.
        Fresco.getImagePipeline().getConfig().getExecutorSupplier().forBackgroundTasks()
                .execute(new ImageDownloadTask(this, url, file, context, title));
    }

    @Override
    public boolean downloadImage(String url, File outputFile, boolean overwrite) {
        // The order of checks matters: an existing non-empty file wins even over an empty URL.
        // downloadImage("", f, false) returns true when f already has data.
        if (outputFile.exists() && outputFile.length() > 0 && !overwrite) {
            return true;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // With overwrite set, the old file is deleted before anything is fetched. A later failure
        // therefore leaves no file behind.
        if (overwrite && outputFile.exists()) {
            outputFile.delete();
        }
        Uri uri = Uri.parse(url);
        // Both branches write into the File that FileUtils2.prepareFile returns for the output
        // file.
        File tmpFile = FileUtils2.prepareFile(outputFile);
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return FileUtils2.copyFile(new File(uri.getPath()), tmpFile, false);
        } else {
            return ServiceLocator2.getService(INetworkService.class).download(url, tmpFile);
        }
    }

    @Override
    public DataSource loadImage(final String url, final ImageLoadListener listener) {
        // No thumbnail and no blur. The URL fills the high-resolution slot.
        return loadImageLowToHighRes(null, url, false, 0, listener, null);
    }

    @Override
    public DataSource loadImageLowToHighRes(@Nullable final String lowResUrl, @Nullable final String highResUrl, final boolean thumbnailCheckedWebp, final int blurBackground, @Nullable ImageLoadListener listener, @Nullable Executor listenerExecutor) {
        // Both requests are built with no view, so their size is 0x0 and no ResizeOptions are set.
        // Both are static-only and capped at 2048, and the webp flag argument is true.
        ImageRequestBuilder lowResImageReq = createBaseImageRequestBuilder(null, lowResUrl, true, 2048, thumbnailCheckedWebp, blurBackground, true, false, 0, null, null);
        ImageRequest lowResRequest = lowResImageReq == null ? null : lowResImageReq.build();
        ImageRequestBuilder hiResImageReq = createBaseImageRequestBuilder(null, highResUrl, true, 2048, thumbnailCheckedWebp, blurBackground, true, false, 0, null, null);
        ImageRequest hiResRequest = hiResImageReq == null ? null : hiResImageReq.build();
        // When only the low-res URL yields a request, it becomes the sole request. A single URL in
        // either slot still loads.
        if (hiResRequest == null) {
            hiResRequest = lowResRequest;
            lowResRequest = null;
        }

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // FULL_FETCH lets the request go to the network as well as the caches.
        Supplier<DataSource<CloseableReference<CloseableImage>>> dataSourceSupplier = hiResRequest == null ? null : imagePipeline.getDataSourceSupplier(hiResRequest, null, ImageRequest.RequestLevel.FULL_FETCH);
        if (dataSourceSupplier != null && lowResRequest != null) {
            List<Supplier<DataSource<CloseableReference<CloseableImage>>>> list = new ArrayList<>(2);
            list.add(dataSourceSupplier);
            list.add(imagePipeline.getDataSourceSupplier(lowResRequest, null, ImageRequest.RequestLevel.FULL_FETCH));
            // The list is ordered best quality first: high, then low. The combined data source can
            // show the low-res result early and then switch to the high-res one when it arrives.
            dataSourceSupplier = IncreasingQualityDataSourceSupplier.create(list);
        }

        // When both URLs are empty, a failed data source is returned instead of null. The
        // subscriber and listener still receive a failure.
        if (dataSourceSupplier == null) {
            dataSourceSupplier = DataSources.getFailedDataSourceSupplier(new NullPointerException("No image request was specified!"));
        }
        if (listener != null) {
            // Called before the data source starts, so the listener sees the submission before any
            // result. There is no controller, so a fixed id is used.
            listener.onSubmit("no_id", null);
        }
        DataSource dataSource = dataSourceSupplier.get();
        // Without an explicit executor, callbacks go to Fresco's UI-thread immediate executor. It
        // runs them inline on the main thread and posts them there from other threads.
        Executor stringExecutor = listenerExecutor == null ? UiThreadImmediateExecutorService.getInstance() : listenerExecutor;
        dataSource.subscribe(new BitmapSubscriber(this, listener, stringExecutor), stringExecutor);
        return dataSource;
    }

    private Pair<Integer, Integer> getViewSize(DraweeView draweeView, int width, int height) {
        // A null view returns the defaults unchanged.
        if (draweeView != null) {
            ViewGroup.LayoutParams params = draweeView.getLayoutParams();
            // Only a layout size that is positive in both dimensions overrides the defaults. For
            // example, 300x200 params give (300, 200), while MATCH_PARENT (-1) or WRAP_CONTENT
            // (-2) keep the defaults.
            if (params != null && params.width > 0 && params.height > 0) {
                width = params.width;
                height = params.height;
            }
            if (width == 0) {
                int maxWidth = draweeView.getMaxWidth();
                // An unset ImageView max size is Integer.MAX_VALUE. That value and negatives map
                // to 0, which later means no resize.
                if (maxWidth < 0 || maxWidth >= Integer.MAX_VALUE) {
                    maxWidth = 0;
                }
                width = maxWidth;
            }
            if (height == 0) {
                int maxHeight = draweeView.getMaxHeight();
                if (maxHeight < 0 || maxHeight >= Integer.MAX_VALUE) {
                    maxHeight = 0;
                }
                height = maxHeight;
            }
        }
        return new Pair<>(width, height);
    }

    @Override
    public void blur(Bitmap bitmap, int blurRadius) {
        blur(bitmap, new BlurPostprocessor(blurRadius));
    }

    @Override
    public void blur(Bitmap bitmap, BlurPostprocessor blurPostprocessor) {
        // Bitmaps in any config other than ARGB_8888 take the overload that also receives Fresco's
        // PlatformBitmapFactory. ARGB_8888 bitmaps take the single-argument overload.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            PlatformBitmapFactory bitmapFactory = Fresco.getImagePipelineFactory().getPlatformBitmapFactory();
            blurPostprocessor.process(bitmap, bitmapFactory);
        } else {
            blurPostprocessor.process(bitmap);
        }
    }

    @Override
    public void clearDiskCache() {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearDiskCaches();
    }

    @Override
    public void clearMemoryCache() {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
    }

    @Override
    public long getDiskCacheSize() {
        return Fresco.getImagePipeline().getUsedDiskCacheSize();
    }

    /**
     * @return 如果url为空，则返回null
     */
    @SuppressLint("LogNotTimber")
    @Override
    public ImageRequestBuilder createBaseImageRequestBuilder(final int width, final int height, final String url, final boolean thumbnailCheckedWebp, final float resizeMaxThreshold, final boolean cacheLocally, final int blurRadius, final boolean isStaticOnly, final boolean useLastFrameAsCover, final float longImageRatio, final RectF longImageViewRect, final ScalingUtils.ScaleType scaleType) {
        // All request building ends here. The view-based overloads only work out width and height
        // first. An empty URL yields null, which callers turn into a missing request.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int realWidth = width;
        int realHeight = height;

        Uri uri = Uri.parse(url);
        uri.getQueryParameter("webpunableparams");
        // The thumbnail query parameter overrides the passed size. With thumbnailCheckedWebp set
        // and no such parameter, the size is appended to the URI instead.
        String thumbnailParams = uri.getQueryParameter("thumbnail");
        boolean containThumbParam = !TextUtils.isEmpty(thumbnailParams);
        // 没有thumbnail参数时按宽高添加，否则从thumbnail参数中解析宽高
        if (thumbnailCheckedWebp && !containThumbParam) {
            uri = UriUtils.appendImageParams(uri, realWidth, realHeight, 0, "z");
        } else if (containThumbParam && thumbnailParams.contains("z")) {
            // Worked example: thumbnail=200z100 splits on "z" into 200 and 100, so the request
            // resizes to 200x100 whatever width and height were passed.
            String[] split = thumbnailParams.split("z");
            realWidth = Integer.parseInt(split[0]);
            realHeight = Integer.parseInt(split[1]);
        }
        // True only for http and https URIs. Other schemes such as file or content neither cache
        // locally nor skip local thumbnail previews.
        boolean isHttpUrl = UriUtil.isNetworkUri(uri);
        final boolean configureDownloadFileSupplier = cacheLocally && isHttpUrl;
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
                .newBuilderWithSource(uri);

        // Both dimensions must be positive. A size of 300x0 sets no ResizeOptions and only logs a
        // warning in debuggable builds.
        if (realWidth > 0 && realHeight > 0) {
            final ResizeOptions resizeOptions;
            // A positive long-image ratio passes a round-up fraction of 2/3 into ResizeOptions.
            if (longImageRatio > 0) {
                // resizeMaxThreshold becomes the maximum bitmap size in both branches.
                resizeOptions = new ResizeOptions(realWidth, realHeight, resizeMaxThreshold, 2f / 3);
            } else {
                resizeOptions = new ResizeOptions(realWidth, realHeight, resizeMaxThreshold);
            }
            imageRequestBuilder.setResizeOptions(resizeOptions);
        } else {
            if (AppUtils.isDebuggable()) {
                Log.w(TAG, "Missing size param for uri: " + uri);
            }
        }

        imageRequestBuilder
                .setRotationOptions(RotationOptions.autoRotate());
        if (configureDownloadFileSupplier) {
            // Network images are stored as files named from the URI, so a later load can come from
            // disk.
            ImageLoadUtils.useLocalFile(imageRequestBuilder, new DownloadFileSupplier() {
                @Override
                public File resolve(Uri imgUri) {
                    String uriStr = imgUri.toString();
                    String host = imgUri.getHost();
                    if (ImageHosts.defaultDomain.equals(host)) {
                        int startIndex = uriStr.indexOf(host);
                        int queryIndex = uriStr.indexOf("?");
                        uriStr = uriStr.substring(startIndex + host.length(), queryIndex >= 0 ? queryIndex : uriStr.length());
                    }
                    // NeteaseMusicUtils.toFileName turns the string into the file name under
                    // AppPaths.imageCacheDir.
                    return new File(AppPaths.imageCacheDir, NeteaseMusicUtils.toFileName(uriStr));
                }
            });
        }
        if (!isHttpUrl) {
            // Lets Fresco show an embedded thumbnail of a local image before the full decode
            // finishes.
            imageRequestBuilder.setLocalThumbnailPreviewsEnabled(true);
        }
        if (blurRadius > 0) {
            // A zero or negative radius adds no postprocessor.
            imageRequestBuilder.setPostprocessor(new BlurPostprocessor(blurRadius));
        }
        ImageDecodeOptions decodeOptions = DECODE_OPTIONS;
        // Decode options are rebuilt only for static-only or long-image requests.
        // useLastFrameAsCover takes effect only together with one of those two.
        if (isStaticOnly || longImageRatio > 0) {
            // setFrom copies the shared defaults, so only the two flags set next differ from them.
            ImageDecodeOptionsBuilder decodeOptionsBuilder = new ImageDecodeOptionsBuilder().setFrom(decodeOptions);
            decodeOptionsBuilder.setForceStaticImage(isStaticOnly)
                    .setUseLastFrameForPreview(useLastFrameAsCover);
            decodeOptions = decodeOptionsBuilder.build();
        }
        imageRequestBuilder.setImageDecodeOptions(decodeOptions);
        return imageRequestBuilder;
    }

    @Deprecated
    @Override
    public ImageRequestBuilder createBaseImageRequestBuilder(DraweeView imageView, final String url,
                                                             final boolean thumbnailCheckedWebp, final float resizeMaxThreshold, final boolean cacheLocally, final int blurBackground, boolean isStaticOnly, boolean useLastFrameAsCover, final float longImageRatio, final RectF longImageViewRect, final ScalingUtils.ScaleType scaleType, int defW, int defH) {
        // defW and defH are fallbacks for a view whose layout params lack a positive size. They
        // are also used when the view is null.
        Pair<Integer, Integer> pair = getViewSize(imageView, defW, defH);
        return createBaseImageRequestBuilder(pair.first, pair.second, url, thumbnailCheckedWebp, resizeMaxThreshold, cacheLocally, blurBackground, isStaticOnly, useLastFrameAsCover, longImageRatio, longImageViewRect, scaleType);
    }

    @Override
    public ImageRequestBuilder createBaseImageRequestBuilder(DraweeView imageView, final String url,
                                                             final boolean thumbnailCheckedWebp, final float resizeMaxThreshold, final boolean cacheLocally, final int blurBackground, final boolean isLongImgModel, final boolean useLastFrameAsCover, final float longImageRatio, final RectF longImageViewRect, final ScalingUtils.ScaleType scaleType) {
        // Zero fallbacks: the size comes from positive layout params, otherwise from the view's
        // max width and height, and otherwise stays 0 with no resize.
        Pair<Integer, Integer> pair = getViewSize(imageView, 0, 0);
        return createBaseImageRequestBuilder(pair.first, pair.second, url, thumbnailCheckedWebp, resizeMaxThreshold, cacheLocally, blurBackground, isLongImgModel, useLastFrameAsCover, longImageRatio, longImageViewRect, scaleType);
    }

    @Override
    public DraweeController obtainController(final DraweeView imageView, @Nullable final String thumbnailUrl, @Nullable final String highQualityUrl, final boolean thumbnailCheckedWebp, final float resizeMaxThreshold, final boolean cacheLocally, final int blurRadius, final boolean isStaticOnly, final boolean useLastFrameAsCover, final float longImageRatio, final RectF longImageViewRect, final ScalingUtils.ScaleType scaleType, @Nullable final ImageLoadListener listener, final float fixedThumbnailResizeMaxThreshold, final boolean fixedThumbnailStaticOnly, final float fixedThumbnailRatio) {
        // The view is used only to measure. The controller is returned unattached.
        Pair<Integer, Integer> sizes = getViewSize(imageView, 0, 0);
        return obtainController(sizes.first, sizes.second, thumbnailUrl, highQualityUrl, thumbnailCheckedWebp, resizeMaxThreshold, cacheLocally, blurRadius, isStaticOnly, useLastFrameAsCover, longImageRatio, longImageViewRect, scaleType, listener, fixedThumbnailResizeMaxThreshold, fixedThumbnailStaticOnly, fixedThumbnailRatio);
    }

    @Override
    public DraweeController obtainController(final int width, final int height, @Nullable final String thumbnailUrl, @Nullable final String highQualityUrl, final boolean thumbnailCheckedWebp, final float resizeMaxThreshold, final boolean cacheLocally, final int blurRadius, final boolean isStaticOnly, final boolean useLastFrameAsCover, final float longImageRatio, final RectF longImageViewRect, final ScalingUtils.ScaleType scaleType, @Nullable final ImageLoadListener listener, final float fixedThumbnailResizeMaxThreshold, final boolean fixedThumbnailStaticOnly, final float fixedThumbnailRatio) {
        // The thumbnail request takes the fixed-thumbnail threshold, static flag and ratio. The
        // detail request takes the main ones. Both share the size, blur, cache and webp settings.
        ImageRequestBuilder thumbBuilder = createBaseImageRequestBuilder(width, height, thumbnailUrl, thumbnailCheckedWebp, fixedThumbnailResizeMaxThreshold, cacheLocally, blurRadius, fixedThumbnailStaticOnly, useLastFrameAsCover, fixedThumbnailRatio, longImageViewRect, scaleType);
        ImageRequest lowResRequest = thumbBuilder == null ? null : thumbBuilder.build();
        ImageRequestBuilder detailBuilder = createBaseImageRequestBuilder(width, height, highQualityUrl, thumbnailCheckedWebp, resizeMaxThreshold, cacheLocally, blurRadius, isStaticOnly, useLastFrameAsCover, longImageRatio, longImageViewRect, scaleType);
        ImageRequest hiResRequest = detailBuilder == null ? null : detailBuilder.build();
        // When only the thumbnail URL is usable, it becomes the main request with no low-res
        // stage. When both are empty, the controller has no request at all.
        if (hiResRequest == null) {
            hiResRequest = lowResRequest;
            lowResRequest = null;
        }
        final PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(lowResRequest)
                .setImageRequest(hiResRequest)
                .setControllerListener(listener);
        return controllerBuilder.build();
    }

    @Override
    public void loadImage(DraweeView imageView, String url) {
        loadImage(imageView, url, null);
    }

    @Override
    public void loadImage(DraweeView imageView, String url, ImageLoadListener listener) {
        // Argument order: webp check on, 2048 cap, no local caching, no blur, static-only, no
        // long-image ratio. The thumbnail uses the same cap and ratio but is not static-only.
        loadImageLowToHighRes(imageView, null, url, true, 2048, false, 0, true, false, 0, null, null, listener, 2048, false, 0f);
    }

    @Override
    public DataSource loadBlurImage(String imageUrl, int blurredBackgroundIntensity, ImageLoadListener listener) {
        return loadImageLowToHighRes(null, imageUrl, false, blurredBackgroundIntensity, listener, null);
    }

    @Override
    public void loadBlurImage(DraweeView imageView, String url, int alpha) {
        // The alpha argument is passed in the blur-radius position.
        loadImageLowToHighRes(imageView, null, url, true, 2048, false, alpha, true, false, 0, null, null, null, 2048, false, 0f);
    }

    @Override
    public void loadAnimatedImage(DraweeView imageView, String url, ImageLoadListener listener) {
        // Animated images keep their animation by passing isStaticOnly false. The webp check is
        // also off.
        loadImageLowToHighRes(imageView, null, url, false, 2048, false, 0, false, false, 0, null, null, listener, 2048, false, 0f);
    }

    @Override
    public void loadImageLowToHighRes(@NonNull DraweeView imageView, @Nullable String thumbnailUrl, @Nullable String highQualityUrl, boolean checkWebpHiQ, float maxDimensionLimit, boolean cacheLocally, int blurRadius, boolean isStaticOnly, boolean useLastFrameAsCover, float longImageRatio, RectF longImageViewRect, ScalingUtils.ScaleType scaleType, @Nullable ImageLoadListener listener, float fixedMaxDimensionLimit, boolean fixedIsStaticOnly, float fixedLongImageRatio) {
        final DraweeController controller = obtainController(imageView, thumbnailUrl, highQualityUrl, checkWebpHiQ, maxDimensionLimit, cacheLocally, blurRadius, isStaticOnly, useLastFrameAsCover, longImageRatio, longImageViewRect, scaleType, listener, fixedMaxDimensionLimit, fixedIsStaticOnly, fixedLongImageRatio);
        // Replaces whatever controller the view held, which starts the load through the view.
        imageView.setController(controller);
    }

    @Override
    public DraweeController obtainController(String thumbnailUrl, boolean userLastFrameAsCover, final AnimatableCallbacks.FrameListener listener) {
        // This resolves to the DraweeView overload with a null view. The given URL fills the
        // high-quality slot with no thumbnail, and the size is 0x0 so no resize happens. The
        // last-frame flag is passed as the static-only flag, and useLastFrameAsCover is false.
        return obtainController(null, null, thumbnailUrl, false, 2048, false, 0, userLastFrameAsCover, false, 0, null, null, new ImageLoadListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if (listener != null) {
                    // The frame listener gets -1 for width and height when no image info arrived.
                    int width = imageInfo != null ? imageInfo.getWidth() : -1;
                    int height = imageInfo != null ? imageInfo.getHeight() : -1;
                    listener.onFrame(anim, width, height);
                }
            }
        }, 2048, userLastFrameAsCover, 0);
    }

    @Override
    public void onTrimMemory(final int level) {
        // Only TRIM_MEMORY_RUNNING_CRITICAL and higher levels trim, such as UI_HIDDEN or COMPLETE.
        // RUNNING_MODERATE and RUNNING_LOW are ignored.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            trimMemoryCache();
        }
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {

    }

    @Override
    public void trimMemoryCache() {
        // Every registered trimmable receives the same foreground low-memory trim type, whatever
        // level the system reported.
        for (int i = 0, len = sMemoryTrimmables.size(); i < len; i++) {
            sMemoryTrimmables.get(i).trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
        }
    }

    @Override
    public void isInCache(String url, CacheCheckCallback callback) {
        // With an empty URL the builder is null and the callback is never invoked. The request is
        // not static-only, and the 3.0 ratio makes it a long-image request.
        ImageRequestBuilder imageRequest = createBaseImageRequestBuilder(null, url, false, 2048, false, 0, false, false, LONG_IMAGE_RATIO, null, null);
        if (imageRequest != null) {
            checkInCache(imageRequest.build(), callback);
        }
    }

    private void checkInCache(final ImageRequest request, final CacheCheckCallback callback) {
        ImagePipeline pipeline = Fresco.getImagePipeline();
        // A memory hit answers synchronously on the caller's thread. Otherwise the disk check
        // answers later on the UI-thread executor.
        if (pipeline.isInBitmapMemoryCache(request)) {
            callback.onResult(true);
            return;
        } else {
            // The disk lookup is asynchronous and yields a Boolean data source.
            DataSource termsUrl = pipeline.isInDiskCache(request);
            DataSubscriber dataSubscriber = new BaseDataSubscriber<Boolean>() {
                @Override
                protected void onNewResultImpl(DataSource<Boolean> dataSource) {
                    Boolean result = dataSource.getResult();
                    if (result) {
                        callback.onResult(true);
                    } else {
                        callback.onResult(false);
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<Boolean> dataSource) {
                    // A failed disk lookup is reported as not cached.
                    callback.onResult(false);
                }
            };
            termsUrl.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
        }
    }

    /**
     * Fetches image bytes with calls from INetworkService and records timing in TimedFetchState.
     * The executor is used only to cancel calls away from the main thread.
     */
    private static class OkHttpNetworkFetcher extends BaseNetworkFetcher<TimedFetchState> {
        private Executor executor;

        OkHttpNetworkFetcher(final Executor executorService) {
            this.executor = executorService;
        }

        OkHttpNetworkFetcher(OkHttpClient okHttpClient) {
            // Uses the executor service of the client's dispatcher.
            this(okHttpClient.dispatcher().executorService());
        }

        @Override
        public TimedFetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
            return new TimedFetchState(consumer, context);
        }

        @Override
        public void fetch(final TimedFetchState fetchState, final Callback callback) {
            // The start time is taken before the connectivity check. queue_time therefore covers
            // everything up to the response headers.
            fetchState.queueStartMs = SystemClock.elapsedRealtime();
            try {
                // 判断网络是否可连接
                if (!NetworkUtils.isNetworkConnected()) {
                    callback.onFailure(new IOException("Fetch disabled"));
                    return;
                }
                Uri uri = fetchState.getUri();

                INetworkService networkService = ServiceLocator2.getService(INetworkService.class);
                final Call call = networkService.getImageCall(uri.toString());
                startCall(fetchState, callback, call);
            } catch (Exception e) {
                // Any exception from the service lookup or call creation goes to the callback as a
                // failure instead of propagating into Fresco.
                callback.onFailure(e);
            }
        }

        void startCall(final TimedFetchState fetchState, final Callback callback, final Call call) {
            // The cancellation hook is added before the call is enqueued, so a cancel at any point
            // after enqueueing reaches the call.
            fetchState.getContext().addCallbacks(
                    new BaseProducerContextCallbacks() {
                        @Override
                        public void onCancellationRequested() {
                            // 在主线程上时交给executor线程去取消Call
                            if (Looper.myLooper() != Looper.getMainLooper()) {
                                call.cancel();
                            } else {
                                executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        call.cancel();
                                    }
                                });
                            }
                        }
                    });
            call.enqueue(
                    new okhttp3.Callback() {
                        @Override
                        public void onResponse(final Call call, final Response response) throws IOException {
                            // Marks when the response arrives. fetch_time in getExtraMap is
                            // measured from here.
                            fetchState.responseMs = SystemClock.elapsedRealtime();
                            final ResponseBody body = response.body();
                            try {
                                // Any non-2xx status goes to the error path, which reports
                                // cancellation if the call was canceled and failure otherwise.
                                if (!response.isSuccessful()) {
                                    handleCallError(call, new IOException("Unexpected HTTP code " + response), callback);
                                    return;
                                }

                                String contentType = response.header("Content-Type");
                                if (contentType != null && contentType.toLowerCase().startsWith("text")) {
                                    handleCallError(call, new IOException("Unexpected Content-Type " + response), callback);
                                    return;
                                }
                                // contentLength is -1 when the server sends no length, and that
                                // value is passed on as the response length.
                                callback.onResponse(body.byteStream(), (int) body.contentLength());
                            } catch (Exception e) {
                                handleCallError(call, e, callback);
                            } finally {
                                try {
                                    // The body is closed on every path, after callback.onResponse
                                    // has returned. A failure to close is only logged.
                                    body.close();
                                } catch (Exception e) {
                                    FLog.w(
                                            "OkHttpNetworkFetcher",
                                            "Exception when closing response body",
                                            e);
                                }
                            }
                        }

                        @Override
                        public void onFailure(final Call call, final IOException e) {
                            handleCallError(call, e, callback);
                        }
                    });
        }

        private void handleCallError(final Call call, final Exception e, final Callback callback) {
            // A call canceled through the hook above is reported as a cancellation, not an error.
            if (call.isCanceled()) {
                callback.onCancellation();
            } else {
                callback.onFailure(e);
            }
        }

        @Override
        public Map<String, String> getExtraMap(TimedFetchState fetchState, int byteSize) {
            Map<String, String> extraMap = new HashMap<>(4);
            // Worked example: queueStart 100, response 350, complete 900 give queue_time 250,
            // fetch_time 550 and total_time 800 (milliseconds of elapsedRealtime).
            extraMap.put("queue_time", Long.toString(fetchState.responseMs - fetchState.queueStartMs));
            extraMap.put("fetch_time", Long.toString(fetchState.completeMs - fetchState.responseMs));
            extraMap.put("total_time", Long.toString(fetchState.completeMs - fetchState.queueStartMs));
            extraMap.put("image_size", Integer.toString(byteSize));
            return extraMap;
        }

        @Override
        public void onFetchCompletion(TimedFetchState fetchState, int byteSize) {
            // Completion time feeds fetch_time and total_time. It stays 0 until this runs.
            fetchState.completeMs = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Holds three elapsedRealtime stamps, each 0 until set: queueStartMs in fetch, responseMs in
     * onResponse and completeMs in onFetchCompletion.
     */
    private static class TimedFetchState extends FetchState {
        long responseMs;
        long completeMs;
        long queueStartMs;

        TimedFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
            super(consumer, context);
        }
    }
}
