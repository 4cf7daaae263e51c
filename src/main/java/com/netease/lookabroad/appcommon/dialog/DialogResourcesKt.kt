/*
 * Resolves colors, drawables and strings through the application context from AppContext, so
 * callers need no Context.
 */
package com.netease.lookabroad.appcommon.dialog

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.netease.cloudmusic.common.AppContext

inline fun getColor(@ColorRes colorRes: Int): Int {
    // Colors resolve against the application's theme, not an activity's.
    return ContextCompat.getColor(AppContext.getInstance(), colorRes)
}
fun getDrawable(@DrawableRes drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(AppContext.getInstance(), drawableRes)
}

inline fun getString3(@StringRes string: Int): String {
    return AppContext.getInstance().getString(string)
}

/** The forms the live room calls: the resource id as receiver, and getString by its plain name. */
@JvmName("colorOf")
fun Int.getColor(): Int = getColor(this)

/**
 * Without distinct JvmNames, Int.getString() and getString(Int) would both compile to a static
 * getString(int) in this file's class and clash.
 */
@JvmName("stringOf")
fun Int.getString(): String = getString3(this)

@JvmName("stringOfRes")
fun getString(@StringRes string: Int): String = getString3(string)
