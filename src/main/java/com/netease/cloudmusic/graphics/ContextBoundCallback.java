/*
 * Drawable callback that passes results to overridable hooks only while its context is still
 * usable. The context is held weakly, and an Activity that is finishing counts as gone. The public
 * entry points are final, so subclasses change behaviour through onSuccessImpl and onFailureImpl.
 */
package com.netease.cloudmusic.graphics;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class ContextBoundCallback implements DrawableCallback {

    private final WeakReference<Context> contextRef;

    public ContextBoundCallback(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    private boolean isContextAlive() {
        Context context = contextRef.get();
        return context != null && (!(context instanceof Activity) || !((Activity)context).isFinishing());
    }

    @Override
    public final void onSuccess(Drawable drawable) {
        if (isContextAlive()) {
            onSuccessImpl(drawable);
        }
    }

    @Override
    public final void onFailure() {
        if (isContextAlive()) {
            onFailureImpl();
        }
    }

    protected void onSuccessImpl(Drawable drawable) {
        throw null;
    }

    protected void onFailureImpl() {

    }
}
