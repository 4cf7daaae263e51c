/*
 * Reacts to trim-memory levels by finishing tracked activities in each task list kept by
 * ActivityStackTracker, whose last entry is the most recently resumed activity. Higher levels
 * finish more, and nothing is finished while ActivityTrimmer.enable is false.
 */
package com.netease.cloudmusic.core.activitytrimmer

import android.app.Application
import android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND
import android.content.ComponentCallbacks2.TRIM_MEMORY_MODERATE
import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
import android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
import android.util.Log

internal object MemoryTrimmer {
    private val callbacks = ComponentCallbacksListener()

    fun registerTrimmer(application: Application) {
        application.registerComponentCallbacks(callbacks)
    }

    fun trimActivities(level: Int) {
        Log.d(ActivityTrimmer.TAG, "trim level: $level")
        // when takes the first match, so moderate and higher levels never reach the milder branch;
        // TRIM_MEMORY_UI_HIDDEN and running levels below TRIM_MEMORY_RUNNING_CRITICAL match
        // neither branch and finish nothing.
        when {
            level >= TRIM_MEMORY_MODERATE -> {
                if (ActivityTrimmer.enable) {
                    val taskActivities = ActivityStackTracker.getActivityStacks()
                    with(ActivityTrimmer) {
                        taskActivities.forEach { stack ->
                            val activityCnt = stack.size
                            // finish everything except task roots and the top activity
                            for ((index, reference) in stack.withIndex()) {
                                // Collected entries are skipped but still count in activityCnt.
                                val activity = reference.get() ?: continue
                                if (activity.isTaskRoot) {
                                    continue
                                }
                                // Example: with 4 entries, indexes 0 to 2 are finished unless they
                                // are task roots, and index 3 stays; if the last entry is
                                // collected, every live non-root activity is finished.
                                if (index < activityCnt - 1) {
                                    activity.finish()
                                }
                            }
                        }
                    }
                }
            }
            level >= TRIM_MEMORY_BACKGROUND ||
                    level in TRIM_MEMORY_RUNNING_CRITICAL until TRIM_MEMORY_UI_HIDDEN -> {
                if (ActivityTrimmer.enable) {
                    val taskActivities = ActivityStackTracker.getActivityStacks()
                    with(ActivityTrimmer) {
                        taskActivities.forEach { stack ->
                            val activityCnt = stack.size
                            // keep the bottom activity and the top two
                            for ((index, reference) in stack.withIndex()) {
                                val activity = reference.get() ?: continue
                                // Example: with 5 entries, indexes 1 and 2 are finished while 0, 3
                                // and 4 stay; lists of three or fewer entries lose nothing, and
                                // task roots are not spared here.
                                if (index > 0 && index < activityCnt - 2) activity.finish()
                            }
                        }
                    }
                }
            }
        }
    }

}
