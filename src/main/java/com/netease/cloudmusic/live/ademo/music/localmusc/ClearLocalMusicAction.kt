/*
 * When invoked, deletes every row from the current user's local music table through its DAO.
 */
package com.netease.cloudmusic.live.ademo.music.localmusc

import com.netease.cloudmusic.live.ademo.music.localmusc.db.MusicDB

internal object ClearLocalMusicAction : () -> Unit {
    override fun invoke() {
        MusicDB.DatabaseHolder.database
            .localMusicDao
            .deleteAll()
    }
}
