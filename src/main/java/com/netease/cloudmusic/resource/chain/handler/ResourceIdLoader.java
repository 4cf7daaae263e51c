/*
 * Loads the request's resource id as an AnimatedVectorDrawableCompat. fetchAsync only reports
 * success false; the drawable itself is built in fetchSync.
 */
package com.netease.cloudmusic.resource.chain.handler;

import android.content.Context;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.image.loader.ImageCallback;
import com.netease.cloudmusic.image.loader.ImageFetcher;
import com.netease.cloudmusic.image.loader.ImageRequest2;
import com.netease.cloudmusic.image.loader.ImageResult2;

public class ResourceIdLoader implements ImageFetcher {

    @Override
    public void fetchAsync(FetchTask fetchTask, FetchCallback callback) {
        callback.onResult(ImageResult2.ofSuccess(false));
    }

    @Override
    public ImageResult2 fetchSync(FetchTask fetchTask) {
        ImageRequest2 request = fetchTask.request();
        int resId = request.getResId();
        ImageCallback callback = request.getCallback();
        // The callback's context is preferred. The AppContext context is used when there is no
        // callback or the callback has no context.
        Context context = callback != null ? callback.getContext() : null;
        AnimatedVectorDrawableCompat drawableCompat = AnimatedVectorDrawableCompat.create(context == null ? AppContext.getContext() : context, resId);
        // create returns null when the resource cannot be inflated as an animated vector, which
        // yields success false rather than an error.
        if (drawableCompat != null) {
            return ImageResult2.ofDrawable(drawableCompat);
        }
        return ImageResult2.ofSuccess(false);
    }

    @Override
    public int getExecutorId() {
        return 1;
    }

    @Override
    public String getCacheKey(FetchTask fetchTask) {
        return null;
    }
}
