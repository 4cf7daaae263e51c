/*
 * Plays a looping background video whose source follows the room's liveName. A non-empty name
 * switches the plugin on with that string as the path, and null or empty switches it off. On show,
 * the path goes to ImageLoader2 as a request tag. When the load succeeds, the request's cache key
 * is handed to the video view for looped playback. Hiding stops the video, and releasing the
 * binding destroys the video view.
 */
package com.netease.cloudmusic.live.demo.background.alphavideo

import android.graphics.drawable.Drawable
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.image.loader.ImageLoader2
import com.netease.cloudmusic.image.loader.ImageRequest2
import com.netease.cloudmusic.image.loader.WeakContextCallback
import com.netease.cloudmusic.live.demo.LayoutIds
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.databinding.AlphaVideoBinding
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.structure.plugin.toggle
import com.netease.cloudmusic.utils.ToastUtils

/**
 * 分页背景视频
 */
class PagedVideoPlugin(
    host: Fragment, locator: ViewAttacher
) : InflatingBindingPlugin<AlphaVideoBinding, String>(
    locator, host.viewLifecycleOwner, 15000L
) {

    private val viewModel = RoomDetailViewModel.fromFragment(host)

    /**
     * The binding may be gone by the time a load finishes, so every use of it here is
     * null-guarded.
     */
    private val imageCallback = object : WeakContextCallback(locator.parent.context) {
        override fun onSuccess2(request: ImageRequest2, drawable: Drawable?) {
            binding?.videoView?.prepareWithLoop(request.cacheKey, true)
        }

        override fun onFailure(request: ImageRequest2, e: Throwable?) {
            ToastUtils.show(ResIds.loadFailed)
        }
    }

    init {
        viewModel.liveName.observe(host.viewLifecycleOwner) {
            onPathChanged(it)
        }
    }

    private fun onPathChanged(path: String?) {
        // Null and "" both hide the plugin.
        if (path.isNullOrEmpty()) {
            toggle(false)
        } else {
            toggle(true, path)
        }
    }

    override fun inflateLayout(): Int {
        return LayoutIds.alphaVideo
    }


    override fun applyVisibility(visible: Boolean, path: String?) {


        super.applyVisibility(visible, path)
        if (visible) {
            // A visible toggle with a null path returns here, so both the load and the isVisible
            // update below are skipped.
            if (path == null) return
            ImageLoader2.getInstance().load(
                ImageRequest2.create(6)
                    .setTag(path).setCallback(imageCallback)
            )
        } else {
            binding?.videoView?.stop()
        }
        // On show this runs as soon as the load is requested, so the view becomes visible before
        // the video is prepared.
        binding?.videoView?.isVisible = visible
    }

    override fun releaseBinding(binding: AlphaVideoBinding) {
        binding.videoView.destroy()
    }
}
