/*
 * Router handler that accepts every request and opens MusicDialog when the request's context is a
 * FragmentActivity, finishing with code 200. Any other context finishes the request with code 400
 * and shows nothing.
 */
package com.netease.cloudmusic.live.ademo.music.panel.c

import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.bottom.DialogLauncher
import com.netease.cloudmusic.live.ademo.music.panel.MusicDialog
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriHandler
import com.sankuai.waimai.router.core.UriRequest

class OpenMusicDialogHandler: UriHandler() {
    override fun shouldHandle(request: UriRequest): Boolean {
        return true
    }

    override fun handleInternal(request: UriRequest, callback: UriCallback) {
        (request.context as? FragmentActivity)?.let {
            DialogLauncher.showDialog(it, MusicDialog::class.java)
            callback.onComplete(200)
        } ?: callback.onComplete(400)
    }
}
