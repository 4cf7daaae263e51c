/*
 * Shows a gift banner with the sender's avatar and a styled line naming the sender, the action and
 * the gift. bindMeta stores the gift and fills the views. A pre-draw listener, added in onBound
 * and removed in releaseBinding, moves the layout vertically from the gift's bottom fraction
 * before each frame.
 */
package com.netease.cloudmusic.live.demo.gift.dynamic.banner

import android.view.ViewTreeObserver
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.live.demo.ColorRes2
import com.netease.cloudmusic.live.demo.LayoutIds
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.databinding.AvatarBinding
import com.netease.cloudmusic.live.demo.gift.dynamic.DynamicGift
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.ui.span.TextSpanBuilder
import com.netease.lookabroad.appcommon.dialog.getColor
import com.netease.lookabroad.appcommon.dialog.getString3
import com.netease.lookabroad.appcommon.image.NumberFormatter
import java.util.Locale

internal class DynamicGiftBanner(input: LifecycleOwner, locator: ViewAttacher) :
    InflatingBindingPlugin<AvatarBinding, DynamicGift>(locator, input, 10000L) {

    /**
     * Read by the pre-draw listener, so the banner's position follows whichever gift bindMeta
     * stored last.
     */
    private var currentGift: DynamicGift? = null

    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        val parent = locator.parent
        binding?.let { binding ->
            val bottom = currentGift?.getBottom(parent.context) ?: 0.3f
            val minY = 0f
            val maxY = parent.height.toFloat() - binding.layout.height
            // The top offset is (1 - bottom) × parent height, capped so the layout stays inside.
            // For example, bottom 0.3 with a parent of 1000 gives 700, but a 400-high layout caps
            // it at 600. The floor is 0 when the layout is taller than the parent.
            val y = (minY).coerceAtLeast(((1 - bottom) * parent.height).coerceAtMost(maxY))

            binding.layout.translationY = y
        }

        // Returning true lets the current draw go ahead.
        return@OnPreDrawListener true
    }


    override fun inflateLayout() = LayoutIds.dynamicGiftBanner

    override fun onBound(binding: AvatarBinding?) {

        binding ?: return
        binding.root.viewTreeObserver.run {
            // The observer is touched only while it is alive, because a dead observer throws on
            // add or remove.
            if (isAlive) {
                addOnPreDrawListener(preDrawListener)
            }
        }
    }

    override fun releaseBinding(binding: AvatarBinding) {
        binding.root.viewTreeObserver.run {
            if (isAlive) {
                removeOnPreDrawListener(preDrawListener)
            }
        }
    }

    override fun bindMeta(meta: DynamicGift, force: Boolean) {
        currentGift = meta
        binding?.let { binding ->
            //头像
            binding.avatar.loadUrl(meta.user.label)

            // A count of one or less shows only the name cut to 10 characters. Larger counts use
            // the counted-name string.
            val name = if (meta.num <= 1) {
                NumberFormatter.ellipsize(meta.giftName, 10)
            } else {
                binding.root.context.getString(
                    ResIds.giftNameWithCount,
                    NumberFormatter.ellipsize(meta.giftName, 10),
                    meta.num.toString()
                )
            }

            val title = binding.title
            title.setText(
                TextSpanBuilder()
                    .append(NumberFormatter.ellipsize(meta.user.name, 10) + " ")
                    .append(getString3(ResIds.giftBannerAction).lowercase(Locale.getDefault()) + " ").append(name ?: "")
                    .foregroundColor(getColor(ColorRes2.giftBannerHighlight))
                    .build()
            )

        }

    }

}
