/*
 * Holds a static list built once at class initialisation, with one TypePair pairing MusicInfo,
 * MusicSelectedViewHolder and 0; getRegistrations returns that same mutable list, so any change a
 * caller makes is seen by every other caller.
 */
package com.netease.cloudmusic.live.ademo.music.panel.selected.vh;

import com.netease.cloudmusic.common.types.TypePair;
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicViewHolderRegistry {
    private static List<TypePair> registrations;
    static {
        registrations = new ArrayList<>();
        registrations.add(new TypePair(MusicInfo.class, MusicSelectedViewHolder.class, 0));
    }

    public static List<TypePair> getRegistrations() {
        return registrations;
    }
}
