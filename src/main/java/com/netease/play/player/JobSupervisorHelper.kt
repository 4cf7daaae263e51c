/*
 * Gives each TagHolder one lazily created supervisor scope on Dispatchers.Main.immediate, stored
 * under a fixed tag key.
 */
@file:JvmName("JobSupervisorHelper")

package com.netease.play.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal fun TagHolder.getSupervisorScope(): CoroutineScope {
    val key = "JobSupervisor.JOB_KEY"
    return getTag(key) ?: setTagIfAbsent(key, ClosableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate))
}
