/*
 * Chat row for gift messages that redraws its text when an image for a GiftMessage finishes
 * loading. It gives one lazily created ImageCallback to each GiftMessage it binds, and on success
 * that callback invalidates the row's text view.
 */
package com.netease.cloudmusic.live.demo.chat.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import com.netease.cloudmusic.image.loader.ImageCallback
import com.netease.cloudmusic.image.loader.ImageRequest2
import com.netease.cloudmusic.live.demo.chat.message.BaseChatMessage
import com.netease.cloudmusic.live.demo.databinding.AvatarItemBinding
import com.netease.cloudmusic.live.demo.gift.meta.GiftMessage

class GiftVH constructor(binding: AvatarItemBinding) : NormalChatVH(binding) {
    /**
     * 礼物消息中的图片加载Listener.
     */
    private val imageCallbackLazy: Lazy<ImageCallback> = lazy {
        // isAttached always answers true and getContext returns null; a failed load does nothing,
        // so the text keeps whatever it drew before.
        object : ImageCallback {
            override fun isAttached(): Boolean = true

            override fun onSuccess2(request: ImageRequest2?, result: Drawable?) {
                textView?.invalidate()
            }

            override fun onFailure(request: ImageRequest2?, throwable: Throwable?) {}

            override fun getContext(): Context? = null
        }
    }
    private val imageCallback get() = imageCallbackLazy.value

    override fun bindRenderInfo(renderInfo: RenderInfo) {
        super.bindRenderInfo(renderInfo)
        val message: BaseChatMessage = renderInfo.message
        if (message is GiftMessage) {
            message.imageLoadedListener = imageCallback
        }
        // The bind runs again after the listener is set, so the message is rendered once more with
        // its listener in place.
        super.bindRenderInfo(renderInfo)
    }
}
