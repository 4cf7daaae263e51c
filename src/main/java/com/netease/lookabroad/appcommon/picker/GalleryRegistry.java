package com.netease.lookabroad.appcommon.picker;

import com.netease.cloudmusic.common.ServiceLocator;

/**
 * Calling Companion.register once binds GalleryLauncher to CommonGalleryImpl in the
 * ServiceLocator.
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
        }
    }
}
