package com.netease.cloudmusic.core.music.list;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本音乐列表
 */
public abstract class BaseMusicList<T> implements MusicQueue<T> {
    protected List<T> musics = new ArrayList<>();//音乐列表
    protected int index;//当前下标

    /**
     * 重置播放列表
     */
    public void reset() {
        if (musics != null) {
            musics.clear();
        }
        // Integer.MIN_VALUE marks "no current item"; getCurrent then returns null.
        index = Integer.MIN_VALUE;
    }

    /**
     * 播放列表长度
     *
     * @return size of list
     */
    public int size() {
        return musics != null ? musics.size() : 0;
    }

    /**
     * get musics
     *
     * @return list of musics
     */
    public List<T> getMusics() {
        return musics;
    }

    /**
     * set new playlist
     * @param musics new playlist
     */
    protected void setMusics(List<T> musics) {
        // A new list makes the old index meaningless, so it is reset to the no-current sentinel.
        this.index = Integer.MIN_VALUE;
        this.musics = musics;
    }
}
