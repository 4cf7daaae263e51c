package com.netease.lookabroad.appcommon.browser.plugin

import androidx.constraintlayout.widget.ConstraintLayout
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper

/** Where the image browser's title plugins attach their bar: the browser page's constraint root. */
class TitleLocator(parent: ConstraintLayout) : ViewGroupWrapper<ConstraintLayout>(parent)
