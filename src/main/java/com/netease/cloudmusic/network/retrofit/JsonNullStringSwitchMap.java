package com.netease.cloudmusic.network.retrofit;

import com.squareup.moshi.JsonReader;

// Maps JsonReader tokens to the case indices used by a switch over them.
public final class JsonNullStringSwitchMap {
    /**
     * Only NULL (1) and STRING (2) get a case; every other token reads 0 and falls through to the
     * default branch.
     */
    public static final int[] $SwitchMap$com$squareup$moshi$JsonReader$Token = new int[JsonReader.Token.values().length];

    static {
        $SwitchMap$com$squareup$moshi$JsonReader$Token[JsonReader.Token.NULL.ordinal()] = 1;
        $SwitchMap$com$squareup$moshi$JsonReader$Token[JsonReader.Token.STRING.ordinal()] = 2;
    }
}
