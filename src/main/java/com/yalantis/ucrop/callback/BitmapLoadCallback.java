/*
 * Callback through which a bitmap load reports either the loaded bitmap with its crop matrix,
 * scale and sources, or its exception.
 */
package com.yalantis.ucrop.callback;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface BitmapLoadCallback {

    void onBitmapLoaded(@NonNull Bitmap bitmap, Matrix cropMatrix, int scale, @NonNull String webUrl, @Nullable final String filePath);

    void onFailure(@NonNull Exception bitmapWorkerException);
}
