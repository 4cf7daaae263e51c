package com.yalantis.ucrop.c;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Callback for result from an AsyncTask that crops a bitmap.
 */

public interface a_2 {

    /**
     * Called once after a successful crop; b receives the failure instead.
     */
    void a(@NonNull Uri resultUri, int offsetX, int offsetY, int resultWidth, int resultHeight);

    void b(@NonNull Throwable t);

}
