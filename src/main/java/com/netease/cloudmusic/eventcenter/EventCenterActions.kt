/*
 * Builds the broadcast action shared by receiver registration and the incoming-intent check,
 * prefixed with the application package when a context exists.
 */
package com.netease.cloudmusic.eventcenter

import android.content.Context

internal class EventCenterActions {
    companion object {

        fun getActionName(context: Context?): String {
            if (context == null) {
                return "intent.action.ACTION_MUSIC_EVENT_CENTER"
            }
            return context.applicationContext.packageName + ".ACTION_MUSIC_EVENT_CENTER"
        }
    }
}
