/*
 * Creates a new RtcChatNotifier, with its own observers, for each host fragment.
 */
package com.netease.cloudmusic.live.ademo.player

import androidx.fragment.app.Fragment

class RtcChatNotifierFactory {
    fun create(host: Fragment): RtcChatNotifier {
        return RtcChatNotifier(host)
    }
}
