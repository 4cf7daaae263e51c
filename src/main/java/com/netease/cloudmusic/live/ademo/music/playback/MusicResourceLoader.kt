/*
 * Implements MusicSource in two steps. load asks MusicLoadDataSource for the item's resource and
 * stores it on the item, then downloads the available track files through ImageLoader2 download
 * requests. Each outcome is reported to the per-call resultCallback first and then to the
 * constructor's callback. Failure is reported when no resource arrives, when the observation
 * fails, when no track type is available, or when the download fails.
 */
package com.netease.cloudmusic.live.ademo.music.playback

import android.graphics.drawable.Drawable
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.cloudmusic.core.player.MusicSource
import com.netease.cloudmusic.core.player.OnResultCallback
import com.netease.cloudmusic.image.loader.ImageLoader2
import com.netease.cloudmusic.image.loader.ImageRequest2
import com.netease.cloudmusic.image.loader.WeakContextCallback
import com.netease.cloudmusic.live.ademo.music.vm.MusicLoadDataSource
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.live.ademo.music.meta.MusicResource
import com.netease.cloudmusic.live.ademo.music.meta.getFilePath
import com.netease.cloudmusic.live.ademo.music.meta.isAvailable
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.utils.ToastUtils

/**
 * Loader for music resource
 */
class MusicResourceLoader(private val remote: MusicLoadDataSource, private val callback: OnResultCallback<MusicInfo>) : MusicSource<MusicInfo> {

    override fun load(item: MusicInfo, resultCallback: OnResultCallback<MusicInfo>) {
        // A null result or null data counts as failure.
        remote.load(item).observeForever(true, false, { result: StatusResult<MusicInfo, MusicResource>? ->
            val resource = result?.data
            // Assigned even when null, so an earlier resource on the item is cleared.
            item.resource = resource
            if (resource == null) {
                resultCallback.onFailure(item)
                callback.onFailure(item)
            } else {
                loadMusicFiles(item, resultCallback)
            }
        }, {
            // The error path reports failure to both callbacks, the same as a missing resource.
            resultCallback.onFailure(item)
            callback.onFailure(item)
        })
    }

    private fun loadMusicFiles(item: MusicInfo,
                               resultCallback: OnResultCallback<MusicInfo>) {
        // One request per available type, added in the order 0, 1, 2.
        val request = ArrayList<ImageRequest2>()
        if (item.isAvailable(0))
            request.add(createLoadRequest(item, 0))
        if (item.isAvailable(1))
            request.add(createLoadRequest(item, 1))
        if (item.isAvailable(2))
            request.add(createLoadRequest(item, 2))
        // With no track available the user sees a toast, both callbacks fail, and no download
        // starts.
        if (request.isEmpty()) {
            ToastUtils.show(ResIds.musicResourceEmpty)
            resultCallback.onFailure(item)
            callback.onFailure(item)
            return
        }
        // Only the first request gets a callback; with types 1 and 2 available, that is the type 1
        // request.
        request[0].setCallback(object : WeakContextCallback(AppContext.getInstance()) {
            override fun onFailure(requests: ImageRequest2?, throwable: Throwable?) {
                throwable?.printStackTrace()
                ToastUtils.show(ResIds.musicLoadFailed)
                Logger2.log("MusicPlayer", "music file, onLoadFailed")
                resultCallback.onFailure(item)
                callback.onFailure(item)
            }

            override fun onSuccess2(imageRequest: ImageRequest2?, drawable: Drawable?) {
                Logger2.log("MusicPlayer", "music file, onLoadSuccess")
                resultCallback.onSuccess(item)
                callback.onSuccess(item)
            }

        })
        Logger2.log("MusicPlayer", "music file, startLoad")
        ImageLoader2.getInstance().loadAll(AppContext.getInstance(), *request.toTypedArray())

    }

    /**
     * Builds one download request from the resource pair for a type (first is the url, second the
     * md5) and the item's local file path for that type.
     */
    private fun createLoadRequest(item: MusicInfo, type: Int): ImageRequest2 {
        val r = item.resource?.getResource(type)
        // A missing resource entry yields an empty url and md5.
        val url = r?.first ?: ""
        val md5 = r?.second ?: ""
        val path = item.getFilePath(type)
        // 6 is the download chain: the tag is the download url, the cache key the local path and
        // the url the md5 the file is checked against.
        return ImageRequest2.create(6).setTag(url).setCacheKey(path).setUrl(md5)
    }
}
