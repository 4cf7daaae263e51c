/*
 * Wraps another ImageCallback and forwards the success, failure, attachment and context calls to
 * it unchanged. A subclass that overrides one of these calls still forwards the rest, and
 * getDelegate exposes the wrapped callback.
 */
package com.netease.cloudmusic.image.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DelegatingCallback implements ImageCallback {

    @NonNull
    private final ImageCallback delegate;

    public DelegatingCallback(@NonNull ImageCallback callback) {
        delegate = callback;
    }

    @Override
    public void onSuccess2(ImageRequest2 request, Drawable drawable) {
        delegate.onSuccess2(request, drawable);
    }

    @Override
    public void onFailure(ImageRequest2 request, Throwable error) {
        delegate.onFailure(request, error);
    }

    @Override
    public boolean isAttached() {
        return delegate.isAttached();
    }

    @NonNull
    public ImageCallback getDelegate() {
        return delegate;
    }

    @Nullable
    @Override
    public Context getContext() {
        return delegate.getContext();
    }
}
