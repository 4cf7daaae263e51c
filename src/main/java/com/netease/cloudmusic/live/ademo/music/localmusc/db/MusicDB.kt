package com.netease.cloudmusic.live.ademo.music.localmusc.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.netease.cloudmusic.common.AppContext
import com.netease.lookabroad.appcommon.profile.Session2

@Database(entities = [LocalMusic::class], version = 1)
abstract class MusicDB : RoomDatabase() {
    abstract val localMusicDao: LocalMusicDao

    /**
     * Lazily builds the Room database on first access and reuses it afterwards.
     */
    companion object DatabaseHolder {
        private var instance: MusicDB? = null

        // One database per user profile
        val database: MusicDB
            get() {
                // The file name includes the current user id, so each user id gets its own
                // database file.
                if (instance == null) {
                    instance =
                        Room.databaseBuilder(AppContext.get(), MusicDB::class.java, "localMusic${Session2.currentUserId()}")
                            .build()
                }
                // Non-null here because the branch above assigns it when empty.
                return instance!!
            }
    }
}
