/*
 * Plays the bounded base list in shuffled order without playing a song twice in a row. The order
 * lives in shuffledGroups, a list of shuffled copies of musics, with (groupIndex, musicIndex) as
 * the playing slot; advanceMusic walks this list and appends a fresh shuffle when the last group
 * runs out. Every position change goes through setPosition, which also moves the base class index,
 * and getIndex reads the index back from the current song. Removals apply to both the base list
 * and every group, then tidy the group borders so a song cannot repeat across them.
 */
package com.netease.cloudmusic.core.music.list;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 随机播放队列<br>
 * 默认播放队列原始列表，当播放超过原始列表时，将随机原始列表，继续播放。<br>
 * 这保证随机性，避免了同一首歌在相邻时间重复播放<br>
 * Shuffled Action, the music list is play in a shuffled order.<br>
 * The action will train sub list position, if it hits the list boundary, a random action will happen<br>
 */
public class ShuffleMusicQueue<T extends IMusic> extends BoundedMusicList<T> {

    /**
     * Play order: each group is a shuffled copy of musics, and the groups are played in turn.
     */
    private List<List<T>> shuffledGroups;
    /**
     * Slot inside shuffledGroups.get(groupIndex); both indexes are Integer.MIN_VALUE when no song
     * is current, and musicIndex is briefly -1 inside setCurrent.
     */
    private int musicIndex;
    private int groupIndex;
    /**
     * When true, running past the last group wraps back to group 0 instead of appending a new
     * shuffle.
     */
    private boolean needsReshuffle;

    /**
     * ShuffleMusicQueue
     * With a size limit to hold
     */
    public ShuffleMusicQueue(List<T> musics, T current, int capability) {
        super(capability);
        // Must exist before setInitialMusic, which adds the first group to it.
        this.shuffledGroups = new ArrayList<>();
        super.setMusics(musics);
        setInitialMusic(musics, current);
    }

    /**
     * Returns a shuffled copy, or null for null or empty input. If top is given, it is moved to
     * the front; then, if the copy starts with tail, the front song is swapped with a random later
     * slot.
     */
    private List<T> shuffleList(List<T> list,
                                T top,
                                boolean cleanList,
                                T tail) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        int originSize = list.size();
        List<T> shuffledList = new ArrayList<>();
        shuffledList.addAll(list);

        Collections.shuffle(shuffledList);

        if (top != null && shuffledList.get(0) != top) {
            shuffledList.remove(top);
            shuffledList.add(0, top);
        }

        if (tail != null && originSize > 1) {
            if (shuffledList.size() > 1 && shuffledList.get(0) == tail) {
                // Picks a slot from 1 to originSize - 1; with four songs, nextInt(3) + 1 gives 1,
                // 2 or 3, never the front.
                int targetIndex = new Random().nextInt(originSize - 1) + 1;
                T itemToExchange = shuffledList.get(targetIndex);
                // Removing at 0 and re-adding puts itemToExchange first without shifting the
                // others, so it also still sits at targetIndex; the next pair replaces that copy
                // with tail, which completes the swap.
                shuffledList.remove(0);
                shuffledList.add(0, itemToExchange);
                shuffledList.remove(targetIndex);
                shuffledList.add(targetIndex, tail);
            }
        }

