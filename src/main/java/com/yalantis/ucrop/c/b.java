package com.yalantis.ucrop.c;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface b {

    /**
     * filePath may be null; the bitmap and webUrl are marked non-null.
     */
    void b(@NonNull Bitmap bitmap, Matrix cropMatrix, int scale, @NonNull String webUrl, @Nullable final String filePath);

    void a(@NonNull Exception bitmapWorkerException);
}
