/*
 * Exposes the toolbar's title text sizes and fading edge length as resource id constants, so code
 * outside the resource module can read them.
 */
package com.netease.cloudmusic.commonui;

import com.netease.lookabroad.R;

/**
 * Dimensions of the shared toolbar.
 */
public final class ToolbarDimens {
    public static final int titleTextSize = R.dimen.toolbar_title_text_size;
    public static final int titleWithSubtitleTextSize = R.dimen.toolbar_title_with_subtitle_text_size;
    public static final int fadingEdgeLength = R.dimen.toolbar_fading_edge_length;
}
