package com.netease.lookabroad.appcommon.picker;

import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.core.gallery.GalleryImpl;
import com.netease.cloudmusic.core.gallery.IGallery;

/**
 * Calling Companion.register once binds GalleryLauncher to CommonGalleryImpl and IGallery (the
 * bundle-driven chooser the JS bridge's image handlers ask for) to GalleryImpl in the ServiceLocator.
 */
public interface GalleryRegistry {

    Companion instance = Companion.INSTANCE;

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        public final void register() {
            // Each call creates a new CommonGalleryImpl and registers it again.
            ServiceLocator.INSTANCE.register(GalleryLauncher.class, new CommonGalleryImpl());
            ServiceLocator.INSTANCE.register(IGallery.class, new GalleryImpl());
        }
    }
}
