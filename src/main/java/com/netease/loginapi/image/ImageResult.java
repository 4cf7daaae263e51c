/*
 * Pairs a decoded bitmap with the path it was loaded from, exposing both as public fields and
 * through getters.
 */
package com.netease.loginapi.image;

import android.graphics.Bitmap;

public class ImageResult {
    public String path;
    public Bitmap image;

    public ImageResult(String path, Bitmap image) {
        this.path = path;
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getPath() {
        return path;
    }

}
