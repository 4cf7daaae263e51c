package com.netease.cloudmusic.core.gallery;

import com.netease.cloudmusic.core.gallery.activity.PictureVideoChooserActivity;

@SuppressWarnings("WeakerAccess")
public class GalleryImpl implements IGallery {
    void init(GalleryOptions options) {

    }

    @Override
    public void launch(Object target, GalleryBundleBuilder bundleBuilder, int requestCode) {
        // Delegates straight to the chooser activity; init options are not consulted here.
        PictureVideoChooserActivity.launch(target, bundleBuilder, requestCode);
    }
}
