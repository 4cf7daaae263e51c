/*
 * Collects the mutable inputs for creating a live room, with empty or zero defaults and streamType
 * set to 2 unless one is passed. As a plain class, it supplies equals, hashCode and toString by
 * hand, and all three cover all eleven properties.
 */
package com.netease.cloudmusic.live.ademo.create.tasks

class CreateParam(
    var title: String = "",
    var cover: String = "",
    var bgCover: String = "",
    var bgCoverUrl: String = "",
    var needPush: Boolean = true,
    var backgroundMaterialId: Long = 0,
    var backgroundMaterialUrl: String = "",
    var foregroundMaterialId: Long = 0,
    var foregroundMaterialUrl: String = "",
    val streamType: Int = 2,
    var id: Long = 0
) {
    /**
     * Compares every property in declaration order, so adding a property means updating this
     * method, hashCode and toString together, or equal objects could hash differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreateParam) return false
        if (title != other.title) return false
        if (cover != other.cover) return false
        if (bgCover != other.bgCover) return false
        if (bgCoverUrl != other.bgCoverUrl) return false
        if (needPush != other.needPush) return false
        if (backgroundMaterialId != other.backgroundMaterialId) return false
        if (backgroundMaterialUrl != other.backgroundMaterialUrl) return false
        if (foregroundMaterialId != other.foregroundMaterialId) return false
        if (foregroundMaterialUrl != other.foregroundMaterialUrl) return false
        if (streamType != other.streamType) return false
        if (id != other.id) return false
        return true
    }

    /**
     * Folds each property into the result with multiplier 31, where needPush adds 1 or 0 and
     * streamType adds its Int value directly. Because most properties are var, changing one after
     * the object is stored in a hash-based collection changes this value.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + cover.hashCode()
        result = 31 * result + bgCover.hashCode()
        result = 31 * result + bgCoverUrl.hashCode()
        result = 31 * result + (if (needPush) 1 else 0)
        result = 31 * result + backgroundMaterialId.hashCode()
        result = 31 * result + backgroundMaterialUrl.hashCode()
        result = 31 * result + foregroundMaterialId.hashCode()
        result = 31 * result + foregroundMaterialUrl.hashCode()
        result = 31 * result + streamType
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "CreateParam(title=$title, cover=$cover, bgCover=$bgCover, bgCoverUrl=$bgCoverUrl, needPush=$needPush, backgroundMaterialId=$backgroundMaterialId, backgroundMaterialUrl=$backgroundMaterialUrl, foregroundMaterialId=$foregroundMaterialId, foregroundMaterialUrl=$foregroundMaterialUrl, streamType=$streamType, id=$id)"
    }
}
