/*
 * Gathers view and unit helpers: app-wide Resources and DisplayMetrics taken from the AppContext
 * singleton, sp and dp conversions built on them, and a data-binding adapter for pressed-state
 * backgrounds. It also holds a search up the Context chain for a FragmentActivity, and setters for
 * compound drawables, margins and bottom padding.
 */
@file:JvmName("ViewUtilsKt")

package com.netease.cloudmusic.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.ui.drawable.BorderDrawableFactory

val appResource: Resources
    get() = appWrapperInst.resources

val displayMetrics2: DisplayMetrics
    get() = appResource.displayMetrics

val appWrapperInst: AppContext
    get() = AppContext.getInstance()


@BindingAdapter("pressStyle", "linePaddingLeft")
fun setPressStyle(view: View, pressStyle: Int, linePaddingLeft: Float) {
    // Only pressStyle 1 selects the dark colors, a translucent white fill with an opaque black
    // line. Any other value gives a translucent black fill with an opaque white line.
    val isDarkTheme = pressStyle == 1
    val _bg = if (isDarkTheme) 0x19ffffff else 0x19000000
    val _line = if (isDarkTheme) -0x1000000 else -0x1
    view.context.run {
        view.background = BorderDrawableFactory.createBorderDrawable(this, linePaddingLeft, _bg, 0f, 0, _bg,
                _bg, _line, 0f)
    }
}

fun Int.spToPixels() = toFloat().spToPixels()

fun Float.spToPixels(): Float {
    val scaledDensity = ScreenUtils.displayMetrics.scaledDensity
    // The 0.5 is added but the result stays a Float, so 14sp at scaledDensity 3 gives 42.5.
    val scaled = this * scaledDensity + 0.5f
    return scaled
}

fun Int.dipToPixels() = toFloat().dipToPixels()

/** The call form most callers use: dipToPixels(8) is 8.dipToPixels(). */
@JvmName("dipToPixelsOf")
fun dipToPixels(dp: Int) = dp.dipToPixels()

@JvmName("dipToPixelsOf")
fun dipToPixels(dp: Float) = dp.dipToPixels()

/**
 * Rounds by adding 0.5 and then truncating: at density 2.75, 5dp is 13.75 and becomes 14. toInt
 * truncates toward zero, so -3dp, which is -8.25, becomes -7.
 */
fun Float.dipToPixels() = (TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        displayMetrics2
) + 0.5f).toInt()

fun Int.dipToPixelsFloat() = toFloat().dipToPixelsFloat()

/** Plain-call forms, as most callers write them: dipToPixels(12). */
fun dipToPixels(dp: Number): Int = dp.toFloat().dipToPixels()

fun dipToPixelsFloat(dp: Number): Float = dp.toFloat().dipToPixelsFloat()

/**
 * The value is not rounded, so 5dp at density 2.75 stays 13.75.
 */
fun Float.dipToPixelsFloat() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        displayMetrics2
)

// 沿 baseContext 链最多向上查找 20 层
fun Context.getFragmentActivity(): FragmentActivity? {
    // The level check runs before the type check, so at most 20 contexts are examined. The loop
    // also stops at the first context that is not a ContextWrapper and then returns null.
    var context: Context? = this
    var level = 20
    while (context is ContextWrapper) {
        if (level-- <= 0) {
            break
        }
        if (context is FragmentActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * Any drawables already set on the other three sides are cleared.
 */
fun TextView.setDrawableLeft(@DrawableRes resId: Int) {
    setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, resId), null, null, null)
}

fun TextView.setDrawableLeft(drawable: Drawable?) {
    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
}

fun TextView.setDrawableRight(drawable: Drawable) {
    setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
}

/**
 * Throws when layoutParams is null or not a MarginLayoutParams. Inside run, layoutParams resolves
 * to the view's property, and assigning it asks for a new layout even when the margin is
 * unchanged.
 */
fun View.setMarginLeft(left: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).run {
        leftMargin = left
        layoutParams = this
    }
}

fun View.setMarginTop(top: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).run {
        topMargin = top
        layoutParams = this
    }
}

fun View.setMarginRight(right: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).run {
        rightMargin = right
        layoutParams = this
    }
}

fun View.setMarginBottom(bottom: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).run {
        // An unchanged margin asks for no new layout: the comment panel sets it from a layout
        // listener on every pass, which would otherwise lay the window out again without end.
        if (bottomMargin == bottom) return
        bottomMargin = bottom
        layoutParams = this
    }
}

fun View.setMarginStart(start: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).run {
        marginStart = start
        layoutParams = this
    }
}

fun View.setMarginEnd(end: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).run {
        marginEnd = end
        layoutParams = this
    }
}

/**
 * Keeps the current left, top and right padding and replaces only the bottom.
 */
fun View.setPaddingBottom(bottom: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, bottom)
}
