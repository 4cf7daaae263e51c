package com.netease.lookabroad.appcommon.dialog

import android.view.View
import androidx.annotation.DrawableRes
import com.netease.cloudmusic.bottom.CommonDialogFragment

/** The dialog's close icon: whether it shows, its picture, and what tapping it does. */
class DialogOptions(
    @DrawableRes val iconRes: Int? = null,
    val action: ((View, CommonDialogFragment) -> Unit)? = null,
    cancelable: Boolean = true
) {
    val isCancelable: Boolean = cancelable
}
