package com.netease.cloudmusic.core.activitytrimmer

import android.app.Activity
import android.app.Application
import android.util.SparseArray
import java.lang.ref.WeakReference

/**
 * used to track activities and destroy duplicated activity when exceeding count limit
 *
 * Each activity task has its own stack of activities, which is recorded in [taskActivities]
 *
 **/
internal object ActivityStackTracker {
    private const val DUPLICATE_LIMIT = 3
    private val taskActivities = SparseArray<ArrayList<WeakReference<Activity>>>()
    private val lifecycleListener = ActivityLifecycleListener()

    fun recordActivity(activity: Activity) {
        val taskId = activity.taskId
        val stack = taskActivities[taskId]
        // check if the same activity class has been created for more than [DUPLICATE_LIMIT] times
        // if so, finish the duplicate activity that was created first (the first element in the task stack)
        //
        // For example, if the activity stack is:
        // [
        //   header: BottomTabActivity
        //   index1: FirstPageActivity
        //   index2: AnotherActivity
        //   index3: FirstPageActivity
        //   index4: AnotherActivity
        //   index5: FirstPageActivity
        // ]
        // and we are creating a new FirstPageActivity now
        // then the index1 FirstPageActivity will be finished
        // resulting a stack:
        // [
        //   header: BottomTabActivity
        //   index1: AnotherActivity
        //   index2: FirstPageActivity
        //   index3: AnotherActivity
        //   index4: FirstPageActivity
        // ]
        if (stack == null) {
            // The first activity seen in a task starts its stack; nothing can be a duplicate yet.
            taskActivities.put(taskId, arrayListOf(WeakReference(activity)))
            return
        }
        var firstSameClassActivity: Activity? = null
        var sameClassCount = 0
        val iterator = stack.iterator()
        while (iterator.hasNext()) {
            val stillAliveActivity = iterator.next().get()
            // clean up died activities
            if (stillAliveActivity == null || stillAliveActivity == activity) {
                iterator.remove()
                continue
            }
            // Classes are compared by name, so the same class from another class loader still
            // counts.
            if (stillAliveActivity::class.java.name == activity::class.java.name) {
                if (sameClassCount == 0) {
                    firstSameClassActivity = stillAliveActivity
                }
                sameClassCount++
            }
        }
        // Added after the scan so the new activity is never picked as the oldest duplicate.
        stack.add(WeakReference(activity))

        // release oldest duplicated activity
        if (ActivityTrimmer.enable && sameClassCount >= DUPLICATE_LIMIT && firstSameClassActivity != null) {
            firstSameClassActivity.finish()
        }
    }

    fun removeActivity(activity: Activity) {
        val stack = taskActivities[activity.taskId] ?: return
        val iterator = stack.iterator()
        while (iterator.hasNext()) {
            val stillAliveActivity = iterator.next().get()
            // clean up died activities
            if (stillAliveActivity == null || stillAliveActivity == activity) {
                iterator.remove()
            }
        }
    }

    /**
     * Hands out the live map, not a copy, so callers see later changes and must not hold it across
     * lifecycle events.
     */
    fun getActivityStacks(): SparseArray<ArrayList<WeakReference<Activity>>> = taskActivities

    fun containsActivityClass(className: String): Boolean {
        with(ActivityTrimmer) {
            taskActivities.forEach { stack ->
                for (reference in stack) {
                    // Cleared references are skipped, not removed, so this check never changes the
                    // stacks.
                    val activity = reference.get() ?: continue
                    if (activity::class.java.name == className) return true
                }
            }
        }
        return false
    }

    internal fun registerCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleListener)
    }

}
