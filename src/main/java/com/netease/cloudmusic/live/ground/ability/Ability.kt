/*
 * Holds integer ability values keyed by slot index in a SparseIntArray; setAbility and put write
 * the same storage.
 */
package com.netease.cloudmusic.live.ground.ability

import android.util.SparseIntArray

open class Ability {

    private val values = SparseIntArray()

    fun setAbility(index: Int, value: Int) {
        put(index, value)
    }

    fun put(index: Int, value: Int) {
        return values.put(index, value)
    }

    companion object
}
