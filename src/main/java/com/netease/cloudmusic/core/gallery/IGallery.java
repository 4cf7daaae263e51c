/*
 * Single entry point for opening the picker from a host object with builder-made arguments.
 */
package com.netease.cloudmusic.core.gallery;

import com.netease.cloudmusic.INoProguard;

public interface IGallery extends INoProguard{
    void launch(Object target, GalleryBundleBuilder bundleBuilder, int requestCode);
}
