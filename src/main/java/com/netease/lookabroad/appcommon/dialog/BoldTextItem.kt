/*
 * A LabelButton preset fixed to DialogButtonStyle(TextStyle.Bold), passing text, textRes,
 * textColor and textColorRes through unchanged, with the color resource defaulting to
 * ColorRes2.defaultTextColor.
 */
package com.netease.lookabroad.appcommon.dialog

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.netease.lookabroad.appcommon.ColorRes2

class BoldTextItem constructor(text: CharSequence? = null,
                               @StringRes textRes: Int = 0,
                               @ColorInt textColor: Int? = null,
                               @ColorRes textColorRes: Int = ColorRes2.defaultTextColor) :
    LabelButton(text, textRes, textColor, textColorRes,
        DialogButtonStyle(TextStyle.Bold)
    )
