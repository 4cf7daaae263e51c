package com.netease.cloudmusic.storage.db.base

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * Base of a table's data-access object: the database it works on and cursor cleanup.
 */
abstract class BaseDao {
    abstract fun getDatabase(): SQLiteDatabase

    protected fun closeCursor(cursor: Cursor?) {
        if (cursor != null && !cursor.isClosed) {
            cursor.close()
        }
    }
}
