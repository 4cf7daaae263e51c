/*
 * Checks whether a song can play from a ResourceType and where its file is stored, both using the
 * (url, md5) pair from getResource.
 */
package com.netease.cloudmusic.live.ademo.music.meta

import com.netease.cloudmusic.image.loader.ImageLoader2
import java.io.File

fun MusicInfo.isAvailable(resourceType: Int): Boolean {
    // Needs a non-empty url and md5 first; both original-song types then need payed and
    // availableInCloudMusic, accompany needs availableAccompaniment, and other types fail.
    return resource?.hasResource(resourceType) == true && when (resourceType) {
        ResourceType.MUSIC_R -> {
            payed && availableInCloudMusic
        }
        ResourceType.ACCOMPANIMENT_R_MUSIC -> {
            payed && availableInCloudMusic
        }
        ResourceType.ACCOMPANIMENT_R_ACCOMPANY -> {
            availableAccompaniment
        }
        else -> false
    }
}

fun MusicResource.hasResource(resourceType: Int): Boolean {
    val resource = getResource(resourceType)
    if (resource?.first.isNullOrEmpty()) {
        return false
    }
    return !resource?.second.isNullOrEmpty()
}

fun MusicInfo.getFilePath(resourceType: Int): String {
    val fileName = resource?.getResource(resourceType)?.second
    return if (fileName.isNullOrEmpty()) {
        ""
    } else {
        // The md5 names the file, so md5 abc gives <cachePath>/abc.mp3; without an md5 the path is
        // an empty string.
        ImageLoader2.getInstance().cachePath + File.separator + fileName + ".mp3"
    }
}
