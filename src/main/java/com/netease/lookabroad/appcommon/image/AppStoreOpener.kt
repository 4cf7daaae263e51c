package com.netease.lookabroad.appcommon.image

import android.content.Context
import com.netease.lookabroad.settings.impl.AppCacheHelper

/** Opens the app's page in the app store (the settings helper does the work). */
object AppStoreOpener {
    @JvmStatic
    fun openAppStore(context: Context) = AppCacheHelper.openAppStore(context)

    @JvmStatic
    fun open(context: Context) = openAppStore(context)
}
