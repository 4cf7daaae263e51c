/*
 * Reads and writes rows of webappinfo, mapping each to and from a WebResInfo, over
 * WebCacheDbHelper's shared connection. Every method catches SQLiteException and prints it, so a
 * failure shows up as a no-op, a null or an empty result, never as a thrown error. Changes made of
 * several statements, replacing a row or removing an app's rows, run inside one transaction.
 * Either all of their statements take effect or none do.
 */
package com.netease.cloudmusic.core.webcache.res.store

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.netease.cloudmusic.core.webcache.vo.WebResInfo
import com.netease.cloudmusic.storage.db.base.BaseDao

class WebResDao(private val database: WebCacheDbHelper): BaseDao() {

    override fun getDatabase(): SQLiteDatabase {
        return database.getDatabase()
    }

    /**
     * 保存或更新资源信息
     */
    fun insertInfo(info: WebResInfo) {
        try {
            // Keys must match the column names created in WebCacheDbHelper.onCreate.
            val contentValues = ContentValues()
            contentValues.put("res_id", info.resID)
            contentValues.put("res_version", info.resVersion)
            contentValues.put("full_url", info.fullUrl)
            contentValues.put("md5", info.fullMd5)
            contentValues.put("app_id", info.appID)
            contentValues.put("state", info.state)
            // A Boolean is stored as 1 or 0, which queryPreloadInfos relies on when it filters
            // with is_pre_load=1.
            contentValues.put("is_pre_load", info.isNeedPreload)
            // CONFLICT_REPLACE only replaces a row when a unique constraint clashes; the table as
            // created declares none, so any existing row with this res_id is deleted first.
            getDatabase().beginTransaction()
            // endTransaction always runs; if an exception skips setTransactionSuccessful, the
            // delete is rolled back and the old row stays.
            try {
                getDatabase().delete("webappinfo", "res_id=?", arrayOf(info.resID))
                getDatabase().insertWithOnConflict("webappinfo", null, contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE)
                getDatabase().setTransactionSuccessful()
            } finally {
                getDatabase().endTransaction()
            }

        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
    }

    /**
     * 根据res_id查询资源信息
     */
    fun queryByResId(resID: String): WebResInfo? {
        var cursor: Cursor? = null
        try {
            // Only the first matching row is read; if several rows share a res_id, the others are
            // ignored.
            cursor = getDatabase().rawQuery("SELECT * FROM webappinfo WHERE res_id=?", arrayOf(resID))
            if (cursor.moveToNext()) {
                return readInfo(cursor)
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } finally {
            closeCursor(cursor)
        }
        return null
    }

    /**
     * 前置加载的info
     */
    fun queryPreloadInfos(): List<WebResInfo> {
        var cursor: Cursor? = null
        val result = arrayListOf<WebResInfo>()
        try {
            cursor = getDatabase().rawQuery("SELECT * FROM webappinfo WHERE is_pre_load=1", null)
            while (cursor.moveToNext()) {
                result.add(readInfo(cursor))
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } finally {
            closeCursor(cursor)
        }
        return result
    }

    /**
     * 删除小程序资源并返回删除的资源列表
     */
    fun deleteAppResIds(appId: String): Set<String> {
        // A set, so an id that appears in several rows is returned once.
        val resIds = hashSetOf<String>()
        var cursor: Cursor? = null
        try {
            getDatabase().beginTransaction()
            try {
                // The select and the delete share one transaction, so the returned ids are exactly
                // the rows removed.
                cursor = getDatabase().rawQuery("SELECT res_id FROM webappinfo WHERE app_id=?", arrayOf(appId))
                while (cursor.moveToNext()) {
                    resIds.add(cursor.getString(0))
                }
                getDatabase().delete("webappinfo", "app_id=?", arrayOf(appId))
                getDatabase().setTransactionSuccessful()
            } finally {
                getDatabase().endTransaction()
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } finally {
            // The cursor is closed after the transaction ends, and also on failure, when the set
            // may be partly filled.
            closeCursor(cursor)
        }
        return resIds
    }

    /**
     * 删除资源
     */
    fun deleteResIds(resIds: Set<String>) {
        try {
            // One placeholder per id; for {"a","b"} this gives "res_id IN (?, ?)", and the ids are
            // bound as arguments rather than spliced into the SQL.
            val where = "res_id IN (${resIds.joinToString { "?" }})"
            getDatabase().delete("webappinfo", where, resIds.toTypedArray())
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
    }

    /**
     * 删除所有资源
     */
    fun clearAll() {
        try {
            // A null where clause deletes every row.
            getDatabase().delete("webappinfo", null, null)
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
    }

    /**
     * Columns are looked up by name, so the column order of SELECT * doesn't matter.
     */
    private fun readInfo(cursor: Cursor): WebResInfo {
        return WebResInfo().apply {
            resID = cursor.getString(cursor.getColumnIndex("res_id"))
            resVersion = cursor.getString(cursor.getColumnIndex("res_version"))
            fullUrl = cursor.getString(cursor.getColumnIndex("full_url"))
            fullMd5 = cursor.getString(cursor.getColumnIndex("md5"))
            appID = cursor.getString(cursor.getColumnIndex("app_id"))
            state = cursor.getInt(cursor.getColumnIndex("state"))
            // Any value other than 1 reads as false.
            isNeedPreload = cursor.getInt(cursor.getColumnIndex("is_pre_load")).toInt() == 1
        }
    }
}
