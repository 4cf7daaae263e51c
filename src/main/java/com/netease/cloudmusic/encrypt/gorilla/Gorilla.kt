/*
 * Holds a serializable cycle time, file string and version, whose string form cuts the file to ten
 * characters.
 */
package com.netease.cloudmusic.encrypt.gorilla

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Gorilla(
    val circleTime: Int,
    val file: String,
    val version: Int
) : Serializable {

    override fun toString(): String {
        // A 25-character file prints only its first 10 characters, while a 4-character file prints
        // whole.
        return "Gorilla(circleTime=$circleTime, file='${file.substring(0, minOf(10, file.length))}', version=$version)"
    }

    companion object {
        private const val serialVersionUID: Long = 7298098763876512356L
    }
}
