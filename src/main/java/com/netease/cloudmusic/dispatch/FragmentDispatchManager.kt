/*
 * Process-wide entry point that forwards start and stop calls to one shared DispatchController, so
 * its current task and screen state live as long as the process.
 */
package com.netease.cloudmusic.dispatch

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object FragmentDispatchManager : FragmentDispatcher {

    private val controller = DispatchController()


    override fun startDispatch(activity: FragmentActivity, fragment: Fragment?) {
        controller.startDispatch(activity, fragment)
    }

    override fun stopDispatch(activity: FragmentActivity, fragment: Fragment?) {
        controller.stopDispatch(activity, fragment)
    }

    fun log(msg: String) {
    }
}
