/*
 * Data-binding adapters for the live-creation screen: one turns an AnchorProtocol into prefix text
 * with a tappable, colored span for each agreement that routes to that agreement's URL. The other
 * two load a CreateParam's background or foreground material URL through ImageLoader2 and, once it
 * loads, play the cached file as a looping video on the given texture view. Both video adapters
 * hide and stop their view when the data or URL is missing or the load fails, so a view is shown
 * only after a successful load.
 */
package com.netease.cloudmusic.live.ademo.create

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.netease.cloudmusic.alphavideo.AlphaVideoTextureView
import com.netease.cloudmusic.image.loader.ImageLoader2
import com.netease.cloudmusic.image.loader.ImageRequest2
import com.netease.cloudmusic.image.loader.WeakContextCallback
import com.netease.cloudmusic.live.ademo.create.meta.AnchorProtocol
import com.netease.cloudmusic.live.ademo.create.meta.ProtocolDetail
import com.netease.cloudmusic.live.ademo.create.tasks.CreateParam
import com.netease.cloudmusic.live.startlive.R
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.play.player.video.SimpleTextureView

object CreateBindingAdapters {

    @JvmStatic
    @BindingAdapter("protocoltext")
    fun bindProtocolText(tv: TextView, protocol: AnchorProtocol?) {
        // A null protocol or agreement list returns without touching tv, so the view keeps
        // whatever text it had before.
        protocol ?: return
        val list = protocol.anchorAgreementInfoDtoList ?: return
        val str = tv.context.getText(R.string.startlive_start_live_protol_agree_prefix).let {
            // Offsets assume protocolStr lists each agreementName in list order with one separator
            // character between them, and the +1 skips the space joined after the prefix. Example:
            // a prefix of length 5 puts a first name of length 5 at 6..11 and starts the next name
            // at 12.
            var start = it.length + 1
            SpannableStringBuilder("$it ${protocol.protocolStr}").apply {
                list.indices.forEach { index ->
                    setSpan(
                        object : ClickableSpan() {

                            override fun onClick(widget: View) {
                                ClickTracker.beforeClick(widget)
                                KRouter.routeInternal(
                                    widget.context,
                                    list[index].agreementUrl,
                                )
                                ClickTracker.afterClick(widget)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                // Fixed link color and no underline replace the TextView's default
                                // link styling for each agreement span.
                                ds.color = Color.parseColor("#1DE6B6")
                                ds.isUnderlineText = false
                            }
                        }, start, start + list[index].agreementName.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // Advances past this name and its one separator character, so the next span
                    // starts on the following agreement's name.
                    start += list[index].agreementName.length + 1
                }
            }
        }
        tv.text = str
    }

    @JvmStatic
    @BindingAdapter("dynamicbg")
    fun bindDynamicBg(
        view: SimpleTextureView,
        data: CreateParam?,
    ) {
        // An empty or missing URL stops any video still playing from an earlier binding and hides
        // the view.
        if (data == null || data.backgroundMaterialUrl.isEmpty()) {
            view.visibility = View.GONE
            view.stopPlayback()
            return
        }
        val mContext = view.context
        ImageLoader2.getInstance()
            .load(
                ImageRequest2.create(6)
                    .setTag(data.backgroundMaterialUrl)
                    .setCallback(object : WeakContextCallback(mContext) {
                        // A failed load also hides and stops the view, the same as the empty-URL
                        // case.
                        override fun onFailure(request: ImageRequest2?, t: Throwable?) {
                            view.visibility = View.GONE
                            view.stopPlayback()
                        }

                        override fun onSuccess2(
                            request: ImageRequest2?,
                            drawable: Drawable?,
                        ) {
                            view.visibility = View.VISIBLE
                            // Plays the file at the request's cacheKey rather than the drawable,
                            // with path, loop and mute set before openVideo and startVideo.
                            view.setVideoPath(request?.cacheKey)
                            view.setLoop(true)
                            view.setVideoSilent(true)
                            view.openVideo()
                            view.startVideo()
                        }
                    })
            )
    }

    @JvmStatic
    @BindingAdapter("dynamicfg")
    fun bindDynamicFg(
        view: AlphaVideoTextureView,
        data: CreateParam?,
    ) {
        // Same flow as bindDynamicBg, but this alpha-video view uses stop and prepareWithLoop in
        // place of the stop, open and start calls.
        if (data == null || data.foregroundMaterialUrl.isEmpty()) {
            view.visibility = View.GONE
            view.stop()
            return
        }
        val mContext = view.context
        ImageLoader2.getInstance()
            .load(
                ImageRequest2.create(6)
                    .setTag(data.foregroundMaterialUrl)
                    .setCallback(object : WeakContextCallback(mContext) {
                        override fun onFailure(request: ImageRequest2?, t: Throwable?) {
                            view.visibility = View.GONE
                            view.stop()
                        }

                        override fun onSuccess2(
                            request: ImageRequest2?,
                            drawable: Drawable?,
                        ) {
                            view.visibility = View.VISIBLE
                            // Loops the video found at the request's cacheKey, and the loaded
                            // drawable is not used.
                            view.prepareWithLoop(request?.cacheKey, true)
                        }
                    })
            )
    }
}
