/*
 * Router interceptor that lets a request continue only from a FragmentActivity. When the
 * activity's music view model holds no music in either list, the request continues only after a
 * successful load.
 */
package com.netease.cloudmusic.live.ademo.music.panel.c

import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.live.ademo.music.localmusc.LocalMusicViewModel
import com.netease.cloudmusic.live.startlive.StartLiveStrings
import com.netease.cloudmusic.utils.ToastUtils
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriInterceptor
import com.sankuai.waimai.router.core.UriRequest

class MusicSelectionGuard: UriInterceptor {
    override fun intercept(request: UriRequest, callback: UriCallback) {
        // Any other context ends the request at once with code 400.
        if (request.context as? FragmentActivity != null) {
            LocalMusicViewModel.getInstance2(request.context as FragmentActivity).apply {
                // Nothing loaded yet: load the local music before letting the request continue
                if (allMusicLiveData.value.isNullOrEmpty() && displayedMusicLiveData.value.isNullOrEmpty()) {
                    // The callback's flag decides the outcome: true continues the chain, while
                    // false ends it with code 500 and shows the load-failed toast.
                    loadMusic {
                        if (it) {
                            callback.onNext()
                        } else {
                            callback.onComplete(500)
                            ToastUtils.show(request.context.getString(StartLiveStrings.loadMusicFailed))
                        }
                    }
                } else {
                    callback.onNext()
                }
            }
        } else {
            callback.onComplete(400)
        }
    }
}
