/*
 * Fills the members of an AbsMessage subclass from JSON by reflection, one class at a time up its
 * hierarchy. parseMessage starts at the runtime class and stops before AbsMessage. Classes
 * carrying Kotlin Metadata go through parseKotlinProperties and the others through
 * parseDeclaredFields. Each member gets a Moshi adapter unless IMField(false), transient or static
 * rules it out; findValue locates its value, and the adapter decodes that value's JSON text into
 * the member. Each per-class pass returns 1 when every member was set, 0 when any was missed, and
 * -1 when the class opts out, which aborts the whole parse.
 */
package com.netease.cloudmusic.im

import android.util.Log
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import kotlin.Metadata
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaType

/**
 * Keeps only the Moshi instance used to build every member adapter; the debug switch lives in the
 * companion and is shared by all instances.
 */
class MessageParser(private val moshi: Moshi) {

    // path may list alternatives separated by ',', each a '/'-separated route into primary
    private fun findValue(key: String, path: String?, primary: JSONObject?, secondary: JSONObject?): Any? {
        // Without a Json name, primary is never consulted and the member name is read straight
        // from secondary.
        if (path.isNullOrEmpty()) {
            return secondary?.opt(key)
        }
        // For "data/id,uid", "data/id" is tried in primary first, then "uid" as a plain key in
        // secondary; the first non-null result wins.
        if (path.indexOf(",") >= 0) {
            for (tmpPath in path.split(",")) {
                findValueByPath(key, tmpPath, primary, secondary)?.let {
                    return it
                }
            }
        } else {
            findValueByPath(key, path, primary, secondary)?.let {
                return it
            }
        }
        // This is reached when every path misses. org.json's opt returns JSONObject.NULL for an
        // explicit null, and that counts as found.
        return secondary?.opt(key)
    }

    /**
     * A path without '/' is treated as a key into fallback, not into node.
     */
    private fun findValueByPath(key: String, path: String, node: JSONObject?, fallback: JSONObject?): Any? {
        if (path.indexOf("/") >= 0) {
            val tmp = path.split("/")
            var json = node
            for (i in 0 until tmp.size) {
                // Every segment but the last steps into a nested object; the last one names the
                // key to read, so "data/user/id" reads node.data.user.id.
                if (i >= tmp.size - 1) {
                    break
                }
                // Empty segments are skipped, so "/data/id" behaves like "data/id". A missing
                // intermediate object turns json null, and the result is then null.
                if (tmp[i].isNotEmpty()) {
                    json = json?.optJSONObject(tmp[i])
                }
            }
            return json?.opt(tmp.last())
        }
        return fallback?.opt(path)
    }

