/*
 * When invoked, deletes the row linked to one MusicInfo; a MusicInfo without a local row leaves
 * the table unchanged.
 */
package com.netease.cloudmusic.live.ademo.music.localmusc

import com.netease.cloudmusic.live.ademo.music.localmusc.db.MusicDB
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo

internal class DeleteLocalMusicAction(private val info: MusicInfo) : () -> Unit {
    override fun invoke() {
        info.local?.also {
            MusicDB.DatabaseHolder.database.localMusicDao.delete(it)
        }
    }
}
