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
     * Lazily builds the Room database on first access and reuses it while the user stays the same.
     */
    companion object DatabaseHolder {
        private var instance: MusicDB? = null
        private var instanceName: String? = null

        // One database per user profile
        val database: MusicDB
            get() {
                // The file name includes the current user id, so each user id gets its own
                // database file.
                val name = "localMusic${Session2.currentUserId()}"
                if (instance == null || instanceName != name) {
                    instance?.close()
                    instance =
                        Room.databaseBuilder(AppContext.get(), MusicDB::class.java, name)
                            .build()
                    instanceName = name
                }
                // Non-null here because the branch above assigns it when empty or built for another user.
                return instance!!
            }
    }
}
