/*
 * Draws an avatar image with decorators: a badge that can show an identity mark, a pressed-state
 * highlight, and optional inner and outer strokes. The base view calls the hooks overridden here
 * to pick a placeholder resource, a pixel size for each style and the decorators to create.
 * `identify`, `identifyIgnoreInnerStroke` and `shape` are state that the decorators read back from
 * the host when they draw. When `shape` is 1 the image hierarchy gets rounded corners whose radius
 * is 20% of `size`, and the highlight and inner stroke draw matching rounded rectangles.
 */
package com.netease.lookabroad.appcommon.ui.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.facebook.drawee.generic.RoundingParams
import com.netease.cloudmusic.decorator.BadgeDecorator
import com.netease.cloudmusic.decorator.DecoratedDraweeView
import com.netease.cloudmusic.decorator.HighlightDecorator
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.AppCommonResources
import com.netease.lookabroad.appcommon.NavAttrs
import kotlin.math.abs

open class AvatarImage @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : DecoratedDraweeView(context, attrs, defStyleAttr) {

    companion object

    /**
     * Filled in `onPreInit` and ordered from largest to smallest, so the tie rule in
     * `getPlaceholderRes` favours the smaller entries.
     */
    private lateinit var placeholderSize: Array<AvatarParams>

    override fun onPreInit() {
        placeholderSize = arrayOf(
                AvatarParams(AppCommonResources.avatarPlaceholder90,90f),
                AvatarParams(AppCommonResources.avatarPlaceholder60,60f),
                AvatarParams(AppCommonResources.avatarPlaceholder40,40f),
                AvatarParams(AppCommonResources.avatarPlaceholder20,20f))
    }


    override fun getPlaceholderRes(style: Int, size: Int): Int {
        // pick the placeholder whose size is closest to the requested one
        var minDiffIndex = 0
        var minimumDiff = Int.MAX_VALUE
        for (i in 0..placeholderSize.lastIndex) {
            val diff = abs(size - placeholderSize[i].sizePx)
            // The comparison is `<=`, so when two entries are equally close the later, smaller one
            // wins.
            if (diff <= minimumDiff) {
                minimumDiff = diff
                minDiffIndex = i
            }
        }
        // Returns the `size` field of the chosen entry as the placeholder resource; `style` is not
        // used.
        return placeholderSize[minDiffIndex].size
    }

    /**
     * Styles 1 to 10 map to fixed dp sizes converted to pixels, for example style 7 gives the
     * pixel value of 60dp; any other style gives 0.
     */
    override fun getSizeForStyle(style: Int): Int {
        return when (style) {
            1 -> dipToPixels(20)
            2 -> dipToPixels(30)
            3 -> dipToPixels(32)
            4 -> dipToPixels(36)
            5 -> dipToPixels(40)
            6 -> dipToPixels(42)
            7 -> dipToPixels(60)
            8 -> dipToPixels(88)
            9 -> dipToPixels(90)
            10 -> dipToPixels(104)
            else -> 0
        }
    }

    override fun createBadgeDecorator(): BadgeDecorator<out DecoratedDraweeView> {
        return IdentifyBadge(
            this,
            6
        )
    }

    override fun createHighlightDecorator(): HighlightDecorator {
        // `shape` is passed by value when the decorator is created, so later changes to `shape`
        // don't reach the highlight.
        return ShapeDecorator(
                this,
                2,
            shape
        )
    }

    /**
     * Setting this tells the registered badge decorator, if there is one, about the current style
     * and then redraws; `IdentifyBadge` shows its drawable only when this is 1.
     */
    var identify = 0
        set(value) {
            field = value
            (decoratorsMap[BadgeDecorator::class.java] as? BadgeDecorator<*>)?.onStateChanged(style)
            invalidate()
        }

    var identifyIgnoreInnerStroke = false

    var shape: Int = 0

    override fun onReadAttributes(attrs: AttributeSet?) {
        val tmp = context.obtainStyledAttributes(attrs, NavAttrs.AvatarImage)
        // The attribute defaults to true when it is absent, so the badge ignores any inner stroke
        // unless the layout sets this to false.
        identifyIgnoreInnerStroke = tmp.getBoolean(NavAttrs.AvatarImage_identifyIgnoreInnerStroke, true)
        shape = tmp.getInt(NavAttrs.AvatarImage_shape, 0)
        if (shape == 1) {
            // Each corner radius is 0.2 × `size`, so a 100px size gives 20px corners.
            getHierarchy().roundingParams =
                    RoundingParams.fromCornersRadii(0.2f * size, 0.2f * size, 0.2f * size, 0.2f * size)
        }
        tmp.recycle()
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params)
        // The corner radii are recomputed from `size` each time layout params are set.
        if (shape == 1) {
            getHierarchy().roundingParams =
                    RoundingParams.fromCornersRadii(0.2f * size, 0.2f * size, 0.2f * size, 0.2f * size)
        }
    }

}
