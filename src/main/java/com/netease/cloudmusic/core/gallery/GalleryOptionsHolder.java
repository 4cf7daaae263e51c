/*
 * Static slot for shared GalleryOptions; getOptions returns null until code assigns the public
 * field.
 */
package com.netease.cloudmusic.core.gallery;

import androidx.annotation.Nullable;

public class GalleryOptionsHolder {
    public static GalleryOptions options;

    @Nullable
    public static GalleryOptions getOptions() {
        return options;
    }
}
