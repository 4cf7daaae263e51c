package com.netease.cloudmusic.live.ademo.music.playback

import com.netease.cloudmusic.core.player.MusicSource
import com.netease.cloudmusic.core.player.OnResultCallback
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo

/**
 * Succeeds only when the music is marked local and has a non-empty path.
 *
 * @param callback notified together with the result.
 */
internal class LocalMusicCheckCallback(@Suppress("MemberVisibilityCanBePrivate") private val callback: OnResultCallback<MusicInfo>) : MusicSource<MusicInfo> {
    /**
     * Both callbacks always get the same outcome: the constructor callback is told first, then the
     * per-call result, so neither can see success while the other sees failure.
     */
    override fun load(info: MusicInfo, result: OnResultCallback<MusicInfo>) {
        // A null local entry, a non-local entry or an empty path all take the failure branch.
        info.local?.takeIf { it.local && it.path.isNotEmpty() }?.let {
            callback.onSuccess(info)
            result.onSuccess(info)
        } ?: run {
            callback.onFailure(info)
            result.onFailure(info)
        }
    }

}
