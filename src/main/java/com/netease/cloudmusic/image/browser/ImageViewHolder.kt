/*
 * Shows one browser image with a progress indicator and handles taps on it. bind resets the
 * progress and the failure flag, starts the load, and installs a tap listener. The load listener
 * updates the progress, hides it once any image appears, and sets isOriginalShown on failure. A
 * tap then either reloads after a failure or forwards the click with the position and item
 * captured at bind time.
 */
package com.netease.cloudmusic.image.browser

import android.graphics.drawable.Animatable
import android.view.View

import com.facebook.imagepipeline.image.ImageInfo
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.cloudmusic.commonui.BrowserStringIds
import com.netease.cloudmusic.commonui.binding.DonutProgressBaseBinding
import com.netease.cloudmusic.core.iimage.IImage
import com.netease.cloudmusic.image.attacher.OnViewTapListener
import com.netease.cloudmusic.image.browser.strategy.ImageItem
import com.netease.cloudmusic.utils.ToastUtils
import app.image.listener.ImageLoadListener

class ImageViewHolder(val binding: DonutProgressBaseBinding) : NovaRecyclerView.NovaViewHolder(binding.root) {
    // Set after a failed load; a tap then reloads instead of forwarding the click.
    var isOriginalShown = false

    private fun loadImage(item: ImageItem) {
        val listener = object : ImageLoadListener() {
            override fun onProgress(progress: Int) {
                // Progress is only written while the bar is visible, so late callbacks after an
                // intermediate or final image cannot change it.
                if (binding.progress.visibility == View.VISIBLE) {
                    binding.progress.progress = progress
                }
            }

            override fun onFailure(id: String?, throwable: Throwable?) {
                ToastUtils.show(BrowserStringIds.imageLoadFailed)
                binding.progress.visibility = View.GONE
                isOriginalShown = true
            }

            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                // animatable is non-null for animated results, which start playing as soon as they
                // are set.
                animatable?.start()
                binding.progress.visibility = View.GONE
                imageInfo?.apply {
                    // The image view gets the decoded dimensions, not the view's size.
                    binding.image.updateImageSize(width, height)
                }
            }

            override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
                super.onIntermediateImageSet(id, imageInfo)
                // The low-resolution image counts as loaded enough to hide the progress bar before
                // the full image arrives.
                binding.progress.visibility = View.GONE
            }
        }
        item.let {
            // Video items load as animated images from url. Other items load thumbnail first, then
            // url.
            if (it.video) {
                ServiceLocator.get(IImage::class.java).loadAnimatedImage(binding.image, it.url, listener)
            } else {
                ServiceLocator.get(IImage::class.java).loadImageLowToHighRes(binding.image, it.thumbnail, it.url, true, Integer.MAX_VALUE.toFloat(), false, 0, false, false, 0f, null, null, listener, 2048f, true, 0f)
            }
        }
    }

    fun bind(position: Int, info: ImageItem, onItemClickListener: ItemBinder<ImageItem>) {
        binding.progress.visibility = View.VISIBLE
        binding.progress.progress = 0
        // The bar runs 0 to 100 and is reset on every bind, because holders are reused across
        // items.
        binding.progress.max = 100
        isOriginalShown = false
        loadImage(info)
        binding.image.setOnViewTapListener(object: OnViewTapListener {
            override fun onViewTap(view: View?, x: Float, y: Float) {
                // After a failed load the flag is cleared and the progress bar is shown again
                // before retrying, so a second failure sets it once more.
                if (isOriginalShown) {
                    isOriginalShown = false
                    binding.progress.visibility = View.VISIBLE
                    binding.progress.progress = 0
                    info.let {
                        loadImage(it)
                    }
                } else {
                    // The position and info come from the bind that installed this listener.
                    onItemClickListener.bindItem(view, position, info)
                }
            }
        })
    }

}
