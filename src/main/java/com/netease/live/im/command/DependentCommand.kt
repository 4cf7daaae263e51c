/*
 * Orders commands after their runs. linkDependency gives a pair one shared single-count latch.
 * onAfterRun waits on every latch this command awaits, then releases every latch it holds, so a
 * linked command's post-run step ends only after the other's.
 */
package com.netease.live.im.command

import java.util.concurrent.CountDownLatch

abstract class DependentCommand<T> protected constructor(executor: TaskCallback) : AbstractCommand<T>(executor) {

    private val awaitLatches: ArrayList<CountDownLatch> = arrayListOf<CountDownLatch>()

    private val releaseLatches: ArrayList<CountDownLatch> = arrayListOf<CountDownLatch>()

    override fun onAfterRun(o: T) {
        for (await in awaitLatches) {
            await.await()
        }
        for (release in releaseLatches) {
            release.countDown()
        }
    }

    abstract fun shouldLink(other: DependentCommand<*>): Boolean

    fun linkDependency(other: DependentCommand<*>) {
        val latch = CountDownLatch(1)
        releaseLatches.add(latch)
        other.awaitLatches.add(latch)
    }
}
