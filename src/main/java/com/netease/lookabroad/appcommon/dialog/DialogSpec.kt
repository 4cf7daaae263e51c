package com.netease.lookabroad.appcommon.dialog

import androidx.annotation.DrawableRes

/** An icon beside a dialog button's text. */
class DialogSpec(@DrawableRes val iconRes: Int)
