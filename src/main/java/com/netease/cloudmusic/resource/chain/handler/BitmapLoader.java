/*
 * Only fetchAsync does work: it decodes on the thread that calls it, then hands the callback
 * either an error naming the request tag and path, or a drawable built with contextOf's resources.
 * fetchSync and getCacheKey both return null.
 */
package com.netease.cloudmusic.resource.chain.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.image.loader.ImageCallback;
import com.netease.cloudmusic.image.loader.ImageFetcher;
import com.netease.cloudmusic.image.loader.ImageRequest2;
import com.netease.cloudmusic.image.loader.ImageResult2;

/**
 * Decodes the cached file at the request's cache key into a bitmap drawable.
 */
public class BitmapLoader implements ImageFetcher {

    /**
     * Prefers the request callback's context, so the drawable uses that context's resources. Falls
     * back to the application context when there is no callback or it returns no context.
     */
    protected Context contextOf(ImageRequest2 request) {
        ImageCallback callback = request.getCallback();
        Context context = callback != null ? callback.getContext() : null;
        return context == null ? AppContext.getContext() : context;
    }

    @Override
    public ImageResult2 fetchSync(FetchTask task) {
        return null;
    }

    @Override
    public void fetchAsync(FetchTask task, FetchCallback callback) {
        ImageRequest2 request = task.request();
        Bitmap bitmap = BitmapFactory.decodeFile(request.getCacheKey());
        // BitmapFactory.decodeFile returns null for a missing or undecodable file. The return
        // keeps a failure from also reporting a drawable.
        if (bitmap == null) {
            callback.onResult(ImageResult2.ofError(new RuntimeException("Bitmap decode fail, url = " + request.getTag() + ", local = " + request.getCacheKey())));
            return;
        }
        callback.onResult(ImageResult2.ofDrawable(new BitmapDrawable(contextOf(request).getResources(), bitmap)));
    }

    @Override
    public String getCacheKey(FetchTask task) {
        return null;
    }

    @Override
    public int getExecutorId() {
        return 1;
    }
}
