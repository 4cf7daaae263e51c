/*
 * Data-binding adapter that gets or creates the avatar's `OuterStrokeDecorator` and sets its width
 * and colour. The width is used exactly as given, with no dp conversion, and the decorator is
 * created even for a zero width.
 */
package com.netease.lookabroad.appcommon.ui.avatar

import androidx.databinding.BindingAdapter

@BindingAdapter("outStrokeWidth", "outStrokeColor")
fun setOuterStroke(avatarImage: AvatarImage, strokeWidth: Float, strokeColor: Int) {
    var strokeDecorator =
        avatarImage.decoratorsMap[OuterStrokeDecorator::class.java] as? OuterStrokeDecorator
    if (strokeDecorator == null) {
        strokeDecorator = OuterStrokeDecorator(avatarImage)
        avatarImage.addDecorator(strokeDecorator)
    }
    strokeDecorator.strokeWidth = strokeWidth
    strokeDecorator.color = strokeColor
}
