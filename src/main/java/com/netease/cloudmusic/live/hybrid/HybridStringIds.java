package com.netease.cloudmusic.live.hybrid;

/** Title of a centred web dialog. */
public final class HybridStringIds {
    private HybridStringIds() {}

    public static final int hybridStringId = R.string.hybrid_dialog_title;
}
