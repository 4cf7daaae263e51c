/*
 * Defines bit flags for gift kinds that can be OR-ed into one Int, with helpers that each test a
 * single bit of such a value.
 */
package com.netease.play.gift

import com.netease.cloudmusic.INoProguard

interface GiftFlag : INoProguard {
    companion object {
        @JvmField
        val Dynamic = 1 shl 0
        @JvmField
        val Static = 1 shl 1
        /**
         * Base uses the same bit as Dynamic, so isDynamic(Base) returns true.
         */
        @JvmField
        val Base = 1 shl 0
        @JvmField
        val Batch = 1 shl 2
        @JvmField
        val Continuous = 1 shl 3
        @JvmField
        val Broadcast = 1 shl 4
        @JvmField
        val Lucky = 1 shl 5
        @JvmField
        val Free = 1 shl 6

        fun isDynamic(flag: Int) = flag and 1 == 1

        fun isBatch(flag: Int) = flag and 4 == 4

        fun isContinuous(flag: Int) = flag and 8 == 8
    }
}
