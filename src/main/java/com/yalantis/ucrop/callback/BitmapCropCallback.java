package com.yalantis.ucrop.callback;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Callback for result from an AsyncTask that crops a bitmap.
 */

public interface BitmapCropCallback {

    /**
     * Called once after a successful crop; onCropFailure receives the failure instead.
     */
    void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int resultWidth, int resultHeight);

    void onCropFailure(@NonNull Throwable t);

}
