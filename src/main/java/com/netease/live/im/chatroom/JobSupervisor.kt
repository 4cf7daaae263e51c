/*
 * Lazily attaches one coroutine scope per tag store, with a supervisor job on the immediate main
 * dispatcher; if another caller stored one first, that scope wins.
 */
package com.netease.live.im.chatroom

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

private const val JOB_KEY = "JobSupervisor.JOB_KEY"

internal val TagStore.coroutineScope: CoroutineScope
    get() {
        val old = getTag<CoroutineScope>(JOB_KEY)
        if (old != null) {
            return old
        }
        val newVal = ContextScope(SupervisorJob() + Dispatchers.Main.immediate)
        return setTagIfAbsent(JOB_KEY, newVal)
    }
