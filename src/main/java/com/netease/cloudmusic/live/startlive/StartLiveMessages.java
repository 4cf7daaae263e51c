package com.netease.cloudmusic.live.startlive;

/** Messages of the anchor push. */
public final class StartLiveMessages {
    private StartLiveMessages() {}

    public static final int pushInfoMissing = R.string.startlive_push_info_missing;
}
