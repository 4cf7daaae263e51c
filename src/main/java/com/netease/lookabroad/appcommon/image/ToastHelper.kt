package com.netease.lookabroad.appcommon.image

import android.content.Context
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.lookabroad.appcommon.ui.showDistanceToast as distanceToast
import com.netease.lookabroad.appcommon.ui.showPriceToast as priceToast

/**
 * The app's toasts: a string resource id or a text (null or empty text shows nothing), through
 * ToastUtils; plus the distance and price toasts with their icons.
 */
object ToastHelper {

    @JvmStatic
    fun show(message: Any?) {
        when (message) {
            is Int -> if (message != 0) ToastUtils.show(message)
            is CharSequence -> if (message.isNotEmpty()) ToastUtils.show(message)
        }
    }

    /** The flags (long display, centred...) are the caller's wish; every toast here is the same. */
    @JvmStatic
    fun show(message: Any?, flag: Boolean) = show(message)

    @JvmStatic
    fun show(message: Any?, flag: Boolean, flag2: Boolean) = show(message)

    @JvmStatic
    fun showToast(message: Any?) = show(message)

    @JvmStatic
    fun showToast(message: Any?, flag: Boolean) = show(message)

    @JvmStatic
    fun showToastRes(resId: Int) = show(resId)

    @JvmStatic
    fun showTextToast(message: Any?, showLong: Boolean = false) = show(message)

    @JvmStatic
    fun toast(message: Any?) = show(message)

    @JvmStatic
    fun showMessage(message: Any?) = show(message)

    @JvmStatic
    fun showMessage(message: Any?, flag: Boolean) = show(message)

    @JvmStatic
    fun showError(message: Any?) = show(message)

    @JvmStatic
    fun showSuccess(message: Any?) = show(message)

    @JvmStatic
    fun showResource(resId: Int) = show(resId)

    @JvmStatic
    fun showRes(resId: Int) = show(resId)

    @JvmStatic
    fun showText(message: Any?) = show(message)

    @JvmStatic
    fun showDistanceToast(context: Context, distanceMeters: Double) = distanceToast(context, distanceMeters)

    @JvmStatic
    fun showPriceToast(context: Context, price: Double) = priceToast(context, price)
}
