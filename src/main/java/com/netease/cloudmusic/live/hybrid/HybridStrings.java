package com.netease.cloudmusic.live.hybrid;

/** Authority of the file provider camera photos for a web file chooser go through. */
public final class HybridStrings {
    private HybridStrings() {}

    public static final int fileProviderAuthority = R.string.hybrid_file_provider_authority;
}
