package com.netease.cloudmusic.core.music.list;

import java.util.List;

public class DefaultMusicQueue<T extends IMusic> extends ListMusicQueue<T> {

    /**
     * With a size limit to hold
     */
    public DefaultMusicQueue(List<T> musics, T current, int capability) {
        // Behaves exactly like ListMusicQueue.
        super(musics, current, capability);
    }
}