    /**
     * Returning null means the member is skipped. Any failure from Moshi, such as an unsupported
     * type, also ends as null.
     */
    private fun createPropertyAdapter(moshi: Moshi, c: Class<*>, property: KProperty1<out Any, *>): JsonAdapter<Any>? {
        val annotation = property.annotations.filterIsInstance<IMField>().firstOrNull()
        if (annotation != null && !annotation.value) {
            if (debug) {
                Log.d("IMParse", "Ignore field {${property.name}}")
            }
            return null
        }
        if (Modifier.isTransient(property?.javaField?.modifiers?:0)) {
            if (debug) {
                Log.d("IMParse", "Ignore field {${property.name}}")
            }
            return null
        }
        val annotations = property.annotations
        // Resolving against c binds type variables of c, so a generic property type becomes the
        // concrete type Moshi needs.
        val type = Util.resolve(c, c, property.returnType.javaType)
        return try {
            moshi.adapter(type, Util.jsonAnnotations(annotations.toTypedArray()), property.name)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    private fun createFieldAdapter(moshi: Moshi, c: Class<*>, field: Field): JsonAdapter<Any>? {
        val annotation = field.getAnnotation(IMField::class.java)
        if (annotation != null && !annotation.value) {
            if (debug) {
                Log.d("IMParse", "Ignore field {${field.name}}")
            }
            return null
        }
        val modifiers = field.modifiers
        // Unlike the property path, static fields are rejected here, because declaredFields lists
        // them alongside instance fields.
        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
            if (debug) {
                Log.d("IMParse", "Ignore field {${field.name}}")
            }
            return null
        }
        val type = Util.resolve(c, c, field.genericType)
        return try {
            moshi.adapter(type, Util.jsonAnnotations(field), field.name)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    private fun getSuperType(type: Type): Type? {
        val rawType = Types.getRawType(type)
        // The generic superclass is resolved against type, so the parent's type parameters are
        // bound to the arguments the child supplied.
        return Util.resolve(type, rawType, rawType.genericSuperclass)
    }

    private fun parseDeclaredFields(message: AbsMessage, c: Class<*>, json: JSONObject?, fallback: JSONObject?): Int {
        var parsed = 1
        val filed = c.getAnnotation(IMField::class.java)
        // A class annotated IMField(false) is rejected before any of its fields are touched.
        if (filed != null && !filed.value) {
            return -1
        }
        // Only fields declared by c itself are read; inherited ones are handled when parseMessage
        // reaches the superclass.
        val fields = c.declaredFields
        for (f in fields) {
            try {
                val adapter = createFieldAdapter(moshi, c, f)
                if (adapter != null) {
                    val jsonAnnotation = f.getAnnotation(Json::class.java)
                    val value = findValue(f.name, jsonAnnotation?.name, json, fallback)
                    if (value != null) {
                        f.isAccessible = true
                        // The value is turned back into JSON text for the adapter. Strings are
                        // wrapped in quotes so they read as JSON strings, while numbers, booleans
                        // and nested objects already print as JSON.
                        f.set(message, adapter.fromJson(if (value is String) "\"$value\"" else value.toString()))
                    } else {
                        if (debug) {
                            Log.e("IMParse", "Not found field {${f.name}} in Json")
                        }
                        // A missing value leaves the field at its current value and marks the
                        // class as only partly parsed.
                        parsed = 0
                    }
                } else {
                    if (debug) {
                        Log.d("IMParse", "Not found adapter for field {${f.name}}")
                    }
                    parsed = 0
                }
            } catch (e: Throwable) {
                if (debug) {
                    RuntimeException("IM $message (${message.type}) parse failed", e).printStackTrace()
                }
            }
        }
        return parsed
    }

    private fun parseKotlinProperties(message: AbsMessage, c: Class<*>, json: JSONObject?, fallback: JSONObject?): Int {
        var parsed = 1
        val properties = c.kotlin
        val filed = properties.annotations.filterIsInstance<IMField>().firstOrNull()
        if (filed != null && !filed.value) {
            return -1
        }
        // Kotlin's memberProperties also includes inherited properties, so a subclass pass sets
        // them too, before the superclass pass does.
        for (f in properties.memberProperties) {
            try {
                val adapter = createPropertyAdapter(moshi, c, f)
                if (adapter != null) {
                    val jsonAnnotation = f.annotations.filterIsInstance<Json>().firstOrNull()
                    val value = findValue(f.name, jsonAnnotation?.name, json, fallback)
                    if (value != null) {
                        f.isAccessible = true
                        @Suppress("UNCHECKED_CAST")
                        (f as KMutableProperty1<Any, Any?>).set(message,
                                adapter.fromJson(if (value is String) "\"$value\"" else value.toString()))
                    } else {
                        if (debug) {
                            Log.e("IMParse", "Not found field {${f.name}} in Json")
                        }
                        parsed = 0
                    }
                } else {
                    if (debug) {
                        Log.d("IMParse", "Not found adapter for field {${f.name}}")
                    }
                    parsed = 0
                }
            } catch (e: Throwable) {
                if (debug) {
                    RuntimeException("IM $message (${message.type}) parse failed", e).printStackTrace()
                }
            }
        }
        return parsed
    }

    // Walks the class hierarchy of the message up to AbsMessage; reports whether every class parsed fully
    fun parseMessage(message: AbsMessage, json: JSONObject?, fallback: JSONObject?): Boolean {
        // With neither source, the message is left untouched.
        if (json == null && fallback == null) {
            return false
        }
        var parsed = 1
        var c: Class<*>? = message.javaClass
        while (c != null && c != Any::class.java && c != AbsMessage::class.java) {
            // Kotlin-compiled classes carry Metadata; plain Java classes take the declared-field
            // route.
            val r = if (!c.isAnnotationPresent(Metadata::class.java)) {
                parseDeclaredFields(message, c, json, fallback)
            } else {
                parseKotlinProperties(message, c, json, fallback)
            }
            // One opted-out class fails the whole message, even after subclasses have already been
            // filled.
            if (r < 0) {
                if (debug) {
                    Log.d("IMParse", "Class{${c.name}} ignored")
                }
                return false
            }
            // Accumulates an all-or-nothing flag: once any class returns 0 it stays 0. The flag is
            // used as the result.
            if (parsed != 0 && r == 1) {
                parsed = 1
            } else {
                parsed = 0
            }
            val superType = getSuperType(c?:break)?:break
            // The walk continues with the raw class of the resolved superclass.
            c = Types.getRawType(superType)
        }
        return parsed == 1
    }

    companion object {
        /**
         * Gates all logging and stack traces in the parser; it starts false.
         */
        private var debug = false
    }
}
