package com.netease.cloudmusic.live.hybrid;

/** The frame a half-screen web dialog puts its web fragment in. */
public final class HybridContainerIds {
    private HybridContainerIds() {}

    public static final int containerId = R.id.hybridContainer;
}
