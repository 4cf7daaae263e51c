/*
 * Shows the live room's background, either a looping silent video or a static poster. Changes to
 * the detail view model's cover and title both call refreshBackground, which builds a
 * RoomBackgroundInfo from their current values and passes it to the plugin's toggle, which then
 * calls applyVisibility. applyVisibility resets both views and prefers a non-empty dynamic URL,
 * fetched through the image loader, over the static poster. On a successful fetch
 * BackgroundRequestListener plays the result and reveals the video view, at once or after a short
 * delay.
 */
package com.netease.cloudmusic.live.demo.background.presenter

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.image.loader.ImageLoader2
import com.netease.cloudmusic.image.loader.ImageRequest2
import com.netease.cloudmusic.image.loader.WeakContextCallback
import com.netease.cloudmusic.live.demo.LayoutIds
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.databinding.LiveVideoBinding
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.structure.plugin.toggle
import com.netease.cloudmusic.utils.ToastUtils

class BackgroundPresenter(host: Fragment, locator: ViewAttacher) :
    InflatingBindingPlugin<LiveVideoBinding, RoomBackgroundInfo>(
        locator,
        host.viewLifecycleOwner,
        15 * 1000L
    ) {

    private val detailViewModel = RoomDetailViewModel.fromFragment(host)

    /**
     * Held as one instance so the same reveal can either run at once or be posted with a delay.
     */
    private val showPlaceHolderRunnable = Runnable {
        showPlaceholder()
    }

    private val requestListener = BackgroundRequestListener(locator.parent.context)

    init {
        detailViewModel.liveCover.observe(host.viewLifecycleOwner, this::onStaticUrlChanged)
        detailViewModel.liveTitle.observe(host.viewLifecycleOwner, this::onDynamicUrlChanged)
    }

    private fun onStaticUrlChanged(url: String?) {
        refreshBackground()
    }

    private fun onDynamicUrlChanged(url: String?) {
        refreshBackground()
    }

    private fun showPlaceholder() {
        binding?.videoView?.isVisible = true
    }

    /**
     * Always asks to show; each read takes the latest value of both LiveData fields, so a change
     * to either one re-renders with the full pair.
     */
    private fun refreshBackground() {
        toggle(
            true,
            RoomBackgroundInfo(
                staticBackgroundUrl = detailViewModel.liveTitle.value,
                dynamicBackgroundUrl = detailViewModel.liveCover.value
            )
        )
    }

    override fun inflateLayout(): Int {
        return LayoutIds.backgroundVideo
    }

    override fun applyVisibility(visible: Boolean, info: RoomBackgroundInfo?) {

        // Every call first stops playback and hides both views, so a visible call with both URLs
        // null or empty leaves the background blank.
        super.applyVisibility(visible, info)

        binding?.apply {
            videoView.stopPlayback()
            videoView.isVisible = false
            poster.isVisible = false
        }

        if (!visible) {
            return
        }

        // The dynamic URL wins when both are set: static "a.jpg" with dynamic "b.mp4" loads only
        // b.mp4 and never shows the poster.
        if (info?.dynamicBackgroundUrl?.isNotEmpty() == true) {
            ImageLoader2.getInstance().load(
                ImageRequest2.create(6).setTag(info.dynamicBackgroundUrl)
                    .setCallback(requestListener)
            )
        } else if (info?.staticBackgroundUrl?.isNotEmpty() == true) {
            binding?.poster?.apply {
                setImageURI(info.staticBackgroundUrl)
                isVisible = true
            }
        }
    }

    /**
     * Playback is stopped when the plugin releases the binding, so the video does not keep running
     * after the views go away.
     */
    override fun releaseBinding(binding: LiveVideoBinding) = with(binding) {
        videoView.stopPlayback()
    }

    inner class BackgroundRequestListener(context: Context) : WeakContextCallback(context) {
        override fun onSuccess2(request: ImageRequest2, drawable: Drawable?) {
            // An unset path counts as empty, so the first video shown is revealed immediately.
            val currentPath = binding?.videoView?.videoPath ?: ""
            // When switching from another video, show the view only after a short delay
            if (currentPath.isNotEmpty() && currentPath != request.cacheKey) {
                getHandler().postDelayed(showPlaceHolderRunnable, 300)
            } else {
                showPlaceHolderRunnable.run()
            }
            binding?.videoView?.apply {
                // The request's cache key becomes the video path, so the comparison above sees
                // this value on the next success.
                videoPath = request.cacheKey
                setLoop(true)
                setVideoSilent(true)
                openVideo()
                startVideo()
            }
        }

        /**
         * A failed fetch only shows a toast; both views stay hidden from the reset in
         * applyVisibility.
         */
        override fun onFailure(request: ImageRequest2, throwable: Throwable?) {
            ToastUtils.show(ResIds.backgroundLoadFailed)
        }

    }
}
