/*
 * Takes a bitmap and returns the bitmap to use in its place.
 */
package com.netease.loginapi.image;

import android.graphics.Bitmap;

/**
 * 读取后、显示前对图片的变换
 */
public interface ImageTransformer {
    Bitmap transform(Bitmap bitmap);
}
