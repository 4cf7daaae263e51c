/*
 * Stand-in for the maker's data-report SDK refer event (not available): an event on a view or
 * page object, its refer key (the event name), and whether it starts a refer.
 */
package com.netease.cloudmusic.datareport.event

import java.lang.ref.WeakReference

class ReferEvent(target: Any?, private val referKey: String, val isRefer: Boolean = true) {
    private val targetRef = WeakReference(target)

    fun getTarget(): Any? = targetRef.get()

    fun getReferKey(): String = referKey
}
