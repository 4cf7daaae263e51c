/*
 * Declares the Room operations on the background table: read every row, insert a row, and delete a
 * row.
 */
package com.netease.cloudmusic.live.demo.background.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem

/**
 * The user's own uploaded backgrounds, kept in the "background" table.
 */
@Dao
interface BackgroundDao {

    @Query("SELECT * FROM background")
    fun getAll(): List<BackgroundItem>

    /**
     * A row whose materialId, the table's primary key, is already stored gets overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: BackgroundItem)

    @Delete
    fun delete(item: BackgroundItem)
}
