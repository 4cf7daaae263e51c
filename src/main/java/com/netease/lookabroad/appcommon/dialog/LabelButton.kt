/*
 * A button with no click callback, 14sp text and ColorRes2.dialogText by default, so a click only
 * runs the listener passed to bind plus click tracking.
 */
package com.netease.lookabroad.appcommon.dialog

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.netease.lookabroad.appcommon.ColorRes2

open class LabelButton(
    text: CharSequence? = null,
    @StringRes textRes: Int = 0,
    @ColorInt textColor: Int? = null,
    @ColorRes textColorRes: Int = ColorRes2.dialogText,
    style: DialogButtonStyle = DialogButtonStyle(textSize = 14f),
) : BaseDialogButton(text, textRes, textColor, textColorRes, style) {

}
