/*
 * Picks a BoundedMusicList implementation from a play mode: 2 gives a ShuffleMusicQueue, 3 a
 * DefaultMusicQueue and any other value a ListMusicQueue, each built from the same references,
 * current track and size limit.
 */
@file:JvmName("PlaylistFactory")

package com.netease.cloudmusic.core.player

import com.netease.cloudmusic.core.music.list.BoundedMusicList
import com.netease.cloudmusic.core.music.list.DefaultMusicQueue
import com.netease.cloudmusic.core.music.list.IMusic
import com.netease.cloudmusic.core.music.list.ListMusicQueue
import com.netease.cloudmusic.core.music.list.ShuffleMusicQueue

fun <T : IMusic> createPlaylist(playMode: Int, refs: List<T>, currentMusic: T?, limitSize: Int) :
        BoundedMusicList<T> {
     return when(playMode) {
        2 -> ShuffleMusicQueue(refs, currentMusic, limitSize)
        3 -> DefaultMusicQueue(refs, currentMusic, limitSize)
        else -> ListMusicQueue(refs, currentMusic, limitSize)
    }
}
