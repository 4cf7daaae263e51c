package com.netease.lookabroad.appcommon.image

import android.os.Bundle
import androidx.navigation.NavController

/** Navigates to a destination or action id; false when there is no controller. */
object NavigationHelper {

    @JvmStatic
    @JvmOverloads
    fun navigate(controller: NavController?, id: Int, args: Bundle? = null): Boolean {
        controller ?: return false
        controller.navigate(id, args)
        return true
    }
}
