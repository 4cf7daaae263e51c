/*
 * Downloads a tone file through the image loader into a cache file named by id, and reports how
 * the download went. loadSpecialTone builds the request with a SpecialToneCallback. That wrapper
 * logs each success or failure with the URL and id, then passes the same arguments on to the
 * caller's listener. The player is a separate data source that is built lazily.
 */
package com.netease.cloudmusic.live.ademo.music.specialtone

import android.graphics.drawable.Drawable
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.image.loader.ImageLoader2
import com.netease.cloudmusic.image.loader.ImageRequest2
import com.netease.cloudmusic.image.loader.WeakContextCallback
import com.netease.lookabroad.appcommon.statistic.BiLog
import java.io.File

class SpecialToneViewModel : BaseViewModel() {
    /**
     * The data source is created on first access to player. It gets viewModelScope, which is
     * cancelled when this view model is cleared.
     */
    private val lazyPlayer = lazy { SpecialToneDataSource(viewModelScope) }
    val player by lazyPlayer

    /**
     * The URL is attached only as the request tag. The cache key is a full file path, so for
     * example id 42 always maps to the key <cachePath>/42.mp3.
     */
    fun loadSpecialTone(url: String, id: Long, listener: WeakContextCallback) {
        val context = AppContext.getInstance()
        val callback = SpecialToneCallback(url, id, listener, context)
        // the tone is downloaded into the loader's cache directory as <id>.mp3
        ImageLoader2.getInstance().loadAll(
            AppContext.getInstance(),
            ImageRequest2.create(6)
                .setTag(url)
                .setCacheKey(ImageLoader2.getInstance().getCachePath() + File.separator + id + ".mp3")
                .setCallback(callback)
        )
    }

    /**
     * Both overrides run the base handler first, then log, then forward to the wrapped listener.
     * The listener therefore sees each result only after it has been logged.
     */
    class SpecialToneCallback(
        private val url: String,
        private val musicId: Long,
        private val listener: WeakContextCallback,
        context: AppContext
    ) : WeakContextCallback(context) {
        override fun onFailure(request: ImageRequest2, throwable: Throwable?) {
            super.onFailure(request, throwable)
            BiLog.logValues(
                "subAction",
                "specialTone",
                "playSpecialTone_url",
                url,
                "playSpecialTone_id",
                musicId,
                "playSpecialTone_load",
                "falied",
                "playSpecialTone_load_throwable",
                throwable?.toString()
            )
            listener.onFailure(request, throwable)
        }

        override fun onSuccess2(request: ImageRequest2?, drawable: Drawable?) {
            super.onSuccess2(request, drawable)
            BiLog.logValues(
                "subAction",
                "specialTone",
                "playSpecialTone_url",
                url,
                "playSpecialTone_id",
                musicId,
                "playSpecialTone_load",
                "success"
            )
            listener.onSuccess2(request, drawable)
        }
    }

}
