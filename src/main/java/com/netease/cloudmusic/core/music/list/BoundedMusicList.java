package com.netease.cloudmusic.core.music.list;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 有界播放队列，播放列表将保持在一个有界的容量中<br> BoundedMusicQueue, the music list kept below a bounded capacity
 */
public abstract class BoundedMusicList<T extends IMusic> extends BaseMusicList<T> {
    /**
     * Upper bound on list size kept after updateList inserts songs.
     */
    private final int capacity;

    /**
     * 有界列表的能力值<br> Capacity the bounded capacity
     *
     * @param capacity the bounded capacity of this bounded list
     */
    public BoundedMusicList(int capacity) {
        this.capacity = capacity;
    }

    /**
     * 检查列表中是否包含指定的音乐
     *
     * @param musicList the music list to check
     * @param music     the music to check
     * @return true if it contains the music, false otherwise
     */
    private boolean containsMusic(List<T> musicList, T music) {
        if (musicList == null || musicList.size() == 0 || music == null) {
            return false;
        }

        for (T m : musicList) {
            // Songs are compared by id, not by reference.
            if (m != null && m.getId().equals(music.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 在{@code insertionPosition}位置，插入{@code musicsToInsert}<br>
     * 如果插入的音乐中，存在列表中已经存在的音乐，则将已存在的音乐从列表中移除，再插入到该位置上<br>
     * 根据需要，将移除的音乐添加到{@code removedMusic}<br>
     * 插入之后，如果列表长度大于其容量，则只保留与当前音乐相关的数据。<br>
     * 1. 保留播放列表现在位置开始咋此之后的音乐<br>
     * 2. 如果溢出了，会绕到列表最开头，再把从{@link #capacity}个音乐放进去
     *
     * @param musicsToInsert   要插入的列表<br> the ones to insert into
     * @param insertionPosition 插入到列表中的位置索引<br> the position the ones to insert
     * @param removedMusic      用于添加删除的音乐<br> the list to add removed music
     * @param addedMusic        用于添加增加的音乐<br> the list to add added music
     * @return 返回最终的列表<br>the result list
     */
    public List<T> updateList(List<T> musicsToInsert,
                              int insertionPosition,
                              List<T> removedMusic,
                              List<T> addedMusic) {
        // Locks on this so updates do not interleave with setCurrentMusic or removeMusics.
        synchronized (this) {
            return updateListInternal(
                    musicsToInsert,
                    insertionPosition,
                    removedMusic,
                    addedMusic);
        }
    }

    protected List<T> updateListInternal(
            List<T> musicsToInsert,
            int insertionPosition,
            List<T> removedMusic,
            List<T> addedMusic) {
        if (musicsToInsert == null || musicsToInsert.size() == 0) {
            return musics;
        }

        int currentIndex = getIndex();
        IMusic current = getCurrent();
        // Placeholder id used when nothing is playing, so equals below never fails on null.
        final String currentId = current != null ? current.getId() : "NOT_FOUND";

        Map<String, T> linkedHashMap = new LinkedHashMap<>();

        //为保持队列中的音乐唯一，在组合传入的列表时，需要保证
        //1.传入列表中没有相同音乐，有的话，则最终队列中只保留第一个
        //2.传入列表中，不包含最终队列中正在播放的音乐
        Iterator<T> iterator = musicsToInsert.iterator();
        // Entries are removed from musicsToInsert itself, so the caller's list changes too.
        while (iterator.hasNext()) {
            T m = iterator.next();
            if (m == null || currentId.equals(m.getId())) {
                //remove it
                iterator.remove();
            } else {
                //这里之所以不能直接添加，是因为插入的列表，可能自身内容就包含相同的音乐
                String musicId = m.getId();
                // The != check compares references; the equals check above already drops the
                // current id.
                if (!linkedHashMap.containsKey(musicId) && musicId != currentId) {
                    linkedHashMap.put(musicId, m);
                }
            }
        }

        if (linkedHashMap.size() == 0) {
            return musics;
        }

        /* beg -- to retrieve the new playing index  */
        int posToInsertedInNewList = 0;//插入位置的前面有多少个音乐被删除<Retrieve how many deletion happened before insert pos >
        int newIndex = 0;//当前播放位置的前面有多少个音乐被删除
        int index = 0;//当前索引<Current iterate position>
        Iterator<T> newIt = this.musics.iterator();
        while (newIt.hasNext()) {
            T m = newIt.next();
            // Existing copies of incoming songs are removed so each id appears once after
            // insertion.
            if (linkedHashMap.containsKey(m.getId())) {
                //当前列表中包含了此音乐，需要移除
                newIt.remove();
                if (null != removedMusic) {
                    removedMusic.add(m);
                }
                // Removals before the insertion point shift it left; e.g. position 5 with 2
                // earlier removals becomes 3.
                if (index < insertionPosition) {
                    posToInsertedInNewList++;
                }
                if (index < currentIndex) {
                    newIndex++;
                }
            }
            index++;

        }
        // The current index moves left by the number of removals before it; with no current item
        // the sentinel stays.
        this.index = currentIndex - newIndex;
        /* end */

        this.musics.addAll(insertionPosition - posToInsertedInNewList, linkedHashMap.values());
        // Songs inserted at or before the current one move it right by the number inserted.
        if (insertionPosition - posToInsertedInNewList <= this.index) {
            this.index += linkedHashMap.size();
        }
        // addedMusic is filled only when removedMusic is also given.
        if (null != removedMusic && null != addedMusic) {
            addedMusic.clear();
            addedMusic.addAll(linkedHashMap.values());
        }

        //播放列表超过了界限，保留播放列表最后面与当前音乐有关的数据
        if ((this.musics.size() > this.capacity)) {
            // If enough songs follow the current one, keep exactly capacity songs starting at it.
            if (this.musics.size() - this.index > this.capacity) {
                // subList returns a view over the old list, not a copy.
                this.musics = this.musics.subList(this.index, capacity + this.index);
            } else {
                // Otherwise keep from current to the end, then wrap to fill; e.g. capacity 5, size
                // 7, index 4 keeps 4..6 then 0..1.
                ArrayList<T> nmlist = new ArrayList<>();
                nmlist.addAll(this.musics.subList(this.index, this.musics.size()));
                nmlist.addAll(this.musics.subList(0, this.capacity - nmlist.size()));
                this.musics = nmlist;
            }
            this.index = 0;
        }
        return musics;
    }

    /**
     * 设置当前音乐，不存在于列表中时，判断是否强制设置<br>
     * Set current music, whether force is needed when music is not in list
     *
     * @param music music to set
     * @param force force setting
     * @return current set music if set successfully, nul otherwise
     */
    public T setCurrentMusic(T music, boolean force) {
        synchronized (this) {
            // Integer.MIN_VALUE means not found; with force the index is still set to it, clearing
            // the current song.
            int position = music != null ? indexOf(music) : Integer.MIN_VALUE;
            if (position != Integer.MIN_VALUE || force) {
                this.index = position;
            }
            return getCurrent();
        }
    }

    public int indexOf(T music) {
        if (music != null) {
            for (int i = 0; i < musics.size(); i++) {
                if (musics.get(i) != null && musics.get(i).getId().equals(music.getId())) {
                    return i;
                }
            }
        }
        // Integer.MIN_VALUE, not -1, means not found, matching the index sentinel.
        return Integer.MIN_VALUE;
    }

    /**
     * 从列表中移除指定的音乐，并把当前播放的指针移到下一首<br>
     * Remove specific music from list, the current will move to next
     *
     * @param music music to remove
     * @return the new current music
     */
    public T removeMusic(T music) {
        List<T> list = new ArrayList<>(1);
        list.add(music);
        return removeMusics(list);
    }

    /**
     * 从列表中移除指定的音乐，并把当前播放的指针移到下一首<br>
     * Remove specific music from list, the current will move to next
     *
     * @param list list to remove
     * @return the new current music
     */
    public T removeMusics(List<T> list) {
        synchronized (this) {
            //remove from queue
            Iterator<T> it = musics.iterator();
            final int originalIndex = index;
            int count = 0;
            while (it.hasNext()) {
                if (containsMusic(list, it.next())) {
                    // Each removal before the current song moves the index back by one so it stays
                    // on the same song.
                    if (count < originalIndex) {
                        index--;
                    }
                    it.remove();
                }
                count++;
            }

            if (musics.size() == 0) {
                this.index = Integer.MIN_VALUE;
            } else if (index > musics.size() - 1) {
                index = 0;
            }
            return getCurrent();
        }
    }
}
