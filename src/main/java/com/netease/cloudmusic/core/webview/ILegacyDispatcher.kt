/*
 * Contract to dispatch a Uri with its url string, returning a Boolean, and to release resources.
 */
package com.netease.cloudmusic.core.webview

import android.net.Uri

import com.netease.cloudmusic.INoProguard

interface ILegacyDispatcher : INoProguard {
    fun dispatch(uri: Uri, url: String): Boolean
    fun release()
}
