/*
 * Shows the item selected in BackgroundViewModel.selectedBackground. Dynamic items are loaded
 * through ImageLoader2 and played silently on loop in the video view. Other items are set as a
 * still poster image. Each applyVisibility call first resets the views and only then picks a path.
 * videoExpected is shared with the load callback, so a load that finishes after the item became
 * static or hidden does nothing.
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
import com.netease.cloudmusic.live.demo.databinding.LiveVideoBinding
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.structure.plugin.toggle
import com.netease.cloudmusic.utils.ToastUtils

/**
 * 流式背景
 */
class ImageBackgroundPlugin(
    host: FragmentActivity, locator: ViewAttacher
) : InflatingBindingPlugin<LiveVideoBinding, BackgroundItem>(
    locator, host, 15000L
) {

    private val viewModel = ViewModelProvider(host).get(BackgroundViewModel::class.java)

    private fun onItemChanged(item: BackgroundItem) {
        // An item with an empty materialUrl hides the background, and the item is still passed
        // along.
        toggle(item.materialUrl.isNotEmpty(), item)
    }

    /**
     * Despite its name, running this reveals the video view.
     */
    private val hideRunnable = Runnable { showVideoView() }

    /**
     * Written in applyVisibility and read by loadCallback to drop results that are no longer
     * wanted.
     */
    private var videoExpected = false

    private val loadCallback = object : WeakContextCallback(locator.parent.context) {
        override fun onSuccess2(request: ImageRequest2, drawable: Drawable?) {
            if (!videoExpected) return
            val currentPath = binding?.videoView?.videoPath.orEmpty()
            // If the view last played a different path, the reveal waits 300 ms; for example,
            // switching from A to B posts it with a delay. An empty path or the same path reveals
            // the view at once.
            if (currentPath.isNotEmpty() && currentPath != request.cacheKey) {
                binding?.root?.postDelayed(hideRunnable, 300L)
            } else {
                hideRunnable.run()
            }
            // The new cache key is set and playback starts right after the reveal is shown or
            // scheduled.
            binding?.videoView?.apply {
                videoPath = request.cacheKey
                setLoop(true)
                setVideoSilent(true)
                openVideo()
                startVideo()
            }
        }

        override fun onFailure(request: ImageRequest2, e: Throwable?) {
            ToastUtils.show(ResIds.loadFailed)
        }
    }

    init {
        viewModel.selectedBackground.observe(host) {
            onItemChanged(it)
        }
    }

    private fun showVideoView() {
        binding?.videoView?.isVisible = true
    }

    override fun inflateLayout(): Int {
        return LayoutIds.liveVideo
    }

    override fun applyVisibility(visible: Boolean, item: BackgroundItem?) {

        super.applyVisibility(visible, item)
        binding?.apply {
            // Cancels a reveal still pending from an earlier load, so it cannot show the video
            // view after this reset.
            root.removeCallbacks(hideRunnable)
            videoView.stopPlayback()
            videoView.isVisible = false
            poster.isVisible = false
        }
        // For example, a visible static item, or any hide, gives false here.
        videoExpected = visible && item?.isDynamic() == true
        if (visible) {
            if (item?.isDynamic() == true) {
                ImageLoader2.getInstance().load(
                    ImageRequest2.create(6)
                        .setTag(item.materialUrl).setCallback(loadCallback)
                )
            } else {
                binding?.poster?.apply {
                    // Static items show materialUrl directly on the poster and skip the loader.
                    setImageURI(item?.materialUrl)
                    isVisible = true
                }
            }
        }
    }

    /**
     * Only playback is stopped here, and the video view is not destroyed.
     */
    override fun releaseBinding(binding: LiveVideoBinding) {
        binding.videoView.stopPlayback()
    }
}
