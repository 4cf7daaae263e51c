package com.netease.cloudmusic.core.music.list;

import java.util.List;

/**
 * 简单的，顺序播放音乐队列<br>
 * 当播放到列表末尾，将循环绕到播放列表最开始播放<br>
 * Sequential music queue, the index will move around, default to 0 if hits music list's end
 */
public class ListMusicQueue<T extends IMusic> extends BoundedMusicList<T> {

    /**
     * With a size limit to hold
     */
    public ListMusicQueue(List<T> musics, T current, int capability) {
        super(capability);
        // setMusics resets the index, so setInitialMusic must run after it.
        super.setMusics(musics);
        setInitialMusic(musics, current);
    }

    /**
     * 移动到一下首歌
     *
     * @return next music, null if the list is empty or the index is invalid
     */
    private T advance(boolean changePosition) {
        if (musics.size() == 0) {
            return null;
        }

        // Wraps to the start; with no current song (MIN_VALUE) the modulo is negative, so null is
        // returned.
        int position = (index + 1) % musics.size();
        if (changePosition) {
            index = position;
        }
        // When changePosition is true the index is already updated here, so this check uses the
        // new index.
        return index < 0 ? null : musics.get(position);
    }

    /**
     * 获取当前音乐的下标
     *
     * @return current music index
     */
    @Override
    public int getIndex() {
        return index;
    }

    /**
     * 获取当前播放的音乐
     *
     * @return current set music, null otherwise
     */
    @Override
    public T getCurrent() {
	    return (index >= 0 && index <= musics.size() - 1) ? musics.get(index) : null;
    }

    @Override
    public T next() {
        return advance(true);
    }

    @Override
    public T setCurrent(T current) {
        return setCurrentMusic(current, false);
    }

    public void setInitialMusic(List<T> musics, T initial) {
        // The musics argument is unused; it resolves initial against the list already set.
        setCurrent(initial);
    }
}
