/*
 * Room database of BackgroundItem rows, stored in a separate file per signed-in user. Callers go
 * through getDatabase, which keeps one shared instance while the current user id is unchanged and
 * replaces it when the id differs.
 */
package com.netease.cloudmusic.live.demo.background.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem
import com.netease.lookabroad.appcommon.profile.Session2

@Database(entities = arrayOf(BackgroundItem::class), version = 1)
abstract class BackgroundDatabase : RoomDatabase() {

    abstract val backgroundDao: BackgroundDao

    companion object {

        /**
         * One instance per process; it is opened for the signed-in user and reopened when that
         * user changes.
         */
        private var INSTANCE: BackgroundDatabase? = null

        /**
         * Id of the user the current INSTANCE was opened for, compared by equality with Session2's
         * current id.
         */
        private var instanceUid: Any? = null

        /**
         * Synchronized on the companion, so concurrent callers during a user switch cannot open
         * two instances.
         */
        @Synchronized
        fun getDatabase(): BackgroundDatabase {
            val uid = Session2.currentUserId()
            if (INSTANCE == null || instanceUid != uid) {
                // The old user's database is closed before the new file is built; for uid 42 the
                // new file is background42.db.
                INSTANCE?.close()
                val context = AppContext.getInstance()
                instanceUid = uid
                INSTANCE = Room.databaseBuilder(context, BackgroundDatabase::class.java, "background${uid}.db").build()
            }
            return INSTANCE as BackgroundDatabase
        }
    }
}
