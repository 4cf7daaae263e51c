/*
 * Holds two lookup tables indexed by JsonReader.Token ordinal, both filled once in the static
 * initializer. The first gives NULL, BEGIN_OBJECT, BEGIN_ARRAY and NAME the values 1 to 4. The
 * second repeats those four values and adds BOOLEAN as 5 and NUMBER as 6. Any token not assigned
 * reads as 0, because Java zero-fills new int arrays.
 */
package com.netease.cloudmusic.network.retrofit;

import com.squareup.moshi.JsonReader;

// Maps JsonReader tokens to the case indices used by switch statements over them.
public final class JsonTokenSwitchMap {
    /**
     * Sized to the full token count so every ordinal is a valid index; tokens not assigned below
     * stay 0.
     */
    public static final int[] $SwitchMap$com$squareup$moshi$JsonReader$Token = new int[JsonReader.Token.values().length];
    /**
     * Final, yet assigned only inside the static block, after the first table is filled; its
     * numbers match the first table for the four tokens they share.
     */
    public static final int[] $SwitchMap$com$squareup$moshi$JsonReader$Token$;

    static {
        JsonReader.Token nullToken = JsonReader.Token.NULL;
        $SwitchMap$com$squareup$moshi$JsonReader$Token[nullToken.ordinal()] = 1;
        JsonReader.Token beginObjectToken = JsonReader.Token.BEGIN_OBJECT;
        $SwitchMap$com$squareup$moshi$JsonReader$Token[beginObjectToken.ordinal()] = 2;
        JsonReader.Token beginArrayToken = JsonReader.Token.BEGIN_ARRAY;
        $SwitchMap$com$squareup$moshi$JsonReader$Token[beginArrayToken.ordinal()] = 3;
        JsonReader.Token nameToken = JsonReader.Token.NAME;
        $SwitchMap$com$squareup$moshi$JsonReader$Token[nameToken.ordinal()] = 4;
        $SwitchMap$com$squareup$moshi$JsonReader$Token$ = new int[JsonReader.Token.values().length];
        $SwitchMap$com$squareup$moshi$JsonReader$Token$[nullToken.ordinal()] = 1;
        $SwitchMap$com$squareup$moshi$JsonReader$Token$[beginObjectToken.ordinal()] = 2;
        $SwitchMap$com$squareup$moshi$JsonReader$Token$[beginArrayToken.ordinal()] = 3;
        $SwitchMap$com$squareup$moshi$JsonReader$Token$[nameToken.ordinal()] = 4;
        $SwitchMap$com$squareup$moshi$JsonReader$Token$[JsonReader.Token.BOOLEAN.ordinal()] = 5;
        $SwitchMap$com$squareup$moshi$JsonReader$Token$[JsonReader.Token.NUMBER.ordinal()] = 6;
    }
}
