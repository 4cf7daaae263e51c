/*
 * Connects the inner-stroke data-binding attributes to an `InnerStrokeDecorator` on the avatar.
 * The decorator is created and registered on first use.
 */
package com.netease.lookabroad.appcommon.ui.avatar

import androidx.databinding.BindingAdapter
import com.netease.cloudmusic.utils.ScreenUtils

@BindingAdapter("innerStrokeWidth", "innerStrokeColor")
fun setInnerStroke(avatarImage: AvatarImage, width: Float, color: Int) {
    // The width is given in dp and converted to pixels here.
    avatarImage.applyInnerStroke(ScreenUtils.dpToPxFloat(width), color)
}

fun AvatarImage.applyInnerStroke(strokeWidth: Float, strokeColor: Int) {
    var strokeDecorator =
        decoratorsMap[InnerStrokeDecorator::class.java] as? InnerStrokeDecorator
    // A missing decorator is not created just to hold a zero width. An existing one is still
    // updated to 0, and its `draw` then skips.
    if (strokeDecorator == null && strokeWidth <= 0) return
    if (strokeDecorator == null) {
        strokeDecorator = InnerStrokeDecorator(this, 5)
        // The avatar's `shape` is copied only when the decorator is created; later changes to the
        // avatar's shape are not passed on.
        strokeDecorator.shape = shape
        addDecorator(strokeDecorator)
    }
    strokeDecorator.updateStroke(strokeWidth, strokeColor)
}
