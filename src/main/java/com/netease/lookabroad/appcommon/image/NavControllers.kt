package com.netease.lookabroad.appcommon.image

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** Finds the NavController of a NavHostFragment placed in a container or added under a tag. */
object NavControllers {

    fun findById(activity: FragmentActivity, containerId: Int): NavController? =
        (activity.supportFragmentManager.findFragmentById(containerId) as? NavHostFragment)?.navController

    fun findByTag(fragmentManager: FragmentManager, tag: String): NavController? =
        (fragmentManager.findFragmentByTag(tag) as? NavHostFragment)?.navController
}
