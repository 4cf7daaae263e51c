package com.netease.cloudmusic.common;

import com.netease.lookabroad.R;

/**
 * View ids of the shared list pages and list states.
 */
public final class ViewIds {
    public static final int recyclerView = R.id.recyclerView;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int image = R.id.image;
    public static final int text = R.id.text;
    public static final int progressBar = R.id.progressBar;
    public static final int progressText = R.id.progressText;
}
