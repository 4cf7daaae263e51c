/*
 * Room row in the table "background", keyed by materialId, with computed flags that mark the
 * default entry, a local upload and an .mp4 material.
 */
package com.netease.cloudmusic.live.istartlive.meta

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.netease.cloudmusic.INoProguard
import java.io.Serializable

@Entity(tableName = "background")
data class BackgroundItem(
    var iconUrl: String,
    var materialUrl: String,
) : Serializable, INoProguard {
    /**
     * It is declared in the class body, so the data class's equals, hashCode and copy ignore it.
     */
    @PrimaryKey
    var materialId: Long = 0L
    var localUploadNosKey: String = ""

    val default: Boolean
        get() = materialId == DEFAULT_BACKGROUND_MATERIAL_ID

    val local: Boolean
        get() = localUploadNosKey.isNotEmpty()

    fun isDefault(): Boolean {
        return default
    }

    fun isDynamic(): Boolean {
        return materialUrl.contains(".mp4")
    }
}