        return shuffledList;
    }

    private List<T> currentGroup() {
        // A negative groupIndex, including the sentinel, yields a new empty list, so edits made
        // through it change nothing.
        return groupIndex <= shuffledGroups.size() && groupIndex >= 0 ? shuffledGroups.get(groupIndex) : new ArrayList<T>();
    }

    /**
     * Computes the following slot and moves to it only when changeIndex is true. Within a group it
     * steps musicIndex; at the end of a non-final group it takes the next group's first song; at
     * the end of the final group it wraps to group 0 if needsReshuffle is set, and otherwise
     * appends a new shuffle.
     */
    private T advanceMusic(boolean changeIndex) {
        T next = null;
        if (this.groupIndex == Integer.MIN_VALUE || this.musicIndex == Integer.MIN_VALUE) {
            return null;
        }
        List<T> group = shuffledGroups.get(groupIndex);
        int newMusicIndex;
        int newGroupIndex;
        if (this.musicIndex == group.size() - 1) {//移动到新的子队列
            if (groupIndex == shuffledGroups.size() - 1) {
                //已经是最后一个子队列
                if (needsReshuffle) {
                    //回到第一个子队列
                    if (changeIndex) {
                        needsReshuffle = false;
                    }
                    newMusicIndex = 0;
                    newGroupIndex = 0;
                } else {
                    //创建一个新的随机列表
                    T last = group.get(group.size() - 1);
                    List<T> originList = musics;
                    // Appends even when only peeking; a later peek or next then sees a non-final
                    // group and reuses it. Passing last as tail keeps it off the new front: a
                    // group that ended on C cannot be followed by one that starts with C.
                    shuffledGroups.add(shuffleList(originList, null, false, last));
                    newMusicIndex = 0;
                    newGroupIndex = groupIndex + 1;
                }
            } else {
                //设置为新的子队列
                newMusicIndex = 0;
                newGroupIndex = groupIndex + 1;
            }
        } else {
            //单曲索引增加
            newMusicIndex = musicIndex + 1;
            newGroupIndex = groupIndex;
        }

        if (shuffledGroups.get(newGroupIndex) != null) {
            next = shuffledGroups.get(newGroupIndex).get(newMusicIndex);
        }
        if (changeIndex) {
            setPosition(newGroupIndex, newMusicIndex);
        }
        return next;
    }

    /**
     * Forcing setCurrentMusic makes the base index the song's position in musics, or
     * Integer.MIN_VALUE for the sentinel pair or for a song that is not in musics.
     */
    private void setPosition(int groupIndex, int musicIndex) {
        if (groupIndex == Integer.MIN_VALUE || musicIndex == Integer.MIN_VALUE) {
            setCurrentMusic(null, true);
        } else {
            T music = shuffledGroups.get(groupIndex).get(musicIndex);
            setCurrentMusic(music, true);
        }
        this.groupIndex = groupIndex;
        this.musicIndex = musicIndex;
    }

    /**
     * Matches by id, not identity; returns Integer.MIN_VALUE when the song is absent or there is
     * no current group.
     */
    private int indexInCurrentGroup(T music) {
        if (music != null) {
            for (int i = 0; i < currentGroup().size(); i++) {
                if (currentGroup().get(i) != null && currentGroup().get(i).getId().equals(music.getId())) {
                    return i;
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * 从自队列中，移除所有出现过的music
     *
     * @param musicList the music to remove
     */
    private T removeMusicsFromGroups(List<T> musicList) {
        if (musicList == null || musicList.size() == 0) {
            return getCurrent();
        }
        //从子播放队列中，移除这些音乐
        int originMusicIndex = this.musicIndex;
        for (int subIndex = 0; subIndex < shuffledGroups.size(); subIndex++) {
            int musicIndex = 0;
            Iterator<T> it = shuffledGroups.get(subIndex).iterator();
            while (it.hasNext()) {
                T m = it.next();
                boolean find = false;
                for (IMusic needToFound : musicList) {
                    if (needToFound.getId().equals(m.getId())) {
                        find = true;
                        break;
                    }
                }

                if (find) {
                    it.remove();
                    if (subIndex == groupIndex && musicIndex < originMusicIndex) {
                        this.musicIndex--;
                    }
                }
                musicIndex++;
            }
        }

        //在移除了需要清除的音乐后，可能会导致子队列之间有相邻重复的音乐。需要去除重复
        IMusic pre = null;
        // Walking the reversed groups from last to first, index holds each group's original
        // position. A group whose last song equals the first song of the group after it loses that
        // song; emptied groups are dropped, and groupIndex shifts down when the dropped group lay
        // before it.
        Collections.reverse(shuffledGroups);
        int index = shuffledGroups.size() - 1;
        Iterator<List<T>> it = shuffledGroups.iterator();
        while (it.hasNext()) {
            List<T> group = it.next();
            if (pre != null && group.size() > 0 && group.get(group.size() - 1).getId().equals(pre.getId())) {
                group.remove(group.size() - 1);
            }

            if (group.size() == 0) {
                if (groupIndex > index) {
                    this.groupIndex--;
                } else if (groupIndex == index) {
                    this.musicIndex = 0;
                }
                it.remove();
            } else {
                pre = group.get(0);
            }
            index--;
        }
        Collections.reverse(shuffledGroups);

        //check current index
        if (this.groupIndex == shuffledGroups.size()) {
            this.groupIndex = Integer.MIN_VALUE;
            this.musicIndex = Integer.MIN_VALUE;
        } else if (this.groupIndex != Integer.MIN_VALUE){
            if (this.musicIndex > shuffledGroups.get(this.groupIndex).size() - 1) {
                this.musicIndex = shuffledGroups.get(this.groupIndex).size() - 1;
                return next();
            }
        } else {
            return this.getCurrent();
        }

        return getCurrent();

    }

    /**
     * 重置随机队列
     */
    @Override
    public void reset() {
        // Also clears the groups and the slot, leaving the queue with no current song.
        super.reset();
        this.needsReshuffle = false;
        this.shuffledGroups.clear();
        groupIndex = Integer.MIN_VALUE;
        musicIndex = Integer.MIN_VALUE;
    }


    @Override
    public int getIndex() {
        // Derived from the current song, so this is its position in musics, or Integer.MIN_VALUE
        // when there is none.
        return super.indexOf(getCurrent());
    }

    /**
     * 从播放列表和随机子队列中移除指定的音乐
     */
    @Override
    public T removeMusics(List<T> musicList) {
        // The base list is handled first, then the groups; the forced setCurrentMusic realigns the
        // base index with the current song the groups report.
        super.removeMusics(musicList);
        T current = removeMusicsFromGroups(musicList);
        setCurrentMusic(current, true);
        return current;
    }

    @Override
    public T getCurrent() {
        T current = null;
        // A musicIndex of -1 passes the size check but get(-1) throws, which is caught here so the
        // result is null.
        try {
            if (this.groupIndex != Integer.MIN_VALUE && this.musicIndex != Integer.MIN_VALUE) {
                List<T> group = this.shuffledGroups.size() > this.groupIndex ? this.shuffledGroups.get(this.groupIndex) : null;
                if (group != null && group.size() > this.musicIndex) {
                    current = group.get(this.musicIndex);
                }
            }
        } catch (IndexOutOfBoundsException exception) {
            exception.printStackTrace();
        }
        return current;
    }

    public T peek() {
        // Leaves the slot unchanged, but may append a new group when the queue is at the end of
        // the last one.
        return advanceMusic(false);
    }

    @Override
    public T next() {
        return advanceMusic(true);
    }

    /**
     * 将此音乐移动到当前随机子队列的下一首播放位置<br>
     * 然后播放下一首音乐<br>
     * <br> Move music to the next position of the current shuffled group, then move to next music.
     *
     * @param music set music index at index
     * @return current set music, null it failed to set
     */
    @Override
    public T setCurrent(T music) {
        // A null song or an empty list gives null; asking for the song that is already current
        // returns it without advancing.
        if (music == null || musics.size() == 0) {
            return null;
        }
        String id = music.getId();
        T currentMusic = getCurrent();
        if (currentMusic != null && id.equals(currentMusic.getId())) {
            return getCurrent();
        }
        if (groupIndex == Integer.MIN_VALUE && !shuffledGroups.isEmpty()) {
            // No position yet: start just before the first song of the first pass.
            groupIndex = 0;
            musicIndex = -1;
        }
        // Unless the song is already next, it is moved within the current group to the slot right
        // after the playing one. Example: [A, B, C, D] playing A at 0, setCurrent(D): peek gives
        // B, D moves to make [A, D, B, C], and next returns D. A song outside the current group is
        // not moved, and next plays whatever follows.
        if (peek() != null && id.equals(peek().getId())) {
            //是下一首要播放的音乐，则不需要插入队列
        } else {
            //在播放列表中移除该音乐
            int insertIndex = indexInCurrentGroup(music);
            if (insertIndex != Integer.MIN_VALUE) {
                T item = currentGroup().remove(insertIndex);
                // Taking out a song before the playing slot moves the playing slot one step left.
                if (insertIndex < musicIndex) {
                    musicIndex--;
                }
                currentGroup().add(musicIndex + 1, item);
            }
        }
        return next();
    }

    /**
     * 设置队列中的初始音乐<br> initialize the play list, with a set of music, and set current to target
     *
     * @param musics  first data set
     * @param current set current
     */
    public void setInitialMusic(List<T> musics, T current) {
        // The first group puts current at the front, so slot (0, 0) plays it; with no current song
        // the slot is the sentinel pair, and with empty musics no group is added at all.
        this.needsReshuffle = false;
        if (musics != null && musics.size() > 0) {
            this.shuffledGroups.add(shuffleList(musics, current, false, null));
            if (current != null) {
                setPosition(0, 0);
            } else {
                setPosition(Integer.MIN_VALUE, Integer.MIN_VALUE);
            }
        } else {
            setPosition(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
    }
}
