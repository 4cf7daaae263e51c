package com.netease.cloudmusic.core.gallery;

import com.netease.cloudmusic.commonui.R;

/**
 * Colours of the gallery views: the gif badge's text.
 */
public final class GalleryColorIds {
    public static final int bizType = R.color.gallery_badge_text;
}
