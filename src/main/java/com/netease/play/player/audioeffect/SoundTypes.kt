/*
 * Checks sound effect names against a fixed set of nine accepted types; any other string,
 * including case variants, is rejected.
 */
package com.netease.play.player.audioeffect

interface SoundTypes {
    companion object Validator {
        fun isKnownType(type: String): Boolean {
            return when (type) {
                "none",
                "mid1",
                "studio",
                "songgod",
                "ktv",
                "distant",
                "church",
                "bedroom",
                "near2"
                -> true

                else -> false
            }
        }
    }
}
