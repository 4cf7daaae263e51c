/*
 * Shows toasts made of an icon, a space and a message holding a formatted number. Each toast is
 * placed a fifth of the real screen height above the centre. The two functions differ only in
 * string resource and icon.
 */
package com.netease.lookabroad.appcommon.ui

import android.content.Context
import android.view.Gravity
import com.netease.cloudmusic.ui.span.TextSpanBuilder
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.lookabroad.appcommon.AppCommonResources
import com.netease.lookabroad.appcommon.StringIds
import com.netease.lookabroad.appcommon.image.NumberFormatter

fun showDistanceToast(context: Context, distanceMeters : Double) {
    // The formatted number fills the placeholder in the string resource.
    val message = context.getString(StringIds.distanceToast, NumberFormatter.format(distanceMeters))
    val span = TextSpanBuilder()
        .appendImage(AppCommonResources.distanceToastIcon).appendSpace()
        .appendText(message)
        .build()
    // A negative y offset moves the toast up from the centre, e.g. a 2400-pixel screen gives -480.
    ToastUtils.showToastAt(span, Gravity.CENTER, -(ScreenUtils.getRealScreenHeight() / 5))
}

fun showPriceToast(context: Context, price : Double) {
    val message = context.getString(StringIds.priceToast, NumberFormatter.format(price))
    val span = TextSpanBuilder()
        .appendImage(AppCommonResources.priceToastIcon).appendSpace()
        .appendText(message)
        .build()
    // Same placement as the distance toast.
    ToastUtils.showToastAt(span, Gravity.CENTER, -(ScreenUtils.getRealScreenHeight() / 5))
}
