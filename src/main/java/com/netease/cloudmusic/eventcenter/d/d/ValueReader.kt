/*
 * Rebuilds a broadcast event value from an intent, using a ValueType tag extra to choose which
 * typed getter reads the value extra.
 */
package com.netease.cloudmusic.eventcenter.d.d

import android.content.Intent
import android.os.Parcelable
import com.netease.cloudmusic.eventcenter.ipc.ValueType

internal class ValueReader {
    fun readValue(intent: Intent): Any? {
        // A missing or unrecognised tag yields null, and the receiver still posts that null when a
        // key is present.
        when (intent.getSerializableExtra("event_center_lpc_value_type")) {
            ValueType.STRING -> {
                return intent.getStringExtra("event_center_lpc_value")
            }
            ValueType.INTEGER -> {
                // Primitive getters fall back to defaults (-1, false, -1L, -1f, -1.0) when the
                // value extra is absent. In that case the caller gets the default value instead of
                // null.
                return intent.getIntExtra("event_center_lpc_value", -1)
            }
            ValueType.BOOLEAN -> {
                return intent.getBooleanExtra("event_center_lpc_value", false)
            }
            ValueType.LONG -> {
                return intent.getLongExtra("event_center_lpc_value", -1)
            }
            ValueType.FLOAT -> {
                return intent.getFloatExtra("event_center_lpc_value", -1f)
            }
            ValueType.DOUBLE -> {
                return intent.getDoubleExtra("event_center_lpc_value", -1.0)
            }
            ValueType.PARCELABLE -> {
                // Parcelable, Serializable and Bundle values come back as null when absent.
                return intent.getParcelableExtra<Parcelable>("event_center_lpc_value")
            }
            ValueType.SERIALIZABLE -> {
                return intent.getSerializableExtra("event_center_lpc_value")
            }
            ValueType.BUNDLE -> {
                return intent.getBundleExtra("event_center_lpc_value")
            }
            else -> return null
        }
    }
}
