/*
 * Stands in for a request's own callback so that results reach the batch dispatcher instead of
 * going straight to the callback. The original callback stays reachable as the delegate, which the
 * dispatcher later unwraps and calls.
 */
package com.netease.cloudmusic.image.loader.batch;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.image.loader.DelegatingCallback;
import com.netease.cloudmusic.image.loader.ImageCallback;
import com.netease.cloudmusic.image.loader.ImageRequest2;

class ForwardingListenerWrapper extends DelegatingCallback {
    private final PendingRequestDispatcher dispatcher;

    ForwardingListenerWrapper(PendingRequestDispatcher dispatcher, @NonNull ImageCallback callback) {
        super(callback);
        this.dispatcher = dispatcher;
    }

    @Override
    public void onFailure(ImageRequest2 request, Throwable e) {
        dispatcher.onFailure(request, e);
    }

    @Override
    public void onSuccess2(ImageRequest2 request, Drawable drawable) {
        dispatcher.onSuccess2(request, drawable);
    }
}
