package com.netease.lookabroad.appcommon.dialog

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.netease.lookabroad.appcommon.ColorRes2

/**
 *@desc 默认的文字样式按钮
 */
open class DefaultTextButton(
    text: CharSequence? = null,
    @StringRes textRes: Int = 0,
    @ColorInt textColor: Int? = null,
    @ColorRes textColorRes: Int = ColorRes2.dialogButtonText,
    style: DialogButtonStyle = DialogButtonStyle(),
    onClick: ((ButtonClickEvent) -> Unit)? = null,
    list: List<Int>? = null,
) : TextButton(text, textRes, textColor, textColorRes, style, onClick, list)
