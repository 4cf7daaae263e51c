package com.netease.cloudmusic.core.music.list;

import androidx.annotation.Nullable;

/**
 * 音乐队列，可设置当前播放的音乐，也可获取下一首的音乐<br>
 * 可根据需要，决定是否要将音乐真正切换到下一首
 */
public interface MusicQueue<T> {
    /**
     * 获取当前音乐的下标
     *
     * @return current music index
     */
    int getIndex();

    /**
     * 获取当前设置的播放的音乐<br> Get current set music
     *
     * @return current set music
     */
    @Nullable
    T getCurrent();

    /**
     * 移动到下一首<br> Move to next music
     *
     * @return next music.
     */
    T next();

    /**
     * 设置当前的音乐，并返回<br> Set current Music, then return it
     *
     * @param current music
     * @return current Music if set successfully, null otherwise
     */
    T setCurrent(T current);

}
