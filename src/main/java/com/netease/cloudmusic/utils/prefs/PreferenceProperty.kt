/*
 * A ReadWriteProperty delegate that backs a Kotlin property with one SharedPreferences key.
 * getValue picks its reader from the runtime type of defaultValue, and setValue picks its writer
 * from the runtime type of the new value. Any type outside the five listed ones travels as a
 * Base64 string. Writing null removes the key, so the next read gives the default again.
 */
package com.netease.cloudmusic.utils.prefs

import android.content.SharedPreferences
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in [sp] under [name], [defaultValue] while the key is absent. Strings and
 * primitives are stored as they are, any other value as its Java serialization in Base64.
 */
open class PreferenceProperty<T>(
    private val sp: SharedPreferences,
    private val name: String,
    private val defaultValue: T
) : ReadWriteProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // An absent key returns the default without reading anything. A null default with a
        // present key falls through to the else branch below.
        if (!sp.contains(name)) {
            return defaultValue
        }
        // The branch follows the default's type, not the stored value's. For example, a default of
        // 0 (an Int) reads the key with getInt.
        return when (defaultValue) {
            is String -> sp.getString(name, defaultValue)
            is Int -> sp.getInt(name, defaultValue)
            is Long -> sp.getLong(name, defaultValue)
            is Boolean -> sp.getBoolean(name, defaultValue)
            is Float -> sp.getFloat(name, defaultValue)
            else -> try {
                // Any exception while decoding the string or reading the object gives back the
                // default.
                val bytes = Base64.decode(sp.getString(name, null), Base64.DEFAULT)
                ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() }
            } catch (e: Exception) {
                defaultValue
            }
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = sp.edit()
        // A null value removes the key, so contains turns false and getValue returns defaultValue.
        when (value) {
            null -> editor.remove(name)
            is String -> editor.putString(name, value)
            is Int -> editor.putInt(name, value)
            is Long -> editor.putLong(name, value)
            is Boolean -> editor.putBoolean(name, value)
            is Float -> editor.putFloat(name, value)
            else -> {
                val out = ByteArrayOutputStream()
                // Values outside the listed types must be Serializable. Otherwise the cast throws
                // and the edit is never applied.
                ObjectOutputStream(out).use { it.writeObject(value as Serializable) }
                editor.putString(name, Base64.encodeToString(out.toByteArray(), Base64.DEFAULT))
            }
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next getValue already sees the value.
        editor.apply()
    }
}
