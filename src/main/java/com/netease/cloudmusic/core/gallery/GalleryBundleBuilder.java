/*
 * Collects picker launch arguments in one Bundle under fixed string keys. Each setter writes one
 * key and returns the builder so calls chain, and the static factories preset "type", with ofCrop
 * also storing the crop options' own bundle and the GIF flag. GalleryImpl.launch reads the bundle
 * back, treating type 3 as a crop request and passing "request_tag" on as the picker's sequence.
 */
package com.netease.cloudmusic.core.gallery;

import android.os.Bundle;

import androidx.annotation.NonNull;

@SuppressWarnings("WeakerAccess")
public class GalleryBundleBuilder {
    private final Bundle bundle = new Bundle();

    public static GalleryBundleBuilder ofImage() {
        return new GalleryBundleBuilder().setType(1);
    }

    public static GalleryBundleBuilder ofVideo() {
        return new GalleryBundleBuilder().setType(7);
    }

    public static GalleryBundleBuilder ofCrop(@NonNull com.yalantis.ucrop.UCrop.Options options, boolean cropGif) {
        return new GalleryBundleBuilder().setType(3)
                .setCropOptions(options)
                .setCropGif(cropGif);
    }

    @NonNull
    public Bundle getBundle() {
        // Returns the live bundle, so later setter calls still change what a caller already holds.
        return bundle;
    }

    public GalleryBundleBuilder setSource(int source) {
        bundle.putInt("source", source);
        return this;
    }

    public GalleryBundleBuilder setType(int type) {
        bundle.putInt("type", type);
        return this;
    }

    public GalleryBundleBuilder setCropOptions(@NonNull com.yalantis.ucrop.UCrop.Options options) {
        bundle.putBundle("crop_options", options.getOptionBundle());
        return this;
    }

    public GalleryBundleBuilder setCropGif(boolean cropGif) {
        bundle.putBoolean("crop_gif", cropGif);
        return this;
    }

    public GalleryBundleBuilder setRequestTag(String requestTag) {
        bundle.putString("request_tag", requestTag);
        return this;
    }

}
