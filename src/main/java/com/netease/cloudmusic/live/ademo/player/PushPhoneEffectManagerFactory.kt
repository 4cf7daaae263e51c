/*
 * Builds a PushPhoneEffectManager bound to a given host fragment.
 */
package com.netease.cloudmusic.live.ademo.player

import androidx.fragment.app.Fragment

class PushPhoneEffectManagerFactory {
    fun create(host: Fragment) = PushPhoneEffectManager(host)
}
