package com.netease.cloudmusic.live.globalShare;

import com.netease.lookabroad.R;

/** Authority of the file provider shared media goes through. */
public final class GlobalShareStyleIds {
    private GlobalShareStyleIds() {}

    public static final int styleId = R.string.hybrid_file_provider_authority;
}
