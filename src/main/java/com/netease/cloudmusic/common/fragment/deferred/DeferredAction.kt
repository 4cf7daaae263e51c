/*
 * Pairs a Runnable with the immediate flag it was enqueued with, as one ActionQueue entry.
 */
package com.netease.cloudmusic.common.fragment.deferred

class DeferredAction(private val action: Runnable, private val immediate: Boolean)
