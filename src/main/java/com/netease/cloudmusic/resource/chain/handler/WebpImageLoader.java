/*
 * Image fetcher that works only asynchronously through ImageLoadUtils and turns its drawable
 * callback into an ImageResult2. Requests of type 1 (isWebp) load with the request's options. Any
 * other type loads a drawable through the cache with the request's autoplay flag. Animated
 * closeable drawables are wrapped in a FrescoAnimatedDrawable, and all others in a
 * TimedFadeDrawable with a zero argument. A null drawable or a failure becomes an error result
 * naming the tag and cache key.
 */
package com.netease.cloudmusic.resource.chain.handler;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.graphics.AnimatedCloseableDrawable;
import com.netease.cloudmusic.graphics.DrawableCallback;
import com.netease.cloudmusic.animation.drawable.FrescoAnimatedDrawable;
import com.netease.cloudmusic.animation.drawable.TimedFadeDrawable;
import com.netease.cloudmusic.image.loader.ImageCallback;
import com.netease.cloudmusic.image.loader.ImageFetcher;
import com.netease.cloudmusic.image.loader.ImageRequest2;
import com.netease.cloudmusic.image.loader.ImageResult2;
import com.netease.cloudmusic.utils.ImageLoadUtils;

public class WebpImageLoader implements ImageFetcher {

    /**
     * Gives no synchronous result; loading goes through fetchAsync.
     */
    @Override
    public ImageResult2 fetchSync(FetchTask task) {
        return null;
    }

    @Override
    public void fetchAsync(final FetchTask task, final FetchCallback callback) {
        final ImageRequest2 request = task.request();

        boolean isWebp = request.getType() == 1;

        ImageCallback cb = request.getCallback();
        // The context comes from the request's callback when it supplies one, and from the
        // application context otherwise.
        Context context = cb == null ? null : cb.getContext();

        if (context == null) {
            context = AppContext.getContext();
        }
        if (isWebp) {
            ImageLoadUtils.loadWithOptions(context, request.getTag(), request.getCacheKey(), request.getOptions(), new DrawableCallback() {
                @Override
                public void onSuccess(Drawable drawable) {
                    // A null drawable counts as a failure and reports the same error result.
                    if (drawable != null) {
                        callback.onResult(ImageResult2.ofDrawable(new TimedFadeDrawable(drawable, 0L)));
                    } else {
                        onFailure();
                    }
                }

                @Override
                public void onFailure() {
                    callback.onResult(ImageResult2.ofError(new RuntimeException("Webp load fail, url = " + request.getTag() + ", local = " + request.getCacheKey())));
                }
            });
        } else {
            ImageLoadUtils.loadDrawableWithCache(context, request.getTag(), request.getCacheKey(), request.isAutoPlay(), new DrawableCallback() {

                @Override
                public void onSuccess(Drawable drawable) {
                    if (drawable == null) {
                        onFailure();
                    } else {
                        // Animated closeable drawables get a FrescoAnimatedDrawable instead of the
                        // fade wrapper, which keeps their animation control reachable.
                        if (drawable instanceof AnimatedCloseableDrawable) {
                            callback.onResult(ImageResult2.ofDrawable(new FrescoAnimatedDrawable((AnimatedCloseableDrawable) drawable)));
                        } else {
                            callback.onResult(ImageResult2.ofDrawable(new TimedFadeDrawable(drawable, 0L)));
                        }
                    }
                }

                @Override
                public void onFailure() {
                    callback.onResult(ImageResult2.ofError(new RuntimeException("Webp load fail, url = " + request.getTag() + ", local = " + request.getCacheKey())));
                }
            });
        }
    }

    @Override
    public String getCacheKey(ImageFetcher.FetchTask task) {
        return null;
    }

    @Override
    public int getExecutorId() {
        return 3;
    }
}
