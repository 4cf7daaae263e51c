/*
 * Provides typed reads and writes over SharedPreferences, with subclasses choosing the storage in
 * getPreferences. The runtime type of the value or default picks the API call (Int, String, Long,
 * Boolean, Float or String set), and getValue and putValue use the empty file name. The inner
 * delegates wrap these calls as property delegates that cache the value and write only on change.
 */
package com.netease.lookabroad.appcommon.preference

import android.content.SharedPreferences
import kotlin.reflect.KProperty

abstract class PreferenceStore {

    abstract fun getPreferences(file: String): SharedPreferences

    fun <T> putValue(key: String, value: T) {
        putValueInFile(key, value, "")
    }

    fun <T> putValueInFile(key: String, value: T, file: String) {
        createEditor(key, value, file).apply()
    }

    /**
     * Returns the [SharedPreferences.Editor] for editing the shared preferences.
     */
    fun <T> createEditor(key: String, value: T, file: String): SharedPreferences.Editor {
        val editor = getPreferences(file).edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is String -> editor.putString(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is MutableSet<*> -> {
                // Only the first element's type is checked, and an empty set is accepted as a
                // string set.
                if (value.isEmpty() || value.iterator().next() is String) {
                    editor.putStringSet(key, value as MutableSet<String>)
                } else {
                    throw IllegalArgumentException("Wrong value")
                }
            }
        }
        // A value of any other type, including null, puts nothing, so the returned editor is
        // unchanged.
        return editor
    }

    fun <T> getValue(key: String, defaultValue: T): T {
        return getValueInFile(key, defaultValue, "")
    }

    fun <T> getValueInFile(key: String, defaultValue: T, file: String): T {
        val preferences = getPreferences(file)
        // The default's runtime type picks the getter: getValue(key, 0) reads with getInt, while
        // getValue(key, 0L) reads with getLong.
        val value: Any? = when (defaultValue) {
            is Int -> preferences.getInt(key, defaultValue)
            is String -> preferences.getString(key, defaultValue)
            is Long -> preferences.getLong(key, defaultValue)
            is Boolean -> preferences.getBoolean(key, defaultValue)
            is Float -> preferences.getFloat(key, defaultValue)
            is MutableSet<*> -> {
                if (defaultValue.isEmpty() || defaultValue.iterator().next() is String) {
                    preferences.getStringSet(
                        key,
                        defaultValue as MutableSet<String>
                    )
                } else {
                    throw IllegalArgumentException("Wrong value")
                }
            }
            else -> defaultValue
        }
        // Unmatched types, including a null default, return the default without reading storage;
        // the cast to T is unchecked.
        return value as T
    }

    fun <T> createDelegate(key: String, default: T): PreferenceValueDelegate<T> {
        return PreferenceValueDelegate(key, default)
    }

    fun <IN, OUT> createConvertedDelegate(
        key: String,
        default: IN,
        converter: Converter<IN, OUT>
    ): ConvertedPreferenceDelegate<IN, OUT> {
        return ConvertedPreferenceDelegate(key, default, converter)
    }

    /**
     * Backs a property with getValue and putValue on the default file, holding a null-initialised
     * cache.
     */
    inner class PreferenceValueDelegate<T>(
        private val key: String,
        private val default: T
    ) {
        private var value: T? = null

        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            // Storage is read only while the cache is null; later reads return the cached value.
            if (value == null) {
                value =
                    getValue(key, default)
            }
            return value!!
        }

        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            // Assigning the cached value writes nothing; before any read the cache is null, so a
            // non-null assignment writes.
            if (this.value != value) {
                this.value = value
                putValue(key, value)
            }
        }
    }

    /**
     * Stores type IN but exposes OUT, mapping through converter.toOutput on read and
     * converter.toInput on write; the cache holds the OUT value.
     */
    inner class ConvertedPreferenceDelegate<IN, OUT>(
        private val key: String,
        private val default: IN,
        private val converter: Converter<IN, OUT>
    ) {

        private var value: OUT? = null

        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: Any?, property: KProperty<*>): OUT {
            if (value == null) {
                this.value = converter.toOutput(getValue(key, default))
            }
            return value as OUT
        }

        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: OUT) {
            if (this.value != value) {
                this.value = value
                putValue(key, converter.toInput(value))
            }
        }
    }
}
