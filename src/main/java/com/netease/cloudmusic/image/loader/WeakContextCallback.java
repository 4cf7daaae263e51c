/*
 * Callback that ties a request's liveness to a Context held weakly. Its success and failure
 * handlers do nothing.
 */
package com.netease.cloudmusic.image.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class WeakContextCallback implements ImageCallback {

    private final WeakReference<Context> contextRef;

    public WeakContextCallback(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void onSuccess2(ImageRequest2 request, Drawable drawable) {

    }

    @Override
    public void onFailure(ImageRequest2 request, Throwable error) {

    }

    @Override
    public boolean isAttached() {
        // Detached once the context has been collected or, for an Activity, once it is finishing,
        // and attached for any other live context. ImageDispatcher checks this before fetching and
        // before delivering.
        Context context = contextRef.get();
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        return true;
    }

    @Nullable
    @Override
    public Context getContext() {
        // Returns null after the context has been collected.
        return contextRef.get();
    }
}
