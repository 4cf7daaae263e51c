/*
 * Callback pair for a drawable load: the drawable on success, nothing on failure.
 */
package com.netease.cloudmusic.graphics;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    void onSuccess(Drawable drawable);

    void onFailure();
}
