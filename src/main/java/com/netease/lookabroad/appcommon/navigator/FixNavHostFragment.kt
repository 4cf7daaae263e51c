package com.netease.lookabroad.appcommon.navigator

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment

/**
 * The NavHostFragment the app's screens add for their navigation graphs; create() gives one of
 * this class (NavHostFragment.create would give the plain base class).
 */
open class FixNavHostFragment : NavHostFragment() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(graphResId: Int, startDestinationArgs: Bundle? = null): FixNavHostFragment {
            return FixNavHostFragment().apply {
                arguments = NavHostFragment.create(graphResId, startDestinationArgs).arguments
            }
        }
    }
}
