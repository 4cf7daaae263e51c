package com.netease.cloudmusic.core.fcm

import android.content.Intent

/** Handles an intent the launcher got from a tapped push; true when it was one and was routed. */
object FcmIntentHandler {
    @JvmStatic
    fun handleIntent(intent: Intent?): Boolean = intent != null && FcmHelper.handleClickIntent(intent)
}
