/*
 * Receives the outcome of an image request. ImageDispatcher checks isAttached before fetching and
 * again before delivering, then calls onSuccess2 or onFailure.
 */
package com.netease.cloudmusic.image.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface ImageCallback {

    void onSuccess2(ImageRequest2 request, Drawable drawable);

    void onFailure(ImageRequest2 request, Throwable error);

    boolean isAttached();

    @Nullable
    Context getContext();
}
