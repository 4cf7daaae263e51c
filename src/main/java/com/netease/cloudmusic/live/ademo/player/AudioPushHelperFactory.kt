/*
 * Builds an AudioPushHelper for a given host fragment.
 */
package com.netease.cloudmusic.live.ademo.player

import androidx.fragment.app.Fragment

class AudioPushHelperFactory {
    fun create(host: Fragment) = AudioPushHelper(host)
}
