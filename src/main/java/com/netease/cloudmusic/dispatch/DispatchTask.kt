/*
 * Base for tasks the dispatch controller runs, with state held as a bit set where bit 1 marks busy
 * and bit 2 marks ready. Subclasses narrow which screens they serve by returning classes from the
 * two getters.
 */
package com.netease.cloudmusic.dispatch

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class DispatchTask {
    private val FLAG_BUSY = 1

    private val FLAG_READY = 2

    private var state = 0

    fun isBusy(): Boolean = (state and FLAG_BUSY) == FLAG_BUSY

    open fun matches(activity: FragmentActivity, fragment: Fragment?): Boolean {
        val actClass = this.getActivityClass() ?: return true
        val fraClass = this.getFragmentClass()
        val actClz = activity.javaClass
        val fraClz = fragment?.javaClass
        // With no activity class the task matches every pair; with an activity class but no
        // fragment class it matches that activity with any fragment or with none.
        return actClz == actClass && (fraClass == null || fraClass == fraClz)
    }

    fun isReady(): Boolean = ((state and FLAG_READY) == FLAG_READY)


    open fun getActivityClass(): Class<out FragmentActivity>? {
        return null
    }

    open fun getFragmentClass(): Class<out Fragment>? {
        return null
    }

    fun setBusy(isBusy: Boolean) {
        state = if (isBusy) {
            state or FLAG_BUSY
        } else {
            state and FLAG_BUSY.inv()
        }
    }

    open fun onActiveChanged(active: Boolean, activity: FragmentActivity?, fragment: Fragment?) {
    }

    abstract fun prepare(activity:FragmentActivity, callback: Callback2)


    interface Callback2

}
