// Stand-in for the router library's UriHandler: a node of the handler chain with its own interceptors.
package com.sankuai.waimai.router.core;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class UriHandler {
    private final List<UriInterceptor> mInterceptors = new ArrayList<>();

    public UriHandler addInterceptor(@NonNull UriInterceptor interceptor) {
        mInterceptors.add(interceptor);
        return this;
    }

    /** Runs the interceptors in order, then handleInternal; a request this handler does not take goes on. */
    public void handle(@NonNull final UriRequest request, @NonNull final UriCallback callback) {
        if (!shouldHandle(request)) {
            callback.onNext();
            return;
        }
        intercept(0, request, callback);
    }

    private void intercept(final int index, final UriRequest request, final UriCallback callback) {
        if (index >= mInterceptors.size()) {
            handleInternal(request, callback);
            return;
        }
        mInterceptors.get(index).intercept(request, new UriCallback() {
            @Override
            public void onNext() {
                intercept(index + 1, request, callback);
            }

            @Override
            public void onComplete(int resultCode) {
                callback.onComplete(resultCode);
            }
        });
    }

    protected abstract boolean shouldHandle(@NonNull UriRequest request);

    protected abstract void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback);
}
