/*
 * Manages the SQLite file web_cache_info.db, which holds the webappinfo metadata table at schema
 * version 1. getDatabase hands every caller one shared writable connection and reopens it if it
 * was closed. Opening goes through getWritableDatabaseWithRetry, which keeps retrying on lock and
 * disk-full errors for up to 10 seconds before it throws.
 */
package com.netease.cloudmusic.core.webcache.res.store

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseLockedException
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteFullException
import android.database.sqlite.SQLiteOpenHelper
import android.os.SystemClock
import android.text.format.DateUtils

class WebCacheDbHelper(context: Context) : SQLiteOpenHelper(context, "web_cache_info.db", null, 1) {

    /**
     * Cached connection, reused until it is found closed.
     */
    private var database: SQLiteDatabase? = null

    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL("CREATE TABLE IF NOT EXISTS webappinfo " +
                "(res_id VARCHAR, res_version VARCHAR, md5 VARCHAR, " +
                "full_url VARCHAR, app_id VARCHAR, state INTEGER, " +
                "is_pre_load, INTEGER)")
    }

    /**
     * With 1 as the only version, no upgrade step is defined.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Synchronized so that two threads can't both see a null or closed handle and open it twice.
     */
    @Synchronized
    fun getDatabase(): SQLiteDatabase {
        var db = database
        if (db == null || !db.isOpen) {
            db = getWritableDatabaseWithRetry()
            database = db
        }
        return db
    }

    /**
     * Try {@link SQLiteOpenHelper#getWritableDatabase} for at most 10 seconds.
     * In particular, catch database locked exception and wait for a moment so that the other
     * thread releases the database.
     */
    private fun getWritableDatabaseWithRetry(): SQLiteDatabase {
        // The deadline uses uptimeMillis, which wall-clock changes don't move. With 200 ms sleeps,
        // 10 seconds allows about 50 attempts.
        val timeout = SystemClock.uptimeMillis() + WRITABLE_DB_TIMEOUT
        while (true) {
            try {
                return writableDatabase
            } catch (e: SQLiteException) {
                // Any other SQLiteException skips the wait and is rethrown at once, as is a lock
                // or full error after the deadline.
                if (e.isLockedError() || e is SQLiteFullException) {
                    if (SystemClock.uptimeMillis() < timeout) {
                        SystemClock.sleep(200)
                        continue
                    }
                }
                // Wrapped with the database name; the original exception is kept as the cause.
                throw SQLiteException(String.format(
                    "Get writable database %s failed", databaseName), e)
            }
        }
    }

    private fun SQLiteException.isLockedError(): Boolean {
        // The message check also catches lock failures that arrive as other exception types.
        return this is SQLiteDatabaseLockedException || cause is SQLiteDatabaseLockedException
                || message?.contains("lock") == true
    }

    companion object {
        private const val WRITABLE_DB_TIMEOUT = (10 * DateUtils.SECOND_IN_MILLIS).toLong()
    }
}
