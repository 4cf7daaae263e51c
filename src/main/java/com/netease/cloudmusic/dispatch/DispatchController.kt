/*
 * Picks a DispatchTask for the activity and fragment that come to the foreground and drives it.
 * startDispatch stores the pair and looks up a task in the registry by class keys. The task is
 * marked active and, when an activity is present, busy before it is asked to prepare. stopDispatch
 * clears the stored pair and deactivates the current task only if it matches the pair being
 * stopped.
 */
package com.netease.cloudmusic.dispatch

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.dispatch.FragmentDispatchManager.log

internal class DispatchController : FragmentDispatcher {

    private var currentActivity: FragmentActivity? = null
    private var currentFragment: Fragment? = null

    private var currentTask: DispatchTask? = null

    private val registry: DispatcherFactory = DispatcherFactoryImpl()

    private fun dispatchToTask() {
        val actClz = currentActivity?.javaClass
        val fraClz = currentFragment?.javaClass
        val key = buildKey(actClz, fraClz)
        val task = findTask(actClz, fraClz)?.also {
            // A busy task returns here before currentTask is assigned, so the previous task stays
            // current.
            if (it.isBusy()) {
                log("${DispatchTask::class.java.simpleName} in use")
                return
            }
            log("${DispatchTask::class.java.simpleName} find called, currentActClz=$actClz, currentFraClz=$fraClz")
            it.onActiveChanged(true, currentActivity, currentFragment)

            currentActivity?.let { activity ->
                it.setBusy(true)
                log("${DispatchTask::class.java.simpleName} checkPrepared")
                it.prepare(activity, object : DispatchTask.Callback2 {

                })
            }
        }
        currentTask = task
    }

    private fun buildKey(
        actClz: Class<out FragmentActivity>?,
        fraClz: Class<out Fragment>?
    ): String = "${actClz?.canonicalName ?: "All"}#" +
            "${fraClz?.canonicalName ?: "All"}#"

    /**
     * Looks up from the broadest key to the narrowest and returns the first hit, so a task
     * registered for all activities (key All#All#) shadows one registered for a specific activity
     * or activity-fragment pair.
     */
    private fun findTask(
        actClz: Class<out FragmentActivity>?,
        fraClz: Class<out Fragment>?
    ): DispatchTask? {
        registry.getDispatcher(buildKey(null, null))?.let { return it }

        registry.getDispatcher(buildKey(actClz, null))?.let { return it }

        registry.getDispatcher(buildKey(actClz, fraClz))?.let { return it }

        return null
    }

    override fun startDispatch(activity: FragmentActivity, fragment: Fragment?) {
        currentActivity = activity
        currentFragment = fragment

        val actClz = activity.javaClass
        val fraClz = currentFragment?.javaClass
        log("startDispatch called, currentActClz=$actClz, currentFraClz=$fraClz")
        dispatchToTask()
    }

    override fun stopDispatch(activity: FragmentActivity, fragment: Fragment?) {
        log("stopDispatch called")
        currentActivity = null
        currentFragment = null
        // currentTask itself is kept, so a later stop for a matching pair deactivates it again.
        currentTask
            ?.takeIf { it.matches(activity, fragment) }
            ?.onActiveChanged(false, activity, fragment)
    }

}
