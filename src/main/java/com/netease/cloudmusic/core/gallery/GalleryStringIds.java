package com.netease.cloudmusic.core.gallery;

import com.netease.cloudmusic.commonui.R;

/**
 * Strings of the gallery views: the badge text on gif images.
 */
public final class GalleryStringIds {
    public static final int gifBadgeText = R.string.gallery_gif_badge;
}
