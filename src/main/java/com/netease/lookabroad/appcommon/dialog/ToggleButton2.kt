package com.netease.lookabroad.appcommon.dialog

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.netease.lookabroad.appcommon.ColorRes2

/**
 *@desc 有选中状态的按钮
 */
open class ToggleButton2(
    text: CharSequence? = null,
    @StringRes textRes: Int = 0,
    @ColorInt textColor: Int? = null,
    @ColorRes textColorRes: Int = ColorRes2.dialogButtonText,
    style: DialogButtonStyle = DialogButtonStyle(),
    onClick: ((ButtonClickEvent) -> Unit)? = null,
    private var checked: Boolean = true,
) : TextButton(text, textRes, textColor, textColorRes, style, onClick)
