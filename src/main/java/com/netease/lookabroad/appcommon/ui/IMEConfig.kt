/*
 * Settings for IMEWrapRecyclerView: swipe and tap switches, swipe distance in pixels, and tap time
 * limit in milliseconds.
 */
package com.netease.lookabroad.appcommon.ui

import com.netease.cloudmusic.common.framework.AbsModel

class IMEConfig : AbsModel() {
    var enableSwipe: Boolean = true
    var enableClick: Boolean = true
    var distance = 100
    var duration: Long = 200
}
