/*
 * Exposes the Bitmap an implementing object holds, through a single getter.
 */
package com.netease.loginapi.image;

import android.graphics.Bitmap;

/**
 * 可取出其图片的Drawable
 */
public interface BitmapGetter {
    Bitmap getBitmap();
}
