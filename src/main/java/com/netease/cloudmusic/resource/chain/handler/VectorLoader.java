package com.netease.cloudmusic.resource.chain.handler;

import android.content.Context;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.netease.cloudmusic.image.loader.ImageRequest2;
import com.netease.cloudmusic.image.loader.ImageResult2;

/**
 * Icon step: a resource id is inflated as a vector drawable, a cached file is decoded as a bitmap.
 */
public class VectorLoader extends BitmapLoader {

    @Override
    public ImageResult2 fetchSync(FetchTask task) {
        ImageRequest2 request = task.request();
        if (request.getResId() == 0) {
            return null;
        }
        Context context = contextOf(request);
        VectorDrawableCompat drawable = VectorDrawableCompat.create(context.getResources(), request.getResId(), context.getTheme());
        return drawable != null ? ImageResult2.ofDrawable(drawable) : ImageResult2.ofSuccess(false);
    }
}
