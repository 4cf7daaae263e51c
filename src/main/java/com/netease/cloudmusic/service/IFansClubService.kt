/*
 * Declares the entry points callers use for navigation and UI: opening login, URIs, music
 * playback, a listen rank, RN pages and an image browser, and setting an activity's navigation bar
 * color.
 */
package com.netease.cloudmusic.service

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.INoProguard

interface IFansClubService : INoProguard {
    fun launchLogin(context: Context, uri: String)

    fun launchUri(context: Context, uri: String)

    fun launchStartMusic(context: Context, playListId: Long)

    fun launchListenRank(context: Context, userId: Long, nickName: String, isPeopleCanSeeMyPlayRecord: Boolean)

    /**
     * The return type is nullable, so callers must handle a missing fragment.
     */
    fun launchProfileTrackFragment(userId: Long): Fragment?

    fun launchRNPage(context: Context, orpheus: String?)

    fun launchSingRNActivity(context: Context)

    fun setNavigationBarColor(activity: Activity?)

    fun openImageBrowser(context: Context, url: String)
}
