/*
 * Stores one value in an Intent as a pair of extras: a ValueType tag under one fixed key and the
 * value itself under another. The type of the value picks the tag. Null values leave the Intent
 * untouched. Types not in the list raise an exception.
 */
package com.netease.cloudmusic.eventcenter.intent

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.netease.cloudmusic.eventcenter.ipc.ValueType
import java.io.Serializable

class IpcEventEncoder {
    fun <T> putValue(intent: Intent, t: T?) {
        // A null value returns early, so neither extra is written and the Intent keeps any earlier
        // pair.
        t ?: return
        // Case order matters: String and boxed numbers are also Serializable, and Bundle is also
        // Parcelable. The specific cases must stay ahead of Parcelable and Serializable, or they
        // would get the broader tag.
        when (t) {
            is String -> {
                intent.putExtra("event_center_lpc_value_type", ValueType.STRING)
                intent.putExtra("event_center_lpc_value", t)
            }
            is Int -> {
                intent.putExtra("event_center_lpc_value_type", ValueType.INTEGER)
                intent.putExtra("event_center_lpc_value", t)
            }
            is Boolean -> {
                intent.putExtra("event_center_lpc_value_type", ValueType.BOOLEAN)
                intent.putExtra("event_center_lpc_value", t)
            }
            is Long -> {
                intent.putExtra("event_center_lpc_value_type", ValueType.LONG)
                intent.putExtra("event_center_lpc_value", t)
            }
            is Float -> {
                intent.putExtra("event_center_lpc_value_type", ValueType.FLOAT)
                intent.putExtra("event_center_lpc_value", t)
            }
            is Double -> {
                intent.putExtra("event_center_lpc_value_type", ValueType.DOUBLE)
                intent.putExtra("event_center_lpc_value", t)
            }
            is Bundle -> {
                intent.putExtra("event_center_lpc_value_type", ValueType.BUNDLE)
                intent.putExtra("event_center_lpc_value", t)
            }
            is Parcelable -> {
                intent.putExtra("event_center_lpc_value_type", ValueType.PARCELABLE)
                intent.putExtra("event_center_lpc_value", t)
            }
            is Serializable -> {
                // Reached only by Serializable values that match no earlier case. The explicit
                // cast selects the Serializable overload of putExtra.
                intent.putExtra("event_center_lpc_value_type", ValueType.SERIALIZABLE)
                intent.putExtra("event_center_lpc_value", t as Serializable)
            }
            else -> throw RuntimeException(" can not parse value$t")
        }
    }
}
