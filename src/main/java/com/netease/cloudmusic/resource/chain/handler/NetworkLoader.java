/*
 * Only fetchAsync does work: it picks a uri, asks the Fresco pipeline to prefetch it into the
 * bitmap cache, and turns the data source's outcome into a success or error result for the
 * callback. fetchSync and getCacheKey return null.
 */
package com.netease.cloudmusic.resource.chain.handler;

import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.netease.cloudmusic.image.loader.ImageFetcher;
import com.netease.cloudmusic.image.loader.ImageRequest2;
import com.netease.cloudmusic.image.loader.ImageResult2;

import java.io.File;

/**
 * Preload step: puts the resource or the cached file into the image pipeline's bitmap cache.
 */
public class NetworkLoader implements ImageFetcher {

    @Override
    public ImageResult2 fetchSync(FetchTask task) {
        return null;
    }

    @Override
    public void fetchAsync(FetchTask task, final FetchCallback callback) {
        ImageRequest2 request = task.request();
        Uri uri = request.getResId() != 0 ? UriUtil.getUriForResourceId(request.getResId()) : Uri.fromFile(new File(request.getCacheKey()));
        // CallerThreadExecutor runs the subscriber on whichever thread delivers the result, so the
        // callback may fire off the calling thread.
        Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(uri), null).subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                // Success carries no image; the decoded bitmap stays only in the pipeline's cache.
                callback.onResult(ImageResult2.ofSuccess(true));
            }

            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
                callback.onResult(ImageResult2.ofError(dataSource.getFailureCause()));
            }
        }, CallerThreadExecutor.getInstance());
    }

    @Override
    public String getCacheKey(FetchTask task) {
        return null;
    }

    @Override
    public int getExecutorId() {
        return 3;
    }
}
