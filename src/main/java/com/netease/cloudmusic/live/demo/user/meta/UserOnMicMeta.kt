/*
 * Holds one observable flag for whether a user is on mic.
 */
package com.netease.cloudmusic.live.demo.user.meta

import androidx.lifecycle.LiveData

data class UserOnMicMeta(
        val isOnMic: LiveData<Boolean>
)
