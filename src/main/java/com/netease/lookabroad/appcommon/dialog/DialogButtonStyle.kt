/*
 * Groups a dialog button's text weight, size in sp and gravity, which BaseDialogButton.bind
 * applies.
 */
package com.netease.lookabroad.appcommon.dialog

import android.view.Gravity

open class DialogButtonStyle(
    val style: TextStyle = TextStyle.Default,
    val textSize: Float = 16f, val gravity: Int = Gravity.CENTER,
    icon: DialogSpec? = null
) {
    var icon: DialogSpec? = null
        private set
}
