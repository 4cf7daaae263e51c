/*
 * Wraps a request's callback so the watchdog hears about every result. The original callback is
 * called first through the delegating superclass, then the watchdog, which drops the request from
 * its deadline list.
 */
package com.netease.cloudmusic.image.loader.timeout;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.image.loader.DelegatingCallback;
import com.netease.cloudmusic.image.loader.ImageCallback;
import com.netease.cloudmusic.image.loader.ImageRequest2;

public class TimeoutListener extends DelegatingCallback {

    private final TimeoutWatchdog watchdog;

    public TimeoutListener(TimeoutWatchdog watchdog, @NonNull ImageCallback callback) {
        super(callback);
        this.watchdog = watchdog;
    }

    @Override
    public void onFailure(ImageRequest2 request, Throwable e) {
        super.onFailure(request, e);
        watchdog.onFailure(request, e);
    }

    @Override
    public void onSuccess2(ImageRequest2 request, Drawable drawable) {
        super.onSuccess2(request, drawable);
        watchdog.onSuccess2(request, drawable);
    }
}
