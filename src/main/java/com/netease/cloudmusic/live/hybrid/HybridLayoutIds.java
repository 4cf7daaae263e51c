package com.netease.cloudmusic.live.hybrid;

/** Layouts of the web container: the page container, and the loading and load-failed placeholders. */
public final class HybridLayoutIds {
    private HybridLayoutIds() {}

    public static final int DEFAULT_ID = R.layout.hybrid_webview_container;
    public static final int hybridLoadingLayoutId = R.layout.layout_list_loading;
    public static final int hybridFailedLayoutId = R.layout.hybrid_load_failed;
}
