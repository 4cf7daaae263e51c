/*
 * Plain text button that passes every argument to BaseDialogButton, defaulting to
 * ColorRes2.dialogText and the 16sp centered style. DefaultTextButton and ToggleButton2 extend it
 * with ColorRes2.dialogButtonText as their default instead.
 */
package com.netease.lookabroad.appcommon.dialog

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.netease.lookabroad.appcommon.ColorRes2

open class TextButton(
    text: CharSequence? = null,
    @StringRes textRes: Int = 0,
    @ColorInt textColor: Int? = null,
    @ColorRes textColorRes: Int = ColorRes2.dialogText,
    style: DialogButtonStyle = DialogButtonStyle(),
    onClick: ((ButtonClickEvent) -> Unit)? = null,
    list: List<Int>? = null,
) : BaseDialogButton(text, textRes, textColor, textColorRes, style, onClick, list)
