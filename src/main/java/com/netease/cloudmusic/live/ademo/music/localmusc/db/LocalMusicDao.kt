package com.netease.cloudmusic.live.ademo.music.localmusc.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The stored local tracks: read in the order they were added, added or replaced by musicId.
 */
@Dao
interface LocalMusicDao {
    @Query("SELECT * FROM localMusic ORDER BY addedTime")
    fun queryAll(): List<LocalMusic>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg music: LocalMusic)

    @Delete
    fun delete(music: LocalMusic)

    @Query("DELETE FROM localMusic")
    fun deleteAll()
}
