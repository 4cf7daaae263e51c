/*
 * Wraps one song's optional music and accompaniment repositories and turns a ResourceType into a
 * (url, md5) pair.
 */
package com.netease.cloudmusic.live.ademo.music.meta

import com.netease.cloudmusic.common.framework.AbsModel

class MusicResource(
        var id: String,
        var musicRepository: CMMusicRepository?,
        var accompanimentRepository: CMAccompanimentRepository?
) : AbsModel() {

    /**
     * Returns null when the matching repository or audio entry is absent or the type is unknown;
     * the pair's fields may still be null, which hasResource checks.
     */
    fun getResource(resourceType: Int): Pair<String?, String?>? {
        return when (resourceType) {
            ResourceType.MUSIC_R -> {
                val musicRepository = musicRepository ?: return null
                musicRepository.playUrl to musicRepository.md5
            }
            ResourceType.ACCOMPANIMENT_R_MUSIC -> {
                val audioInfo = accompanimentRepository?.originAudio ?: return null
                audioInfo.url to audioInfo.md5
            }
            ResourceType.ACCOMPANIMENT_R_ACCOMPANY -> {
                val audioInfo = accompanimentRepository?.accompanyAudio ?: return null
                audioInfo.url to audioInfo.md5
            }
            else -> null
        }
    }

}
