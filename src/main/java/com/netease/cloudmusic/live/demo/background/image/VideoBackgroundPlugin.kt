/*
 * Plays the item selected in BackgroundViewModel.selectedForeground as a looping video. Only the
 * item's materialUrl reaches the plugin, as its path, and an empty URL hides it. On show, the path
 * is loaded through ImageLoader2. On success, the request's cache key is prepared for looped
 * playback. Hiding stops the video, and releasing destroys the view.
 */
package com.netease.cloudmusic.live.demo.background.image

import android.graphics.drawable.Drawable
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.image.loader.ImageLoader2
import com.netease.cloudmusic.image.loader.ImageRequest2
import com.netease.cloudmusic.image.loader.WeakContextCallback
import com.netease.cloudmusic.live.demo.LayoutIds
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.background.source.BackgroundViewModel
import com.netease.cloudmusic.live.demo.databinding.AlphaVideoBinding
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.structure.plugin.toggle
import com.netease.cloudmusic.utils.ToastUtils

/**
 * 流式背景
 */
class VideoBackgroundPlugin(
    host: FragmentActivity, locator: ViewAttacher
) : InflatingBindingPlugin<AlphaVideoBinding, String>(
    locator, host, 15000L
) {

    private val viewModel = ViewModelProvider(host).get(BackgroundViewModel::class.java)

    /**
     * Bound to the parent's context, and it touches the binding only through null checks.
     */
    private val loadCallback = object : WeakContextCallback(locator.parent.context) {
        override fun onSuccess2(request: ImageRequest2, drawable: Drawable?) {
            binding?.videoView?.prepareWithLoop(request.cacheKey, true)
        }

        override fun onFailure(request: ImageRequest2, e: Throwable?) {
            ToastUtils.show(ResIds.loadFailed)
        }
    }

    init {
        viewModel.selectedForeground.observe(host) {
            onItemChanged(it)
        }
    }

    private fun onItemChanged(item: BackgroundItem) {
        // Only materialUrl is passed on, so applyVisibility never sees the rest of the item.
        toggle(item.materialUrl.isNotEmpty(), item.materialUrl)
    }

    override fun inflateLayout(): Int {
        return LayoutIds.alphaVideo
    }

    override fun applyVisibility(visible: Boolean, path: String?) {

        super.applyVisibility(visible, path)
        if (visible) {
            // A null path ends the call here, which also skips the isVisible update.
            if (path == null) return
            ImageLoader2.getInstance().load(
                ImageRequest2.create(6)
                    .setTag(path).setCallback(loadCallback)
            )
        } else {
            // Hiding stops playback before the view is hidden.
            binding?.videoView?.stop()
        }
        // Set right after the load request, before any video is prepared.
        binding?.videoView?.isVisible = visible
    }

    override fun releaseBinding(binding: AlphaVideoBinding) {
        // The view is destroyed, so a later inflate starts from a fresh binding.
        binding.videoView.destroy()
    }
}
