/*
 * Data-binding adapters that turn custom layout attributes into image loads, layout size and
 * margin changes, and widget state. The image attributes all go through the IImage service, which
 * is looked up from ServiceLocator on every binding and is never cached here. The size and margin
 * adapters change fields of the view's existing layoutParams and then call requestLayout. Each
 * adapter is a @JvmStatic extension inside an object, so generated binding code can call it as a
 * static method with the view as the first argument.
 */
package com.netease.cloudmusic.live.demo.binding3

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.BindingAdapter
import com.facebook.drawee.view.DraweeView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.iimage.IImage
import com.netease.cloudmusic.live.demo.room.container.meta.RoomItem
import com.netease.cloudmusic.ui.PreviewDraweeView
import com.netease.cloudmusic.ui.button.CustomLoadingButton
import com.netease.cloudmusic.utils.ColorStateUtils
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage
import com.netease.play.gift.meta.Gift
import app.image.listener.ImageLoadListener

object BindingAdapters {

    @JvmStatic
    @BindingAdapter("draweeSrc")
    fun DraweeView<*>?.bindDraweeSrc(url: String?) {
        // The receiver may be null, and it is passed through to the service unchanged together
        // with a possibly null url.
        ServiceLocator.getService(IImage::class.java)
            .loadImage(this, url)
    }

    @JvmStatic
    @BindingAdapter("draweeAnimSrc")
    fun DraweeView<*>?.bindAnimatedSrc(url: String?) {
        ServiceLocator.getService(IImage::class.java)
            .loadAnimatedImage(this, url, object : ImageLoadListener() {
                // The super call runs before the animation is started, so any base listener
                // handling still happens.
                override fun onFinalImageSet(id: String, info: ImageInfo?, animatable: Animatable?) {
                    super.onFinalImageSet(id, info, animatable)
                    // The animation is started only after the final image is set, and the null
                    // check skips the start when no Animatable arrives.
                    animatable?.start()
                }
            })
    }

    @JvmStatic
    @BindingAdapter("draweeBlur")
    fun DraweeView<*>?.bindDraweeBlur(url: String?) {
        ServiceLocator.getService(IImage::class.java)
            .loadBlurImage(this, url, 10)

    }

    @JvmStatic
    @BindingAdapter("roomBackground")
    fun SimpleDraweeView.bindRoomBackground(item: RoomItem?) {
        // The URL falls back in order: bgCoverUrl, then liveCoverUrl, then an empty string when
        // item is null or both URLs are null. For example, a null bgCoverUrl with liveCoverUrl "b"
        // loads "b".
        ServiceLocator.getService(IImage::class.java)
            .loadImage(this, item?.bgCoverUrl ?: item?.liveCoverUrl ?: "")
    }

    @JvmStatic
    @BindingAdapter("avatarUrl")
    fun AvatarImage.bindAvatarUrl(url: String?) {
        // A null URL is turned into an empty string before loadUrl is called.
        loadUrl(url ?: "")
    }

    @JvmStatic
    @BindingAdapter("pressDrawable")
    fun ImageView.bindPressDrawable(drawable: Drawable?) {
        if (drawable != null) {
            // The view never shows the given drawable itself, only the wrapper that
            // ColorStateUtils builds from it.
            val pressDrawable = ColorStateUtils.createAlphaStateDrawable(drawable, 50, 50)
            setImageDrawable(pressDrawable)
        } else {
            // Binding null clears the image rather than keeping the previous one.
            setImageDrawable(null)
        }
    }

    @JvmStatic
    @BindingAdapter("layout_width")
    fun View.bindLayoutWidth(width: Float) {
        // toInt truncates toward zero, so 12.7f becomes 12. The field is changed in place, and
        // requestLayout is needed because changing layoutParams this way does not start a new
        // layout pass.
        layoutParams.width = width.toInt()
        requestLayout()
    }

    @JvmStatic
    @BindingAdapter("layout_height")
    fun View.bindLayoutHeight(height: Float) {
        layoutParams.height = height.toInt()
        requestLayout()
    }

    @JvmStatic
    @BindingAdapter("minHeight2")
    fun View.bindMinHeight(height: Int) {
        minimumHeight = height
    }

    @JvmStatic
    @BindingAdapter("layout_constraintGuide_begin")
    fun Guideline.bindGuidelineBegin(value: Float) {
        setGuidelineBegin(value.toInt())
    }

    /**
     * The view's layoutParams must be MarginLayoutParams, or the cast throws ClassCastException.
     * The value is truncated to an Int, and requestLayout then applies the new margin.
     */
    @JvmStatic
    @BindingAdapter("android:layout_marginStart")
    fun View.bindMarginStart(value: Float) {
        (layoutParams as ViewGroup.MarginLayoutParams).marginStart = value.toInt()
        requestLayout()
    }

    @JvmStatic
    @BindingAdapter("android:layout_marginEnd")
    fun View.bindMarginEnd(value: Float) {
        (layoutParams as ViewGroup.MarginLayoutParams).marginEnd = value.toInt()
        requestLayout()
    }

    @JvmStatic
    @BindingAdapter("buttonLoading")
    fun CustomLoadingButton.bindButtonLoading(isLoading: Boolean) {
        setLoading(isLoading)
    }

    @JvmStatic
    @BindingAdapter("giftPreview")
    fun PreviewDraweeView.bindGiftPreview(gift: Gift) {
        // The gift must not be null. Its icon URL and md5 come first, followed by the preview URL
        // and md5.
        setImage(gift.iconUrl(), gift.iconMd5(), gift.previewUrl(), gift.previewMd5())
    }
}
