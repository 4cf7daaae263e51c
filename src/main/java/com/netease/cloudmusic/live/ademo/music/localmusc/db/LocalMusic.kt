/*
 * Defines the Room entity for the localMusic table, keyed by musicId, with one track's file path,
 * album and artist columns. The companion converts a row into a MusicInfo that keeps a reference
 * back to the row. DeleteLocalMusicAction later reads that reference to delete the row.
 */
package com.netease.cloudmusic.live.ademo.music.localmusc.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.netease.cloudmusic.live.ademo.music.meta.Album
import com.netease.cloudmusic.live.ademo.music.meta.Artist
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.utils.FileUtils2
import java.io.File

@Entity(tableName = "localMusic")
class LocalMusic(val local: Boolean = false) {
    @PrimaryKey
    var musicId: String = ""
    var title: String = ""
    var path: String = ""
    var status: Int = 0
    var addedTime: Long = 0
    var albumId: String = ""
    var albumName: String = ""
    var artistId: String = ""
    var artistName: String = ""

    /**
     * Checks the file system on every read, so the value follows the file's current state and is
     * not stored in the table.
     */
    val fileExists: Boolean
        get() = FileUtils2.exists(File(path))

    companion object LocalMusicConverter {
        // Rebuilds the nested Album and Artist models from the flat columns and sets
        // musicInfo.local to this row.
        fun toMusicInfo(local: LocalMusic): MusicInfo {
            val mediaId: String = local.musicId
            return MusicInfo(mediaId).let { musicInfo ->
                musicInfo.name = local.title
                musicInfo.al = Album(local.albumId).also {
                    it.name = local.albumName
                }
                // Each row stores only one artist, so this list always has exactly one entry.
                musicInfo.ar = mutableListOf(Artist(local.artistId).apply {
                    name = local.artistName
                })
                musicInfo.local = local
                Logger2.debug("MusicViewModel", musicInfo.toString())
                musicInfo
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalMusic) return false

        if (local != other.local) return false

        return true
    }

    override fun hashCode(): Int {
        return if (local) 1 else 0
    }

    override fun toString(): String {
        return "Local(local=${local})"
    }
}
