package com.netease.cloudmusic.utils.clipboard

import android.app.Activity

object ActivityUtils {

    /** True when the activity can no longer show anything (finishing or destroyed). */
    @JvmStatic
    fun check(activity: Activity): Boolean = activity.isFinishing || activity.isDestroyed
}
